/*
 * Screen titled "科技人才" that places an ExpertFragment in its container and shows a search icon at
 * the top right. Tapping the icon opens SearchActivity with type 12, sliding in from the bottom.
 */
package cn.melsatro.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melsatro.R;
import cn.melsatro.activity.homePage.SearchActivity;
import cn.melsatro.common.base.BaseActivity;

/**
 * 科技人才
 */

public class ExpertActivity extends BaseActivity {
    @Override
    public int getMainLayout(){
        return R.layout.activity_fragment;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState){
        setTitle("科技人才");
        setShowRight1Image(true);
        setResourceRight1Image(R.mipmap.icon_search);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of that transaction being lost.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new ExpertFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void action_Right1Image(View v) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("type", 12);
        startActivity(intent);
        this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    @Override
    protected void loadData() {
        updateSuccessView();
    }
}
