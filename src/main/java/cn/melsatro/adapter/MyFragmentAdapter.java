/*
 * Serves ViewPager pages from two parallel lists, fragments and titles, matched by index. The page
 * count comes from the fragments, so titles needs at least as many entries or getPageTitle throws
 * IndexOutOfBoundsException.
 */
package cn.melsatro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager: fragments.get(i) under the tab label titles.get(i) (AllTypeActivity).
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> m_fragments;
    private List<String> m_titles;

    public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        m_fragments = fragments;
        m_titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return m_fragments.get(position);
    }

    @Override
    public int getCount() {
        return m_fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return m_titles.get(position);
    }
}
