/*
 * Turns the band's cycle reminder on or off. The choice is stored through PrefsUtils and, for a
 * connected device passing the DeviceSettings check, either the full setting or a none state is
 * sent.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;

class CycleReminderSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final FemaleActivity activity;

    CycleReminderSwitchListener(FemaleActivity femaleActivity) {
        this.activity = femaleActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no loaded setting the toggle is ignored entirely, including the stored preference.
        if (activity.setting != null) {
            if (isChecked) {
                // The preference is written before the device check, so it changes even when
                // nothing can be sent. The other FemaleActivity listeners read this same flag
                // before syncing.
                PrefsUtils.setFemaleBandNotify(activity.getApplicationContext(), true);
                Logger.info("FemaleActivity", "type=" + activity.setting.getType());
                Devices device = ((MyApplication) activity.getApplication()).getMyDevices();
                if (device != null && device.isConnect() && DeviceSettings.getInstance().isFlagOne()) {
                    activity.syncSettingToDevice(activity.setting);
                }
            } else {
                PrefsUtils.setFemaleBandNotify(activity.getApplicationContext(), false);
                Devices device = ((MyApplication) activity.getApplication()).getMyDevices();
                if (device != null && device.isConnect() && DeviceSettings.getInstance().isFlagOne()) {
                    activity.setNoneStateToDevice(activity.setting);
                }
            }
        }
    }
}
