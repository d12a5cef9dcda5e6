package cn.melsatro.activity.homePage.policy;

/**
 * 政策解读 (PolicyActivity's third tab): NoticeFragment's list for the news type 政策解读; a row opens
 * the interpretation's detail.
 */
public class NewsInterpretationFragment extends NoticeFragment {

    @Override
    protected String getNewsType() {
        return "政策解读";
    }

    @Override
    protected Class<?> getViewClass() {
        return NewsInterpretationViewActivity.class;
    }
}
