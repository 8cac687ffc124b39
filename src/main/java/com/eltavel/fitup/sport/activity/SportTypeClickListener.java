/*
 * Handles the back, band and phone buttons of the sport type screen: back finishes the activity,
 * band jumps the pager to the first page, and phone jumps to the last page.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

import com.eltavel.fitup.R;

class SportTypeClickListener implements View.OnClickListener {

    final SportTypeActivity activity;

    SportTypeClickListener(SportTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                activity.finish();
                break;
            case R.id.ib_band:
                activity.viewPager.setCurrentItem(0);
                break;
            case R.id.ib_phone:
                // The last index is count - 1, so with a single page both the band and phone
                // buttons land on page 0.
                int count = activity.viewPager.getAdapter().getCount();
                activity.viewPager.setCurrentItem(count - 1);
                break;
        }
    }
}
