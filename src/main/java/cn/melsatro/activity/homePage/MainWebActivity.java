/*
 * Shows one web page in a WebView. The URL and the title come from the intent extras, and the
 * title goes to the title bar. JavaScript is turned on, and links open inside the same view.
 * loadData starts the load and then shows the success view at once, without waiting for the page
 * to finish.
 */
package cn.melsatro.activity.homePage;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.utils.StringUtils;

/**
 * 网页：首页广告（类型 0）打开的 "weburl"，标题栏为 "title"。
 */
public class MainWebActivity extends BaseActivity {

    private String m_szUrl;
    private String m_szTitle;
    private WebView m_webView;

    @Override
    public int getMainLayout() {
        return R.layout.activity_main_web;
    }

    @Override
    protected void initVariables() {
        // Either extra may be absent. Both values pass through StringUtils.checkEmpty before use.
        m_szUrl = getIntent().getStringExtra("weburl");
        m_szTitle = getIntent().getStringExtra("title");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(StringUtils.checkEmpty(m_szTitle));
        m_webView = getViewById(R.id.web_view);
        m_webView.getSettings().setJavaScriptEnabled(true);
        // links of the page open in this view
        m_webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void loadData() {
        // m_webView is assigned in initViews, so this relies on initViews having run first.
        m_webView.loadUrl(StringUtils.checkEmpty(m_szUrl));
        updateSuccessView();
    }
}
