/*
 * Hosts two mail lists in a ViewPager, each a TecEmailFragment given a different type value, with
 * two header tabs above it. Tapping a tab sets the pager page, and every page change, from a tap
 * or a swipe, restyles the tabs through setPageSelected. The right title image opens a popup whose
 * only entry starts EmailActivity.
 */
package cn.melsatro.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.model.BasePopUpWindowModel;

import java.util.ArrayList;
import java.util.List;

public class TechEmailActivity extends BaseActivity {

    private MyApplication m_application;

    /**
     * The order of this list fixes the page index: 0 is the type 2 list under the server tab, and
     * 1 is the type 1 list under the need tab.
     */
    private List<Fragment> listFragment = new ArrayList<Fragment>();

    private LinearLayout m_layoutNeed;
    private ImageView m_lineNeed;
    private TextView m_textNeed;
    private LinearLayout m_layoutServer;
    private TextView m_textServer;
    private ImageView m_lineServer;
    private ViewPager m_viewpager;

    @Override
    public int getMainLayout() {
        return R.layout.activity_techemail;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setTitle("科技信箱");
        setShowRight1Image(true);

        // The activity itself loads nothing, so its content view is shown at once; each fragment
        // fetches its own list.
        updateSuccessView();

        // 第一页 (0)
        m_layoutServer = (LinearLayout) findViewById(R.id.layout_server);
        m_textServer = (TextView) findViewById(R.id.text_server);
        m_lineServer = (ImageView) findViewById(R.id.line_server);
        // 第二页 (1)
        m_layoutNeed = (LinearLayout) findViewById(R.id.layout_need);
        m_textNeed = (TextView) findViewById(R.id.text_need);
        m_lineNeed = (ImageView) findViewById(R.id.line_need);
        m_viewpager = getViewById(R.id.m_viewpager);
        m_layoutServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewpager.setCurrentItem(0);
            }
        });
        m_layoutNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewpager.setCurrentItem(1);
            }
        });

        // type "2" (0)
        Fragment emailFragmentOne = new TecEmailFragment();
        Bundle bundlesOne = new Bundle();
        bundlesOne.putString("type", "2");
        emailFragmentOne.setArguments(bundlesOne);
        listFragment.add(emailFragmentOne);
        // type "1" (1)
        Fragment emailFragmentSecond = new TecEmailFragment();
        Bundle bundlesSecond = new Bundle();
        bundlesSecond.putString("type", "1");
        emailFragmentSecond.setArguments(bundlesSecond);
        listFragment.add(emailFragmentSecond);

        m_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        // FragmentPagerAdapter calls getItem only for positions the fragment manager has no
        // fragment for, so the instances in listFragment are used when a page is first created.
        m_viewpager.setAdapter(adapter);
    }

    @Override
    public void action_Right1Image(View view) {

        List<BasePopUpWindowModel> list = new ArrayList<>();
        BasePopUpWindowModel basePopUpWindowModel;

        basePopUpWindowModel = new BasePopUpWindowModel();
        basePopUpWindowModel.m_nId = R.mipmap.icon_pop_release;
        basePopUpWindowModel.m_szName = "我要写信";
        list.add(basePopUpWindowModel);

        ShowPopupWindow(view, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position follows the order of list, so 0 is the single entry added above.
                switch (position){
                    case 0:
                        jumpActivity(new Intent(TechEmailActivity.this, EmailActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The click moves the pager to page 0. setPageSelected(0) then styles the tabs directly
        // rather than relying on the page listener having fired for this first selection.
        m_layoutServer.performClick();
        setPageSelected(0);
    }

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);
        }

        @Override
        public int getCount() {
            return listFragment.size();
        }

    }

    /**
     * Only onPageSelected acts, so the tab styling changes when a page becomes selected, not on
     * each scroll step.
     */
    class MyOnPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int select) {
            setPageSelected(select);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Resets both tabs to grey text with a hidden underline, then highlights the tab for select in
     * red. Any index other than 0 or 1 leaves both tabs unselected. The underline stays red
     * throughout, so only its visibility marks the current tab.
     */
    private void setPageSelected(int select) {
        m_textServer.setSelected(false);
        m_textServer.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineServer.setVisibility(View.INVISIBLE);
        m_lineServer.setBackgroundColor(getResources().getColor(R.color.red));
        m_textNeed.setSelected(false);
        m_textNeed.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineNeed.setVisibility(View.INVISIBLE);
        m_lineNeed.setBackgroundColor(getResources().getColor(R.color.red));
        if (select == 0) {
            m_textServer.setSelected(true);
            m_textServer.setTextColor(getResources().getColor(R.color.red));
            m_lineServer.setVisibility(View.VISIBLE);
            m_lineServer.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (select == 1) {
            m_textNeed.setSelected(true);
            m_textNeed.setTextColor(getResources().getColor(R.color.red));
            m_lineNeed.setVisibility(View.VISIBLE);
            m_lineNeed.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }
}
