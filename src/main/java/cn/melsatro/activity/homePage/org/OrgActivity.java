/*
 * Reuses ServerActivity's host screen and changes only its two titles. The screen reads 政务通 and
 * the hosted Type2Fragment gets "通知公告" as its list title.
 */
package cn.melsatro.activity.homePage.org;

import cn.melsatro.activity.homePage.server.ServerActivity;

/**
 * 政务通（首页格子“政务通”）：政府通知公告列表（Type2Fragment “通知公告”）的宿主。
 */
public class OrgActivity extends ServerActivity {

    @Override
    protected String getScreenTitle() {
        return "政务通";
    }

    @Override
    protected String getListTitle() {
        // ServerActivity puts this value into the fragment's "title" argument.
        return "通知公告";
    }
}
