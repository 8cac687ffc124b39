/*
 * Keeps ShowPictureInfoActivity's position in step with the pager and updates its counter text on
 * each page selection; scroll callbacks do nothing.
 */
package com.eltavel.fitup.setup.activity;

import android.support.v4.view.ViewPager;

class ShowPictureInfoPageListener implements ViewPager.OnPageChangeListener {
    final ShowPictureInfoActivity activity;

    ShowPictureInfoPageListener(ShowPictureInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
        // Shows a one-based index over the list size; for example, page 0 of 5 pictures reads
        // "1/5".
        activity.indexView.setText((activity.position + 1) + "/" + activity.pictures.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
