/*
 * Only page selection is handled. The selected page's date drives the label, the today button, the
 * left and right buttons and, while the fragment is alive, the page render. The position is
 * checked against the pager list first, so a missing list or an out-of-range position does
 * nothing.
 */
package com.eltavel.fitup.band.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;

/**
 * Keeps the date label, the today button, the arrow buttons and the shown data in step with the
 * selected day page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeFragment fragment;

    PageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.homePagers != null && position < fragment.homePagers.size()) {
            String dateStr = fragment.homePagers.get(position).getDate();
            // The page's date string is parsed to millis and reformatted as month and day for the
            // label.
            fragment.dateView.setText(DateUtil2.formatMonthDay(DateUtil2.parseDateToMillis(dateStr)));

            // INVISIBLE keeps the today button's space in the layout while it is hidden on today's
            // page.
            if (dateStr.equals(fragment.today)) {
                fragment.todayView.setVisibility(View.INVISIBLE);
            } else {
                fragment.todayView.setVisibility(View.VISIBLE);
            }
            //向左向右按钮
            if (position == 0) {
                fragment.leftButton.setEnabled(false);
                if (fragment.homePagers.size() == 0) {
                    fragment.rightButton.setEnabled(false);
                } else {
                    fragment.rightButton.setEnabled(true);
                }
            } else if (position == fragment.homePagers.size() - 1) {
                fragment.leftButton.setEnabled(true);
                fragment.rightButton.setEnabled(false);
            } else {
                fragment.leftButton.setEnabled(true);
                fragment.rightButton.setEnabled(true);
            }

            // The page is rendered only while the fragment is alive.
            if (fragment.alive) {
                fragment.showPagerPosition(position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
