/*
 * Shows one notice, fetched by the id passed in the starting intent. The detail request fills the
 * header text views and renders the body HTML in a WebView. Before loading, the body is rewritten
 * so images and tables fit the width and newlines become line breaks. After each page load, a
 * script read from the assets is run in the page, and page scripts can call back into the activity
 * through the object exposed as imagelistener, whose openImage opens an image viewer. Links
 * followed inside the WebView are handed to the system as view intents instead of opening in
 * place.
 */
package cn.melsatro.activity.homePage.technology;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.webkit.WebSettings;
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
import cn.melsatro.model.NoticeDetail;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.viewModel.UtilModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import retrofit2.Call;

public class TZGGDetailActivity extends BaseActivity {

    private Context m_context;
    private MyApplication m_application;
    private WebView m_webView;
    private String  m_baseId;
    private NoticeDetail m_detail;

    // view
    private TextView m_tvTitle;
    private TextView m_tvViewCount;
    private TextView m_tvSource;
    private TextView m_tvTime;
    private LinearLayout m_lLSource;

    private boolean m_showSource;

    @Override
    public int getMainLayout() {
        return R.layout.activity_tzggdetail;
    }

    @Override
    protected void initVariables() {
        m_context = this;
        m_application = (MyApplication) getApplication();
        // Null when the intent carries no base_Id extra; the value is sent unchanged as the
        // request id.
        m_baseId = getIntent().getStringExtra("base_Id");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setTitle("通知公告详情");

        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        TextView textContent = (TextView) findViewById(R.id.text_content);
        m_webView = (WebView) findViewById(R.id.web_view);
        m_tvSource = (TextView) findViewById(R.id.tv_source);
        m_tvViewCount = (TextView) findViewById(R.id.tv_viewcount);
        m_tvTime = (TextView) findViewById(R.id.tv_time);
        m_tvTitle = (TextView) findViewById(R.id.tv_title);
        m_lLSource =  (LinearLayout) findViewById(R.id.ll_source);

        initWebView();

    }

    @Override
    protected void loadData() {

        FetDetail();
    }
    /**
     * On success the response replaces m_detail before updateUI reads it. On failure m_detail
     * keeps its previous value and only the success view is shown, so the text views keep their
     * layout text.
     */
    private void FetDetail() {
        Call<NoticeDetail> call =  UtilHttpRequest.getIResource().FetchNoticeDetails(m_baseId);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {

                m_detail = (NoticeDetail)obj;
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
        // %d requires getViewContent to return an integer type; any other type makes String.format
        // throw.
        m_tvViewCount.setText(String.format("浏览次数: %d次",m_detail.getViewContent()));
        m_tvSource.setText(StringUtils.checkEmpty(m_detail.getSource()));

        String szContentString = StringUtils.checkEmpty(m_detail.getContent());
        // Every occurrence is rewritten, so <img src=a> becomes <img
        // style="max-width:100%;height:auto;" src=a>. Images then scale down to the view width,
        // and tables span it.
        szContentString = szContentString.trim()
                .replace("<img", "<img style=\"max-width:100%;height:auto;\"")
                .replace("<table", "<table width=\"100%\"");
        String szContext_end = "<span style=\"line-height:180%;word-break:break-all;\">"+szContentString+"</span>";
        // Newlines are turned into <br/> only after wrapping, so text a, newline, b renders as two
        // lines inside the span.
        szContentString = szContext_end.replace("\n", "<br/>");
        // A null base URL gives relative paths in the content nothing to resolve against, so
        // images and links need absolute URLs.
        m_webView.loadDataWithBaseURL(null, szContentString, "text/html", "UTF-8", null);
        m_webView.getSettings().setDefaultFontSize(16);
    }

    private void initWebView() {
        WebSettings webSettings = m_webView.getSettings();
        // JavaScript must be on both for the injected asset script and for page calls into the
        // imagelistener object.
        webSettings.setJavaScriptEnabled(true);

        m_webView.addJavascriptInterface(new JavascriptInterface(m_context), "imagelistener");
        m_webView.setVerticalScrollBarEnabled(false);//垂直不显示
        m_webView.setVerticalScrollbarOverlay(false);
        m_webView.setHorizontalScrollBarEnabled(false);
        m_webView.setHorizontalScrollbarOverlay(false);

        m_webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // html加载完成之后，添加监听图片的点击js函数
                super.onPageFinished(view, url);
                addImageClickListener();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the link itself; each followed URL
                // goes to whatever app handles ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }

        });
    }

    // 注入js函数监听
    private void addImageClickListener() {
        // js 从 assets 中的 imageload.js 读取
        String jsCode = getFromAssets("imageload.js");
        // An empty string means the asset could not be read, so nothing is injected. loadUrl runs
        // the text as script only when it is a javascript: URL.
        if (!TextUtils.isEmpty(jsCode))
        m_webView.loadUrl(jsCode);
    }

    /**
     * js通信接口
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }


        @android.webkit.JavascriptInterface
        public void openImage(String imageUrls, int position) {
            Intent intent = new Intent();
            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("position", position);
            intent.setClass(context, ShowWebImageActivity.class);
            startActivity(intent);
            TZGGDetailActivity.this.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
        }



    }

    /**
     * Reads an asset as text, joining lines with no separator, so a multi-line script arrives as
     * one line. Any read error is printed and yields an empty string.
     */
    private String getFromAssets(String fileName) {

        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
            bufReader.close();

        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }


}
