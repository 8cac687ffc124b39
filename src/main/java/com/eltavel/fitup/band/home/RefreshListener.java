/*
 * Runs on a pull-to-refresh of the home page and branches on whether the app's stored device is
 * connected. When connected, the progress animation starts. If the device settings' first flag is
 * set, listeners and sync are aligned with the band's settings; otherwise the device password is
 * confirmed first. When not connected, the connection banner and update time are shown and the
 * animation stops.
 */
package com.eltavel.fitup.band.home;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.d_2;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSettingData;

class RefreshListener implements d_2 {

    final HomeFragment fragment;

    RefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a_(h refreshLayout) {
        Logger.log("HomeFragment", "onRefresh");
        boolean isConnected = ((MyApplication) fragment.getHostActivity().getApplication()).getMyDevices().isConnect();
        if (isConnected) {
            fragment.updateTimeLayout.setVisibility(View.GONE);
            // The image is set to the animated drawable before starting it, so the cast on the
            // next line holds on this path.
            fragment.progressView.setImageResource(R.drawable.anmition_point);
            ((AnimationDrawable) (fragment.progressView.getDrawable())).start();
            if (DeviceSettings.getInstance().isFlagOne()) {
                CustomSettingData customSettingData = DeviceSettings.getInstance().getCustomSetting();
                if (customSettingData != null) {
                    // Find-phone listening follows the band's custom setting: it is registered
                    // only for SUPPORT_OPEN and unregistered otherwise, and a null setting leaves
                    // it untouched.
                    if (customSettingData.getFindPhoneUi() == EFunctionStatus.SUPPORT_OPEN) {
                        ((MyApplication) fragment.getHostActivity().getApplication()).registerFindPhoneListener();
                    } else {
                        ((MyApplication) fragment.getHostActivity().getApplication()).unRegisterFindPhoneListener();
                    }
                }
                // Without the third flag the personal-info sync runs; with it only the device step
                // count is refreshed.
                if (!DeviceSettings.getInstance().isFlagThree()) {
                    fragment.syncPersonInfoFromUser();
                } else {
                    fragment.refreshDeviceStep();
                }
                // Phone listening follows the band's social message setting in the same way,
                // registered only for SUPPORT_OPEN.
                if (DeviceSettings.getInstance().getSocialMsgData().getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                    ((MyApplication) fragment.getHostActivity().getApplication()).regiestPhoneListener();
                } else {
                    ((MyApplication) fragment.getHostActivity().getApplication()).unRegiestPhoneListener();
                }
            } else {
                // The stored device password is sent together with the phone's 24-hour time
                // setting.
                fragment.confirmDevicePassword(PrefsUtils.getDevicePwd(fragment.getHostActivity().getApplicationContext()),
                        SystemUtils.is24HourFormat(fragment.getHostActivity().getApplicationContext()));
            }
        } else {
            fragment.connectStatusLayout.setVisibility(View.VISIBLE);
            fragment.updateTimeLayout.setVisibility(View.VISIBLE);
            fragment.refreshLayout.n(false);
            ((AnimationDrawable) (fragment.progressView.getDrawable())).stop();
            fragment.refreshLayout.b(false);
        }
    }
}
