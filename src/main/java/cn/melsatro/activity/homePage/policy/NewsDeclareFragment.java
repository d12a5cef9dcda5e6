package cn.melsatro.activity.homePage.policy;

/**
 * 申报快讯 (PolicyActivity's first tab): NoticeFragment's list for the news type 申报快讯.
 */
public class NewsDeclareFragment extends NoticeFragment {

    @Override
    protected String getNewsType() {
        return "申报快讯";
    }
}
