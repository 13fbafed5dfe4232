/*
 * Feeds a fixed set of fragments and their tab titles to a ViewPager, matched by index. Both lists
 * are kept by reference, so any change the caller makes shows up on the next read.
 */
package com.meldara.yibian3.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tab 页的 Fragment 适配器。标题和页面按序号对应；两个列表都由调用者持有，标题每次现取
 */
public class CommonPageAdapter extends FragmentPagerAdapter {

    protected List<String> titles;
    protected List<Fragment> fragments;

    public CommonPageAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If the title list is shorter than the fragment list, this throws
        // IndexOutOfBoundsException for the extra tabs.
        return titles.get(position);
    }
}
