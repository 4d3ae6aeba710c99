/*
 * Backs a ViewPager with a title list and a fragment list through FragmentPagerAdapter, which
 * keeps fragments it has created. getCount reads the fragment list's size, so that list must be
 * non-null, and titles must cover every fragment position.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTitlePagerAdapter extends FragmentPagerAdapter{
    private List<String> titles;
    private List<Fragment> fragments;

    public FragmentTitlePagerAdapter(FragmentManager fm, List titles, List fragments) {
        super(fm);
        this.titles = titles;
        this.fragments=fragments;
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
        return titles.get(position);
    }
}
