/*
 * Hosts a Type2Fragment list and tells it which list to show. The fragment gets its list title
 * through the "title" argument. getScreenTitle and getListTitle are the hooks OrgActivity
 * overrides to reuse this screen for another list. Loading happens in the fragment, so loadData
 * only marks the host loaded.
 */
package cn.melsatro.activity.homePage.server;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.melsatro.R;
import cn.melsatro.activity.homePage.Type2Fragment;
import cn.melsatro.common.base.BaseActivity;

/**
 * 中介服务（首页格子“中介服务”）：服务机构列表（Type2Fragment “服务机构”）的宿主。
 */
public class ServerActivity extends BaseActivity {

    @Override
    public int getMainLayout() {
        return 0;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(getScreenTitle());
        // The fragment is added only on first creation. A recreated activity keeps the one the
        // fragment manager restored.
        if (savedInstanceState == null) {
            Fragment fragment = new Type2Fragment();
            Bundle args = new Bundle();
            // The fragment reads the "title" key to decide which list to show.
            args.putString("title", getListTitle());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_base_content, fragment).commitNow();
        }
    }

    protected String getScreenTitle() {
        return "中介服务";
    }

    /** The Type2Fragment list shown. */
    protected String getListTitle() {
        return "服务机构";
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }
}
