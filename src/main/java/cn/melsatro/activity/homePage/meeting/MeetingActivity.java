/*
 * Hosts the meeting list: initViews sets the title and places a MeetingFragment into the base
 * content container. The fragment does its own loading, so loadData only marks the host as loaded.
 */
package cn.melsatro.activity.homePage.meeting;

import android.os.Bundle;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;

/**
 * 会议服务（首页格子“会议服务”）：会议列表 MeetingFragment 的宿主。
 */
public class MeetingActivity extends BaseActivity {

    @Override
    public int getMainLayout() {
        return 0;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("会议服务");
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing MeetingFragment, and adding again would stack a second one.
        // commitNow applies the add synchronously.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_base_content, new MeetingFragment()).commitNow();
        }
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }
}
