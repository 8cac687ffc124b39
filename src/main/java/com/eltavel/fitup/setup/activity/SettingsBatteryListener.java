/*
 * Handles battery readings from the watch protocol on the settings screen. Battery levels 1 to 4
 * select the 25, 50, 75 or 100 power icon. The handler then advances a sync chain gated by the
 * DeviceSettings flags three, five and four: the first flag still false decides whether person
 * info, custom settings or language is synced next. Only one of these requests starts per
 * callback.
 */
package com.eltavel.fitup.setup.activity;

import android.graphics.BitmapFactory;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.model.datas.BatteryData;

class SettingsBatteryListener implements IBatteryDataListener {
    final SettingsActivity activity;

    SettingsBatteryListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(BatteryData data) {
        if (data != null) {
            int batteryLevel = data.getBatteryLevel();
            // Any level outside 1 to 4 leaves the current icon unchanged.
            if (batteryLevel == 1) {
                activity.powerIcon.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.setting_power_25));
            } else if (batteryLevel == 2) {
                activity.powerIcon.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.setting_power_50));
            } else if (batteryLevel == 3) {
                activity.powerIcon.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.setting_power_75));
            } else if (batteryLevel == 4) {
                activity.powerIcon.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.setting_power_100));
            }
        }
        // This chain step runs even when data is null, because it sits outside the null check.
        if (!DeviceSettings.getInstance().isFlagThree()) {
            activity.syncPersonInfoFromUser();
        } else if (!DeviceSettings.getInstance().isFlagFive()) {
            activity.syncCustomSettingFromDevice();
        } else if (!DeviceSettings.getInstance().isFlagFour()) {
            activity.syncLanguageSetting();
        }
    }
}
