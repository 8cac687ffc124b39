/*
 * Page-change listener for the sport view pager that forwards each newly selected page index to
 * the fragment's selectTab; scroll progress and scroll state changes are ignored.
 */
package com.eltavel.fitup.sport.callback;

import android.support.v4.view.ViewPager;

class SportPageChangeListener implements ViewPager.OnPageChangeListener {
    final SportFragment fragment;

    SportPageChangeListener(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
