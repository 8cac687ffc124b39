package com.eltavel.fitup.sport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves pages from a fixed fragment list that the caller supplies; the list alone sets the page
 * count and order.
 */
public class SportFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public SportFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions map straight to list indices, so the list must not shrink while the pager can
        // still ask for an old position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
