/*
 * Updates the menu button icon of HealthDataInfoActivity when the pager selects a page, and brings
 * the option layout back if it is hidden.
 */
package com.eltavel.fitup.band.activity;

import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;

import com.eltavel.fitup.R;

class HealthPageChangeListener implements ViewPager.OnPageChangeListener {
    final HealthDataInfoActivity activity;

    HealthPageChangeListener(HealthDataInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0, 2 and 3 get the more icon and page 1 gets the share icon; any other position
        // changes nothing. Example: selecting page 1 decodes icon_share into a new bitmap and, if
        // optionLayoutVisible is false, calls showOptionLayout().
        if (position == 0) {
            activity.menuButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_more));
            // Checking the flag first keeps showOptionLayout() from running again when the layout
            // is already shown.
            if(!activity.optionLayoutVisible) activity.showOptionLayout();
        }
        if (position == 1) {
            activity.menuButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_share));
            if(!activity.optionLayoutVisible) activity.showOptionLayout();
        }
        if (position == 2) {
            activity.menuButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_more));
            if(!activity.optionLayoutVisible) activity.showOptionLayout();
        }
        if (position == 3) {
            activity.menuButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_more));
            if(!activity.optionLayoutVisible) activity.showOptionLayout();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
