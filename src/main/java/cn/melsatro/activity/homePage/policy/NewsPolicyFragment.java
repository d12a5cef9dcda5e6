package cn.melsatro.activity.homePage.policy;

/**
 * 最新政策 (PolicyActivity's second tab): the 政策快讯 list of NoticeFragment, as the policy search
 * names 最新政策 "政策快讯".
 */
public class NewsPolicyFragment extends NoticeFragment {
}
