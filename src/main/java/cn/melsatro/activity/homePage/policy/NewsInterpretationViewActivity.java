/*
 * Policy-interpretation detail. It changes two hooks of NewsViewActivity, the title bar text and
 * the favorite category, and the load and favorite flow stay the same.
 */
package cn.melsatro.activity.homePage.policy;

/**
 * 政策解读详情："newsid"，收藏类别 "解读"；其余同 NewsViewActivity。
 */
public class NewsInterpretationViewActivity extends NewsViewActivity {

    @Override
    protected String getViewTitle() {
        return "政策解读";
    }

    @Override
    protected String getFavoriteCategory() {
        // This category is sent with AddFavorite, so favorites saved here are filed as 解读 rather
        // than 政策.
        return "解读";
    }
}
