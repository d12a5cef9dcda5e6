/*
 * Shows one news item and lets the user toggle it as a favorite. The id comes from "newsid", or is
 * cut out of a "web_newsid" link. loadData fetches the ImsNews with the session id, and the
 * success callback both sets the favorite state and fills the views. action_Right1Image toggles
 * the favorite on the server once the news is loaded and the user is logged in. onBtnCancel
 * returns the final state to the caller. Subclasses override getViewTitle and getFavoriteCategory.
 */
package cn.melsatro.activity.homePage.policy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.login.LoginActvity;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultObjectCallBack;
import cn.melsatro.listener.ResultStringCallBack;
import cn.melsatro.model.ImsNews;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.viewModel.UtilModel;

import java.util.Map;

import retrofit2.Call;

/**
 * 政策详情：按 "newsid" 取新闻详情，显示标题、发布时间、浏览次数、发布部门与正文；右上角收藏
 * （需登录）。返回时把收藏状态交给列表页："isCollection"（boolean）、"newsid"（m_ulNewsID）、
 * "TechnologyID"（newsid 文本，政策解读搜索页按它找行）。
 * 政策解读、知识产权的详情页只是标题与收藏类别不同，见子类。
 */
public class NewsViewActivity extends BaseActivity {

    private String m_szNewsId;
    private ImsNews m_news;
    /**
     * The favorite state starts from the "isCollection" extra. The loaded news then overwrites it,
     * and each successful toggle updates it.
     */
    private boolean m_bIsCollection;

    private TextView m_tvTitle, m_tvTime, m_tvViewCount, m_tvSource;
    private WebView m_webView;

    /** 标题栏文字 */
    protected String getViewTitle() {
        return "政策详情";
    }

    /** 收藏类别（我的收藏按它打开详情页） */
    protected String getFavoriteCategory() {
        return "政策";
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_tzggdetail;
    }

    @Override
    protected void initVariables() {
        m_szNewsId = getIntent().getStringExtra("newsid");
        if (m_szNewsId == null && getIntent().getStringExtra("web_newsid") != null) {
            // 项目日历给的是政策的链接，新闻 id 在 "id=" 之后
            String szUrl = getIntent().getStringExtra("web_newsid");
            // The id is everything after the last "id=". For example, a link ending "?a=1&id=42"
            // gives "42". A link with no "id=" keeps the whole string.
            m_szNewsId = szUrl.substring(szUrl.lastIndexOf("id=") < 0 ? 0 : szUrl.lastIndexOf("id=") + 3);
        }
        // 1 means collected; a missing extra or any other value means not collected.
        m_bIsCollection = getIntent().getLongExtra("isCollection", 0) == 1;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(getViewTitle());
        m_tvTitle = getViewById(R.id.tv_title);
        m_tvTime = getViewById(R.id.tv_time);
        m_tvViewCount = getViewById(R.id.tv_viewcount);
        m_tvSource = getViewById(R.id.tv_source);
        m_webView = getViewById(R.id.web_view);
        setShowRight1Image(true);
        // The right image is the favorite button. The description gives it an accessible label.
        m_right1Image.setContentDescription("收藏");
        // The icon is drawn from the extra's state before the network answer arrives.
        updateFavorite();
    }

    @Override
    protected void loadData() {
        // The session id is sent so the server can report this user's collection flag.
        Call<ImsNews> call = UtilHttpRequest.getINewsResources().FetchNewsDetail(m_szNewsId, MyApplication.m_szSessionId);
        UtilModel.FetchObject(this, call, new ResultObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                m_news = (ImsNews) obj;
                // The server's flag replaces the state from the extra.
                m_bIsCollection = m_news.m_ulIsCollection == 1;
                updateFavorite();
                UpdateUI();
                updateSuccessView();
            }

            @Override
            public void onFailure(String info) {
                updateErrorView();
            }
        });
    }

    private void UpdateUI() {
        m_tvTitle.setText(StringUtils.checkEmpty(m_news.m_szTitle));
        m_tvTime.setText(String.format("发布时间: %s", CMTool.getDateTime(m_news.m_ulDate)));
        m_tvViewCount.setText(String.format("浏览次数: %d次", m_news.m_ulViewCount));
        m_tvSource.setText(StringUtils.checkEmpty(m_news.m_szDepartment));
        // Content is trimmed first. Images are then limited to the screen width and tables
        // stretched to full width.
        String szContent = StringUtils.checkEmpty(m_news.m_szContent).trim()
                .replace("<img", "<img style=\"max-width:100%;height:auto;\"")
                .replace("<table", "<table width=\"100%\"");
        // The wrapper sets the line spacing and lets long words break so text does not overflow
        // sideways.
        szContent = "<span style=\"line-height:180%;word-break:break-all;\">" + szContent + "</span>";
        // Plain newlines become line breaks here, after the wrapping, so line breaks in the text
        // still show in the HTML.
        m_webView.loadData(szContent.replace("\n", "<br/>"), "text/html; charset=UTF-8", null);
        m_webView.getSettings().setDefaultFontSize(16);
    }

    private void updateFavorite() {
        setResourceRight1Image(m_bIsCollection ? R.mipmap.icon_news_save_on : R.mipmap.icon_news_save);
    }

    // 收藏 / 取消收藏
    @Override
    public void action_Right1Image(View v) {
        // Until the news has loaded the button does nothing, since the state and id are not yet
        // confirmed.
        if (m_news == null) {
            return;
        }
        // The login check happens at click time. A guest is sent to LoginActvity and the favorite
        // stays unchanged.
        if (!((MyApplication) getApplication()).IsLogin()) {
            jumpActivity(new Intent(this, LoginActvity.class));
            return;
        }
        // The current state picks the call. A collected item is removed by id, and any other item
        // is added under getFavoriteCategory.
        Call<Object> call = m_bIsCollection
                ? UtilHttpRequest.getIServerResource().DeleteFavorite(m_szNewsId, MyApplication.m_szSessionId)
                : UtilHttpRequest.getIServerResource().AddFavorite(m_szNewsId, getFavoriteCategory(), MyApplication.m_szSessionId);
        UtilModel.FetchMap(this, call, new ResultStringCallBack() {
            @Override
            public void onSuccess(Map<String, String> map) {
                String ret = map.get("ret");
                // A removal counts only on "ok". An add counts on "ok" or "exist", since "exist"
                // means it is already collected. Any other reply keeps the old state, and the icon
                // is redrawn either way.
                if (m_bIsCollection && "ok".equals(ret)) {
                    m_bIsCollection = false;
                    toast("已取消收藏");
                } else if (!m_bIsCollection && ("ok".equals(ret) || "exist".equals(ret))) {
                    m_bIsCollection = true;
                    toast("收藏成功");
                }
                updateFavorite();
            }

            // A failed request changes nothing, so the icon keeps its previous state.
            @Override
            public void onFailure(String info) {
            }
        });
    }

    @Override
    public void onBtnCancel() {
        Intent intent = new Intent();
        intent.putExtra("isCollection", m_bIsCollection);
        // If the news never loaded, 0 is sent as the numeric id.
        intent.putExtra("newsid", m_news == null ? 0L : m_news.m_ulNewsID);
        // The id text is sent as well, under "TechnologyID", which the caller can match rows by.
        intent.putExtra("TechnologyID", m_szNewsId);
        // The result is set before the base close runs, so it goes back with the finishing screen.
        setResult(RESULT_OK, intent);
        super.onBtnCancel();
    }
}
