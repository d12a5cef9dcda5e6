package cn.melsatro.activity.homePage.entrepreneurship;

import cn.melsatro.activity.homePage.kejijr.RZXQDetailActivity;

/**
 * 科技金融找项目的项目详情：与融资需求详情（RZXQDetailActivity）是同一个页面，取同样的 extra "id"（项目 base_Id）。
 */
public class FinancingActivity extends RZXQDetailActivity {
}
