/*
 * Shows an expert's profile, chosen by the "base_Id" Intent extra: photo, name, title, direction,
 * major, work unit and an HTML biography in a WebView. initVariables reads the id, initViews binds
 * the views and prepares the WebView, and loadData requests the details. The success callback
 * stores them in m_detail before updateUI runs. After each page load an asset script is injected,
 * and image taps reach ShowWebImageActivity through the "imagelistener" bridge, while links are
 * sent to an external app.
 */
package cn.melsatro.activity.homePage.dasuan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.activity.homePage.ShowWebImageActivity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.ExpertDetails;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.utils.imageutil.ImageLoaderUtil;
import cn.melsatro.view.RoundImageView;
import cn.melsatro.viewModel.UtilModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import retrofit2.Call;

public class GarlicExpertDetailActivity extends BaseActivity {
    /**
     * Null until FetchDetail succeeds; updateUI reads it without a check, so it must only be
     * called after assignment.
     */
    private ExpertDetails m_detail;
    /**
     * Null if the caller omitted "base_Id"; sent unchanged to FetchExpertDetails.
     */
    private String m_baseId;

    private WebView m_webView;
    private TextView m_tv1;
    private TextView m_tv2;
    private TextView m_tv3;
    private TextView m_tvJob;
    private TextView m_tvName;
    private RoundImageView m_ivPic;

    private Context m_context;
    @Override
    public int getMainLayout() {
        return R.layout.activity_garlic_expert_detail;
    }

    @Override
    protected void initVariables() {
        m_baseId=getIntent().getStringExtra("base_Id");
        m_context=this;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("专家详情");
        LinearLayout layoutFoot = ((LinearLayout) findViewById(R.id.layout_foot));
        LinearLayout layoutSms=((LinearLayout)findViewById(R.id.layout_sms));
        LinearLayout layoutCall=((LinearLayout)findViewById(R.id.layout_call));
        LinearLayout layoutIm=((LinearLayout)findViewById(R.id.layout_im));
        ScrollView scrollView = ((ScrollView) findViewById(R.id.scrollView1));
        m_webView = ((WebView) findViewById(R.id.web_view));
        m_tv3=((TextView) findViewById(R.id.tv_3));
        m_tv2=((TextView) findViewById(R.id.tv_2));
        m_tv1=((TextView) findViewById(R.id.tv_1));
        m_tvJob=((TextView) findViewById(R.id.tv_job));
        m_tvName=((TextView) findViewById(R.id.tv_name));
        m_ivPic=((RoundImageView) findViewById(R.id.iv_pic));
        initWebView();
    }

    @Override
    protected void loadData() {
        FetchDetail();
    }

    private void FetchDetail(){
        Call<ExpertDetails> call=UtilHttpRequest.getIResource().FetchExpertDetails(m_baseId);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Only this success path calls updateUI. On failure, updateSuccessView runs alone
                // and the profile fields keep their layout text.
                m_detail=(ExpertDetails)data;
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
        // TextUtils.isEmpty covers both null and "". Either way setHeader is used with 0L, while a
        // non-empty value is loaded as an image address.
        if(TextUtils.isEmpty(m_detail.getPhoto())) {
            ImageLoaderUtil.setHeader(m_ivPic,0L);
        }
        else{
            ImageLoaderUtil.defaultImage(m_ivPic,m_detail.getPhoto());
        }
        m_tvName.setText(StringUtils.checkEmpty(m_detail.getGEName()));
        // The title is prefixed with a full-width colon label; a title of "教授" shows "职称：教授".
        m_tvJob.setText(String.format("职称：%s", StringUtils.checkEmpty(m_detail.getTitle())));
        // The three numbered labels take direction, major and work unit in that order, matching
        // tv_1, tv_2 and tv_3.
        m_tv1.setText(StringUtils.checkEmpty(m_detail.getDirection()));
        m_tv2.setText(StringUtils.checkEmpty(m_detail.getMajor()));
        m_tv3.setText(StringUtils.checkEmpty(m_detail.getWorkUnit()));
        String szContentString = StringUtils.checkEmpty(m_detail.getContent());
        // Images are limited to the screen width with their proportions kept; <img src="p.jpg">
        // becomes <img style="max-width:100%;height:auto;" src="p.jpg">.
        szContentString = szContentString.trim().replace("<img", "<img style=\"max-width:100%;height:auto;\"");
        // Tables are forced to full width so their columns fit the screen.
        szContentString = szContentString.trim().replace("<table", "<table width=\"100%\"");
        // Newlines are converted to <br/> after wrapping, so a plain-text biography keeps its line
        // breaks; the span adds 180% line spacing and breaks long words.
        szContentString = ("<span style=\"line-height:180%;word-break:break-all;\">" + szContentString + "</span>").replace("\n", "<br/>");
        m_webView.loadDataWithBaseURL(null, szContentString, "text/html", "UTF-8", null);
        // The biography uses 14 as its default font size, smaller than the article screens' 16.
        m_webView.getSettings().setDefaultFontSize(14);
    }

    /**
     * 内容中添加监听
     */
    private void initWebView() {
        // JavaScript is enabled for the injected script and the bridge, which page script calls as
        // imagelistener.openImage.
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
                // Returning true means the WebView never navigates away from the biography. The
                // link is offered to any ACTION_VIEW handler, and a missing handler is ignored.
                return true;
            }
        });
    }

    /**
     * 添加js监听
     */
    private void addImageClickListener() {
        // The asset is reread each time a page finishes loading.
        String imageloadJS = getFromAssets("imageload.js");
        if (!TextUtils.isEmpty(imageloadJS)) {
            // loadUrl runs this text only as a javascript: URL. When the asset is missing or
            // unreadable the string is empty and nothing is injected.
            m_webView.loadUrl(imageloadJS);
        }
    }

    private String getFromAssets(String fileName) {
        String result = "";
        try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            // Each line is appended with no separator, so the script must still parse once joined
            // into one line.
            while ((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception resets the result, so a partly read script is never returned.
            result = "";
        }
        return result;
    }

    /**
     * As an inner class it starts activities and sets transitions through the enclosing activity;
     * the stored context only names the target class.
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
            // The index of the tapped image goes under "position" so ShowWebImageActivity can open
            // at it.
            intent.putExtra("position", position);
            intent.setClass(context, ShowWebImageActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
}
