/*
 * Loads an organization's detail by id and session and renders its case HTML in a WebView. When
 * the page finishes loading, a script read from the assets is run in it. Images call back through
 * the imagelistener bridge to open ShowWebImageActivity. Links tapped in the page go to an
 * external viewer instead of loading in place. The host must be ServerOrgActivity, because the
 * fragment casts its activity to that type and calls its updateSuccessView once content is shown.
 */
package cn.melsatro.activity.homePage.server;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.homePage.ShowWebImageActivity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.interfaces.IServerResource;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.model.ServerOrgEntity;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.viewModel.UtilModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import retrofit2.Call;

public class ServerOrgCaseNewFragment extends BaseFragment {

    private WebView m_webBrief;
    private ServerOrgEntity m_orgModel;

    private String m_szOrgId = "";
    private MyApplication m_application;
    private String m_szBrief;
    private ServerOrgActivity m_activity;

    @Override
    protected void initVariables() {
        m_orgModel = new ServerOrgEntity();
        m_application = (MyApplication)getActivity().getApplication();
        m_szOrgId = getArguments().getString("id");
        m_activity = (ServerOrgActivity) getActivity();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_webBrief = (WebView) getViewById(R.id.web_brief);
        m_webBrief.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach openImage through the bridge name imagelistener, and JavaScript must
        // be enabled for them to call it.
        m_webBrief.addJavascriptInterface(new JavascriptInterface(getActivity()), "imagelistener");
        m_webBrief.setWebViewClient(new WebViewClient() {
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
                // Every navigation is handed to an ACTION_VIEW intent, and returning true stops
                // the WebView from loading the URL itself.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
        });
    }

    private void addImageClickListener() {
        //注入imageload.js,为图片添加点击事件
        String imageloadJS = getFromAssets("imageload.js");
        if(!TextUtils.isEmpty(imageloadJS)){
            // The asset text is passed to loadUrl as it is. An empty string, from a missing asset
            // or a read error, skips the injection.
            m_webBrief.loadUrl(imageloadJS);
        }
    }

    private String getFromAssets(String fileName){
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName) );
            BufferedReader bufReader = new BufferedReader(inputReader);
            // readLine drops line terminators, so the lines of the file are joined into one
            // string.
            String line="";
            String Result="";
            while((line = bufReader.readLine()) != null) Result += line;
            return Result;
        } catch (Exception e) { e.printStackTrace(); }
        // Reached only when reading failed: the exception is printed and an empty string is
        // returned.
        return "";
    }
	
    @Override
    protected void loadData() {
        FetchOrgDetail();
        // The success view shows at once while the detail request is still running, and UpdateUI
        // also updates the host activity when the data arrives.
        updateSuccessView();
    }

    @Override
    public int getMainLayout() {
        return R.layout.fragment_space;
    }

    private void FetchOrgDetail() {
        IServerResource resourseOrg = UtilHttpRequest.getIServerResource();
        // The request carries the application's session id along with the org id.
        Call<ServerOrgEntity> call = resourseOrg.FetchFwtOrgDetail(m_szOrgId, m_application.m_szSessionId);
        UtilModel.FetchObject((BaseActivity) getActivity(), call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                m_orgModel = (ServerOrgEntity) obj;
                UpdateUI();
            }
            @Override
            public void onFailure(String info) { }
        });
    }

    private void UpdateUI() {
        if (m_orgModel != null){
            // An empty spaceCase is replaced by placeholder text, so the WebView always gets
            // something to show.
            if (StringUtils.isEmpty(m_orgModel.spaceCase)) {
                m_szBrief = "暂无相关数据！";
            } else {
                m_szBrief = m_orgModel.spaceCase;
            }
            String szContent = m_szBrief.trim();
            // Images are capped to the view width, tables stretched to full width, the content
            // wrapped in a span with line spacing and word breaking, and newlines turned into
            // <br/>. Example: <img src="a.jpg">\nText becomes <span style=...><img
            // style="max-width:100%;height:auto;" src="a.jpg"><br/>Text</span>.
            szContent = szContent.replace("<img", "<img style=\"max-width:100%;height:auto;\"");
            szContent = szContent.replace("<table", "<table width=\"100%\"");
            szContent = "<span style=\"line-height:180%;word-break:break-all;\">"+szContent+"</span>";
            szContent = szContent.replace("\n", "<br/>");

            // The charset is given in the MIME type, and a null encoding means the data is not
            // base64.
            m_webBrief.loadData(szContent, "text/html; charset=UTF-8",null);
            m_webBrief.getSettings().setDefaultFontSize(14);

            m_activity.updateSuccessView();
        }
    }

    //js通信接口
     public class JavascriptInterface {
        private Context context;
        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * The annotation makes this method callable from page JavaScript on current Android
         * versions. img is passed on unchanged as image_urls, together with the tapped position.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img,int position) {
            Intent intent = new Intent();
            intent.putExtra("image_urls", img);
            intent.putExtra("position", position);
            intent.setClass(context, ShowWebImageActivity.class);
            jumpActivity(intent);
        }
    }
}
