/*
 * Backs a ViewPager with a fragment list and a title list through FragmentStatePagerAdapter, which
 * may destroy off-screen fragments and keep their saved state. A null or empty fragment list
 * yields zero pages.
 */
package com.galtavel.yingshi.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TitledStatePagerAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fragments;
    List<String> titles;


    public TitledStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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
        // titles is indexed with the same position as fragments, so it needs at least as many
        // entries.
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
