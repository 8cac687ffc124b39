/*
 * Timer step for the home screen. It stops the fragment's refresh timer when the fragment is
 * paused or refreshLayout.p() returns true. Otherwise it reads steps from the watch only while
 * isFlagOne() is true.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.utils.DeviceSettings;

import java.util.TimerTask;

class HomeRefreshTask extends TimerTask {
    final HomeFragment fragment;

    HomeRefreshTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.paused) {
            fragment.stopRefreshTimer();
        } else if (fragment.refreshLayout.p()) {
            fragment.stopRefreshTimer();
        } else if (DeviceSettings.getInstance().isFlagOne()) {
            fragment.readStepFromWatch();
        }

    }
}
