/*
 * Shows a set of swipeable pages with a tab strip, chosen by the "title" extra of the launching
 * intent, and opens on the page given by the "which" extra. initVariables reads both extras.
 * initViews then binds the pager and tab views, builds index-aligned lists of fragments and labels
 * in initData, hands them to MyFragmentAdapter in initTabAndViewPager, and finally selects the
 * start page. initData must run after the tab view is bound, because one branch hides it, and
 * before initTabAndViewPager, which reads both lists.
 */
package cn.melsatro.activity.homePage;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.melsatro.R;
import cn.melsatro.activity.homePage.kejijr.KJJRFragment;
import cn.melsatro.activity.homePage.meeting.MeetingFragment;
import cn.melsatro.activity.homePage.technology.ExpertFragment;
import cn.melsatro.adapter.MyFragmentAdapter;
import cn.melsatro.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 所有类型的新闻（滑动切换）
 */
public class AllTypeActivity extends BaseActivity {

    private Context m_context;
    private String m_title;
    /**
     * Index of the page shown first; it is 0 when the intent carries no "which" extra.
     */
    private int m_which;
    private ViewPager m_viewPager;
    private TabLayout m_tabLayout;
    /**
     * Pages and their labels stay index-aligned: listTitles.get(i) labels listFragments.get(i),
     * and the adapter receives both lists together.
     */
    private List<Fragment> listFragments;
    private List<String> listTitles;
    private MyFragmentAdapter fragmentPagerAdapter;

    @Override
    public int getMainLayout() {
        return R.layout.activity_all_type;
    }

    @Override
    protected void initVariables() {
        m_title = getIntent().getStringExtra("title");
        m_which = getIntent().getIntExtra("which", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(m_title);
        m_viewPager = findViewById(R.id.view_pager);
        m_tabLayout = findViewById(R.id.tab_layout);
        initData();
        initTabAndViewPager();
        // This runs after the adapter is set, so the pager already has its pages when it is asked
        // to move.
        m_viewPager.setCurrentItem(m_which);
    }

    @Override
    protected void loadData() {

        // Nothing is fetched at activity level, so the screen is switched to its loaded state at
        // once.
        updateSuccessView();
    }

    /**
     * Fills both lists according to m_title. The title must be non-null, because a switch on a
     * null String throws NullPointerException. A title that matches no case leaves both lists
     * empty, so the pager has no pages. Each fragment gets its own tab label under the "title"
     * argument key.
     */
    private void initData() {
        listFragments = new ArrayList<>();
        listTitles = new ArrayList<>();
        switch (m_title) {
            // Three pages: a KJJRFragment, a Type1Fragment and a Type2Fragment, labelled in that
            // order.
            case "科技金融":
                Fragment kjjrFragment = new KJJRFragment();
                Bundle bundle0 = new Bundle();
                bundle0.putString("title", "融资需求");
                kjjrFragment.setArguments(bundle0);
                listFragments.add(kjjrFragment);
                Fragment kjCPFragment = new Type1Fragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "金融产品");
                kjCPFragment.setArguments(bundle1);
                listFragments.add(kjCPFragment);
                Fragment kjJGFragment = new Type2Fragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "金融机构");
                kjJGFragment.setArguments(bundle2);
                listFragments.add(kjJGFragment);
                listTitles.add("融资需求");
                listTitles.add("金融产品");
                listTitles.add("金融机构");
                break;

            // Two Type2Fragment pages followed by a MeetingFragment, each told apart by its
            // "title" argument.
            case "科技服务":
                Fragment JGFragment = new Type2Fragment();
                Bundle jgbundle = new Bundle();
                jgbundle.putString("title", "服务机构");
                JGFragment.setArguments(jgbundle);
                listFragments.add(JGFragment);

                Fragment CPFragment = new Type2Fragment();
                Bundle cpbundle = new Bundle();
                cpbundle.putString("title", "服务产品");
                CPFragment.setArguments(cpbundle);
                listFragments.add(CPFragment);

                MeetingFragment HYFragment = new MeetingFragment();
                Bundle hybundle = new Bundle();
                hybundle.putString("title", "会议服务");
                HYFragment.setArguments(hybundle);
                listFragments.add(HYFragment);

                listTitles.add("服务机构");
                listTitles.add("服务产品");
                listTitles.add("会议服务");
                break;

            // An ExpertFragment page followed by a Type2Fragment page.
            case "科技人才":
                Fragment zjkFragment = new ExpertFragment();
                Bundle bundle5 = new Bundle();
                bundle5.putString("title", "专家库");
                zjkFragment.setArguments(bundle5);
                listFragments.add(zjkFragment);

                Fragment rcxqFragment = new Type2Fragment();
                Bundle bundle6 = new Bundle();
                bundle6.putString("title", "人才需求");
                rcxqFragment.setArguments(bundle6);
                listFragments.add(rcxqFragment);
                listTitles.add("专家库");
                listTitles.add("人才需求");
                break;

            // There is only one page here, so the tab strip is hidden. This is why m_tabLayout
            // must be bound before initData runs.
            case "企业风采":
                m_tabLayout.setVisibility(View.GONE);
                Fragment qyfcFragment = new Type2Fragment();
                Bundle bundle12 = new Bundle();
                bundle12.putString("title", "企业风采");
                qyfcFragment.setArguments(bundle12);
                listFragments.add(qyfcFragment);
                listTitles.add("企业风采");
                break;

            // Four Type2Fragment pages that differ only in their "title" argument.
            case "金乡大蒜":
                Fragment dsjhFragment = new Type2Fragment();
                Bundle bundle7 = new Bundle();
                bundle7.putString("title", "大蒜节会");
                dsjhFragment.setArguments(bundle7);
                listFragments.add(dsjhFragment);

                Fragment cyzcFragment = new Type2Fragment();
                Bundle bundle8 = new Bundle();
                bundle8.putString("title", "产业政策");
                cyzcFragment.setArguments(bundle8);
                listFragments.add(cyzcFragment);

                Fragment qyxxFragment = new Type2Fragment();
                Bundle bundle9 = new Bundle();
                bundle9.putString("title", "企业信息");
                qyxxFragment.setArguments(bundle9);
                listFragments.add(qyxxFragment);

                Fragment zjxxFragment = new Type2Fragment();
                Bundle bundle10 = new Bundle();
                bundle10.putString("title", "专家信息");
                zjxxFragment.setArguments(bundle10);
                listFragments.add(zjxxFragment);
                listTitles.add("大蒜节会");
                listTitles.add("产业政策");
                listTitles.add("企业信息");
                listTitles.add("专家信息");
                break;

        }

    }

    /**
     * Adds one tab per label, then attaches the adapter and links the tabs to the pager. After
     * that, choosing a tab moves the pager and swiping moves the tab selection.
     */
    private void initTabAndViewPager() {
        for (String strTitle : listTitles) {
            m_tabLayout.addTab(m_tabLayout.newTab().setText(strTitle));
        }
        fragmentPagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), listFragments, listTitles);
        m_viewPager.setAdapter(fragmentPagerAdapter);
        //将TabLayout和ViewPager关联起来。
        m_tabLayout.setupWithViewPager(m_viewPager);
        m_tabLayout.setTabsFromPagerAdapter(fragmentPagerAdapter);
        m_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }


}
