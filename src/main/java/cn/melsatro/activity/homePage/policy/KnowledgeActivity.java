/*
 * Hosts KnowlPolicyFragment in its container under the title "知识产权", and the fragment does all the
 * loading.
 */
package cn.melsatro.activity.homePage.policy;

import android.os.Bundle;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;

/**
 * 知识产权列表
 */
public class KnowledgeActivity extends BaseActivity {
    @Override
    public int getMainLayout() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("知识产权");
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new KnowlPolicyFragment()).commitAllowingStateLoss();
    }

    @Override
    protected void loadData() {
        // Shows the success view at once, because the fragment handles its own loading state.
        updateSuccessView();
    }
}
