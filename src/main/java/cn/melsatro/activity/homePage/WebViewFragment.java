/*
 * Shows a titled block of HTML in a WebView. setWebData may come before or after the views exist.
 * It always stores the values and sets m_bHasData, and it shows them at once only if m_webView is
 * already built; otherwise onViewCreated shows them. Both paths end in showData, which needs both
 * views.
 */
package cn.melsatro.activity.homePage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.utils.StringUtils;

/**
 * 详情页中的一段网页内容：标题 + WebView。由布局中的 <fragment> 声明，
 * 页面取到数据后调用 setWebData(标题, html)。
 */
public class WebViewFragment extends Fragment {

    private TextView m_textTitle;
    private WebView m_webView;

    // 视图尚未建立时先记下，onViewCreated 中再显示
    private String m_szTitle;
    private String m_szHtml;
    /**
     * Set only by setWebData. It lets onViewCreated tell whether data is waiting.
     */
    private boolean m_bHasData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        m_textTitle = (TextView) view.findViewById(R.id.text_web_fragment_title);
        m_webView = (WebView) view.findViewById(R.id.web_web_fragment_content);
        m_webView.setVerticalScrollBarEnabled(false);
        m_webView.setHorizontalScrollBarEnabled(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (m_bHasData) {
            showData();
        }
    }

    public void setWebData(String title, String html) {
        m_szTitle = title;
        m_szHtml = html;
        m_bHasData = true;
        // m_webView is assigned in onCreateView, so non-null means the views exist.
        if (m_webView != null) {
            showData();
        }
    }

    private void showData() {
        m_textTitle.setText(StringUtils.checkEmpty(m_szTitle));
        String szHtml = StringUtils.isEmpty(m_szHtml) ? "暂无" : m_szHtml;
        m_webView.loadData(szHtml, "text/html; charset=UTF-8", null);
        m_webView.getSettings().setDefaultFontSize(14);
    }
}
