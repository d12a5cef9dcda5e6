/*
 * Knowledge-property news detail: it inherits all of NewsViewActivity and replaces only the title
 * bar text.
 */
package cn.melsatro.activity.homePage.policy;

/**
 * 知识产权新闻详情："newsid"；其余同 NewsViewActivity（收藏为 "政策"，我的收藏里由政策详情打开）。
 */
public class KnowledgeViewActivity extends NewsViewActivity {

    @Override
    protected String getViewTitle() {
        return "知识产权";
    }
}
