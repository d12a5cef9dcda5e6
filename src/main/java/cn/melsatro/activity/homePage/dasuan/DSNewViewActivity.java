/*
 * Shows one garlic article chosen by the "base_Id" Intent extra, with the source row shown or
 * hidden by the "showSource" extra. initVariables reads both extras, initViews binds the views,
 * sets the row's visibility and configures the WebView, and loadData requests the article by id.
 * On success the result is kept in m_detail and updateUI fills the labels and loads the styled
 * HTML body. After each load the page gets an asset script whose image taps come back through the
 * "imagelistener" bridge. Links open in an external app.
 */
package cn.melsatro.activity.homePage.dasuan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.homePage.ShowWebImageActivity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.GarlicDetails;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.viewModel.UtilModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import retrofit2.Call;

public class DSNewViewActivity extends BaseActivity {
    /**
     * Null when the extra is absent, and passed as is to FetchGarlicDetails.
     */
    private String m_baseId;
    /**
     * Defaults to false, so the source row stays hidden unless the caller passes showSource=true.
     */
    private boolean m_showSource;

    private GarlicDetails m_detail;

    private WebView m_webView;
    private TextView m_tvSource;
    private TextView m_tvViewCount;
    private TextView m_tvTime;
    private TextView m_tvTitle;
    private LinearLayout m_lLSource;

    private Context m_context;
    private MyApplication m_application;

    @Override
    public int getMainLayout() {
        return R.layout.activity_dsnew_view;
    }

    @Override
    protected void initVariables() {
        m_context = this;
        m_application = (MyApplication) getApplication();
        m_baseId = getIntent().getStringExtra("base_Id");
        m_showSource = getIntent().getBooleanExtra("showSource", false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("详情");
        NestedScrollView scrollView = ((NestedScrollView) findViewById(R.id.scroll_view));
        TextView textContent = ((TextView) findViewById(R.id.text_content));
        m_webView = ((WebView) findViewById(R.id.web_view));
        m_tvSource=((TextView) findViewById(R.id.tv_source));
        m_tvViewCount=((TextView) findViewById(R.id.tv_viewcount));
        m_tvTime=((TextView) findViewById(R.id.tv_time));
        m_tvTitle=((TextView) findViewById(R.id.tv_title));
        m_lLSource=((LinearLayout)findViewById(R.id.ll_source));
        // Visibility is set explicitly in both branches, so the layout's own default for the row
        // never decides it.
        if(m_showSource){
            m_lLSource.setVisibility(View.VISIBLE);
        }
        else{
            m_lLSource.setVisibility(View.GONE);
        }
        initWebView();
    }

    @Override
    protected void loadData(){
        FetDetail();
    }

    private void FetDetail(){
        // The id read in initVariables picks which article the server returns.
        Call<GarlicDetails> call=UtilHttpRequest.getIResource().FetchGarlicDetails(m_baseId);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                // updateUI is called only after this assignment; the failure path skips it and
                // leaves every label untouched.
                m_detail=(GarlicDetails)data;
                updateUI();
                updateSuccessView();
            }

            @Override
            public void onFailure(String message) {
                updateSuccessView();
            }
        });
    }

    private void updateUI(){
        m_tvTitle.setText(StringUtils.checkEmpty(m_detail.getTitle()));
        m_tvTime.setText(String.format("发布时间: %s", CMTool.getTimeFormated(m_detail.getBase_CreateTime())));
        // %d requires an integral view count; 7 renders as "浏览次数: 7次".
        m_tvViewCount.setText(String.format("浏览次数: %d次",m_detail.getViewContent()));
        m_tvSource.setText(StringUtils.checkEmpty(m_detail.getPhoto()));
        String szContentString = StringUtils.checkEmpty(m_detail.getContent());
        // Inline styles cap image width and stretch tables to the screen; <table border="1">
        // becomes <table width="100%" border="1">.
        szContentString = szContentString.trim().replace("<img", "<img style=\"max-width:100%;height:auto;\"");
        szContentString = szContentString.trim().replace("<table", "<table width=\"100%\"");
        // Wrapping comes first, then newlines become <br/>, so line breaks in plain-text content
        // survive HTML rendering.
        szContentString = ("<span style=\"line-height:180%;word-break:break-all;\">" + szContentString + "</span>").replace("\n", "<br/>");
        // The null base URL means relative paths in the content cannot load from a server.
        // Finishing this load fires onPageFinished, which injects the image script.
        m_webView.loadDataWithBaseURL(null, szContentString, "text/html", "UTF-8", null);
        m_webView.getSettings().setDefaultFontSize(16);
    }

    /**
     * 内容中添加监听
     */
    private void initWebView() {
        // The bridge exposes openImage to page script as imagelistener.openImage; JavaScript must
        // be on for it and for the injected script.
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.addJavascriptInterface(new JavascriptInterface(m_context), "imagelistener");
        m_webView.setVerticalScrollBarEnabled(false);
        m_webView.setVerticalScrollbarOverlay(false);
        m_webView.setHorizontalScrollBarEnabled(false);
        m_webView.setHorizontalScrollbarOverlay(false);
        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                addImageClickListener();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app opens this link; the page stays as it is.
                }
                // true tells the WebView not to navigate. The link is offered to an ACTION_VIEW
                // handler, and when no app can open it the exception is dropped.
                return true;
            }
        });
    }

    /**
     * 添加js监听
     */
    private void addImageClickListener() {
        // The script is read from assets anew on every finished page load.
        String imageloadJS = getFromAssets("imageload.js");
        if (!TextUtils.isEmpty(imageloadJS)) {
            // The text is loaded as a URL, so it only takes effect as a javascript: URL. An empty
            // string from a failed read means no injection.
            m_webView.loadUrl(imageloadJS);
        }
    }

    private String getFromAssets(String fileName) {
        String result = "";
        try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            // Lines are concatenated without separators, so the asset must stay valid JavaScript
            // once its line breaks are removed.
            while ((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            e.printStackTrace();
            // On any read error the partial text is discarded and "" is returned.
            result = "";
        }
        return result;
    }

    /**
     * Being non-static, its startActivity and overridePendingTransition calls go to the enclosing
     * activity.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * 点击图片回调方法
         * @param imageUrls 图片的url
         * @param position 被点击图片的位置
         */
        @android.webkit.JavascriptInterface
        public void openImage(String imageUrls, int position) {
            Intent intent = new Intent();
            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("position", position);
            intent.setClass(context, ShowWebImageActivity.class);
            // The new screen slides in from the right while this one slides out to the left.
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
