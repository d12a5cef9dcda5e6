/*
 * Hosts three pages in a ViewPager under three header tabs: a requirement list and a supply list,
 * both given the type extra from the starting intent, and an equipment list with no arguments. Tab
 * taps set the pager page, and each selected page restyles the tabs through setPageSelected. The
 * tab-to-page mapping is crossed: the server tab shows page 1 and the need tab shows page 0. The
 * click handlers, the fragment order and setPageSelected must therefore change together. Both
 * title-bar image handlers open SearchActivity with the same type value 2.
 */
package cn.melsatro.activity.homePage.technology;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsatro.MyApplication;
import cn.melsatro.R;
import cn.melsatro.activity.homePage.SearchActivity;
import cn.melsatro.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TechnologyNewActivity extends BaseActivity {

    private MyApplication m_application;

    private List<Fragment> listFragment = new ArrayList<Fragment>();

    private LinearLayout m_layoutNeed;
    private ImageView m_lineNeed;
    private TextView m_textNeed;
    private LinearLayout m_layoutServer;
    private TextView m_textServer;
    private ImageView m_lineServer;
    private LinearLayout m_layoutDevice;
    private TextView m_textDevice;
    private ImageView m_lineDevice;
    private ViewPager m_viewpager;
    private String m_szType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_technology;
    }

    @Override
    protected void initVariables() {
        m_application = (MyApplication) getApplication();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Null if the intent has no type extra; the value is passed as is to both list fragments.
        m_szType = getIntent().getStringExtra("type");

        setTitle("产学研");
        // Both right images start hidden, but their icons are still set, so showing them needs
        // only setShowRight1Image or setShowRight2Image.
        setShowRight1Image(false);
        setResourceRight1Image(R.mipmap.icon_search);
        setShowRight2Image(false);
        setResourceRight2Image(R.mipmap.icon_search);

        updateSuccessView();

        //技术服务
        m_layoutServer = (LinearLayout) findViewById(R.id.layout_server);
        m_textServer = (TextView) findViewById(R.id.text_server);
        m_lineServer = (ImageView) findViewById(R.id.line_server);

        //技术需求
        m_layoutNeed = (LinearLayout) findViewById(R.id.layout_need);
        m_textNeed = (TextView) findViewById(R.id.text_need);
        m_lineNeed = (ImageView) findViewById(R.id.line_need);

        //设备
        m_layoutDevice = (LinearLayout) findViewById(R.id.layout_device);
        m_textDevice = (TextView) findViewById(R.id.text_device);
        m_lineDevice = (ImageView) findViewById(R.id.line_device);

        m_viewpager = getViewById(R.id.m_viewpager);
        //技术服务
        m_layoutServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 1 holds the supply fragment, so the server tab maps to index 1, not 0.
                m_viewpager.setCurrentItem(1);
            }
        });
        //技术需求
        m_layoutNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewpager.setCurrentItem(0);
            }
        });
        //设备
        m_layoutDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_viewpager.setCurrentItem(2);
            }
        });

        //需求 (0)
        Fragment technologyFragmentOne = new TechnologyRequrieFragment();
        Bundle bundlesOne = new Bundle();
        bundlesOne.putString("type", m_szType);
        technologyFragmentOne.setArguments(bundlesOne);
        listFragment.add(technologyFragmentOne);
        //服务 (1)
        Fragment technologyFragmentSecond = new TechnologySupplyFragment();
        Bundle bundlesSecond = new Bundle();
        bundlesSecond.putString("type", m_szType);
        technologyFragmentSecond.setArguments(bundlesSecond);
        listFragment.add(technologyFragmentSecond);
        //设备 (2)
        listFragment.add(new EquipmentFragment());

        m_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        m_viewpager.setAdapter(adapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用 super，不保存状态
    }

    @Override
    public void action_Right1Image(View view) {

        Intent intentSearch = new Intent(this, SearchActivity.class);
        intentSearch.putExtra("type", 2);
        startActivity(intentSearch);
        this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    @Override
    public void action_Right2Image(View v) {

        Intent intentSearch = new Intent(this, SearchActivity.class);
        intentSearch.putExtra("type", 2);
        startActivity(intentSearch);
        this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    @Override
    protected void loadData() {
        // Clicking the need tab moves to page 0. setPageSelected(0) then highlights that tab
        // directly instead of depending on the page listener.
        m_layoutNeed.performClick();
        setPageSelected(0);
    }

    /**
     * Page count and order come straight from listFragment, so indices 0 to 2 match the order the
     * fragments were added in initViews.
     */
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

    class MyOnPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int select) {
            // Called for taps and swipes alike, since tab taps only change the current item.
            setPageSelected(select);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Resets all three tabs to grey with hidden underlines, then highlights one: 1 is the server
     * tab, 0 the need tab and 2 the device tab. Any other index leaves none selected.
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
        // The device underline colour is not reset here, which makes no difference while it is
        // hidden; it is set to red when selected.
        m_textDevice.setSelected(false);
        m_textDevice.setTextColor(getResources().getColor(R.color.tvc6));
        m_lineDevice.setVisibility(View.INVISIBLE);
        if (select == 1) {
            m_textServer.setSelected(true);
            m_textServer.setTextColor(getResources().getColor(R.color.red));
            m_lineServer.setVisibility(View.VISIBLE);
            m_lineServer.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (select == 0) {
            m_textNeed.setSelected(true);
            m_textNeed.setTextColor(getResources().getColor(R.color.red));
            m_lineNeed.setVisibility(View.VISIBLE);
            m_lineNeed.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (select == 2) {
            m_textDevice.setSelected(true);
            m_textDevice.setTextColor(getResources().getColor(R.color.red));
            m_lineDevice.setVisibility(View.VISIBLE);
            m_lineDevice.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }
}
