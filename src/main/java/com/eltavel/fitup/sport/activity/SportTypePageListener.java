/*
 * Keeps the sport type description text and the band and phone button images in step with the
 * pager while it scrolls. The pager holds either one page, shown as phone sport, or two pages,
 * with band at 0 and phone at 1.
 */
package com.eltavel.fitup.sport.activity;

import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;

import com.eltavel.fitup.R;

class SportTypePageListener implements ViewPager.OnPageChangeListener {

    final SportTypeActivity activity;

    SportTypePageListener(SportTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager reports the leftmost visible page here. During a swipe between pages 0 and 1,
        // the band labels therefore stay until page 1 is fully in view.
        if (position == 0) {
            // With a single page, page 0 is treated as the phone page, so the phone image is
            // selected and the band image is not.
            if (activity.viewPager.getAdapter().getCount() == 1) {
                activity.typeDescText.setText(activity.getString(R.string.app_phone_sport));
                activity.bandButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.move_band_unselected));
                activity.phoneButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.move_phone_selected));
            } else {
                activity.typeDescText.setText(activity.getString(R.string.app_band_sport));
                activity.bandButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.move_band_selected));
                activity.phoneButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.move_phone_unselected));
            }
        } else if (position == 1) {
            activity.typeDescText.setText(activity.getString(R.string.app_phone_sport));
            activity.bandButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.move_band_unselected));
            activity.phoneButton.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.move_phone_selected));
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
