/*
 * Click listener whose only action is to dismiss the home fragment's guide dialog.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class ReconnectClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    ReconnectClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissGuideDialog();
    }
}
