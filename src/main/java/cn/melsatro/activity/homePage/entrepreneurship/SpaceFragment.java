/*
 * Renders the "brief" argument as HTML in a WebView, with a fallback message. loadData rewrites
 * the markup before loading: images are capped at the view width, and tables span it. The whole is
 * wrapped in a span with taller lines and word breaking, and newlines become <br/>.
 */
package cn.melsatro.activity.homePage.entrepreneurship;

import android.os.Bundle;
import android.webkit.WebView;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseFragment;
import cn.melsatro.utils.StringUtils;

/**
 * 详情页标签中的一段简介：参数 "brief" 是 HTML，显示在 WebView 中，空时显示"暂无相关数据！"。
 */
public class SpaceFragment extends BaseFragment {

    private WebView m_webBrief;
    private String m_szBrief;

    @Override
    public int getMainLayout() {
        return R.layout.fragment_space;
    }

    @Override
    protected void initVariables() {
        // Works with no arguments at all, which gives the fallback text.
        m_szBrief = getArguments() == null ? null : getArguments().getString("brief");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        m_webBrief = (WebView) getViewById(R.id.web_brief);
    }

    @Override
    protected void loadData() {
        String szContent = StringUtils.isEmpty(m_szBrief) ? "暂无相关数据！" : m_szBrief.trim();
        szContent = szContent.replace("<img", "<img style=\"max-width:100%;height:auto;\"");
        szContent = szContent.replace("<table", "<table width=\"100%\"");
        szContent = "<span style=\"line-height:180%;word-break:break-all;\">" + szContent + "</span>";
        // Runs after wrapping, so it applies to the fallback text too, e.g. "a\nb" shows on two
        // lines.
        szContent = szContent.replace("\n", "<br/>");
        m_webBrief.loadData(szContent, "text/html; charset=UTF-8", null);
        m_webBrief.getSettings().setDefaultFontSize(14);
        updateSuccessView();
    }
}
