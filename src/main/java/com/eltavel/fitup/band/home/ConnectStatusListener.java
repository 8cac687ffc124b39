/*
 * Reacts to connection changes reported by the protocol library by updating HomeFragment's device
 * flag and screen. Status 16 marks the device connected. Status 32 resets the device settings and
 * marks it disconnected. Any other status is only logged.
 */
package com.eltavel.fitup.band.home;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;

class ConnectStatusListener extends IABleConnectStatusListener {
    final HomeFragment homeFragment;

    ConnectStatusListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onConnectStatusChanged(String mac, int status) {
        Logger.log("HomeFragment","connect state ="+status);
        if (status == 16) {
            homeFragment.devices.setConnect(true);
            // Posts message 2 to the fragment's handler after the connection flag changes; the
            // disconnect branch posts the same message.
            homeFragment.handler.sendEmptyMessage(2);
        } else if (status == 32) {
            DeviceSettings.getInstance().reset();
            homeFragment.devices.setConnect(false);
            homeFragment.handler.sendEmptyMessage(2);

            // On disconnect the update time layout is shown again and the progress animation
            // stopped. progressView's drawable must be an AnimationDrawable, or the cast throws
            // ClassCastException.
            homeFragment.updateTimeLayout.setVisibility(View.VISIBLE);
            homeFragment.refreshLayout.n(false);
            ((AnimationDrawable) (homeFragment.progressView.getDrawable())).stop();
        }
    }
}
