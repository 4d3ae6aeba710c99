/*
 * Backs a ViewPager with a fragment list and a matching title list through
 * FragmentStatePagerAdapter, which can drop pages that are off screen and keep only their saved
 * state. A null or empty fragment list counts as zero pages. getItem and getPageTitle index the
 * lists directly, so titles must cover every fragment position.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentStateTabAdapter extends FragmentStatePagerAdapter{
    List<Fragment> fragments;
    List<String> titles;


    public FragmentStateTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return isEmpty() ? 0 : fragments.size();
    }

    boolean isEmpty() {
        return (fragments == null || fragments.size() == 0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
