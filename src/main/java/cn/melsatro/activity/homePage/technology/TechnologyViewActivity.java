package cn.melsatro.activity.homePage.technology;

/**
 * 技术需求详情（技术需求搜索结果打开）：与 TechnologyDetailActivity 是同一个页面，
 * 取同样的 extras（technologyid、technologytype、isCollection）并同样回传收藏状态。
 */
public class TechnologyViewActivity extends TechnologyDetailActivity {
}
