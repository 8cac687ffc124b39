/*
 * Handles check changes of a switch on FemaleActivity by editing the activity's shared female
 * setting, saving it through a FemaleSettingDao and pushing it to the band. When checked, it
 * stores activity.pendingDate either directly with setLastDay or, as a day count from the stored
 * last day, with setLengh. In begin mode, unchecking opens the date picker instead. Each save is
 * followed by refresh and, when band notify is on and a connected device passes the DeviceSettings
 * check, by syncSettingToDevice.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.dao.FemaleSettingDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.PrefsUtils;

/**
 * beginFlag decides whether this switch sets the last period day or the period length.
 */
class CycleModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final FemaleActivity activity;

    CycleModeSwitchListener(FemaleActivity femaleActivity) {
        this.activity = femaleActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.beginFlag) {
            if (isChecked) {
                if (activity.setting != null) {
                    activity.setting.setLastDay(activity.pendingDate);
                    // The DAO is created on first use and kept on the activity, so this and the
                    // other FemaleActivity listeners share one instance.
                    if (activity.settingManager == null) {
                        activity.settingManager = new FemaleSettingDao(activity);
                    }
                    activity.settingManager.update(activity.setting);
                    activity.refresh();
                    // The local save always happens. The device push is skipped when band notify
                    // is off, no device is set, it is disconnected, or isFlagOne is false.
                    if (PrefsUtils.isFemaleBandNotify(activity.getApplicationContext())) {
                        Devices device = ((MyApplication) activity.getApplication()).getMyDevices();
                        if (device != null && device.isConnect() && DeviceSettings.getInstance().isFlagOne()) {
                            activity.syncSettingToDevice(activity.setting);
                        }
                    }
                }
            } else {
                // Seeds the picker with the shown date, or today's date when the view is empty.
                // The text is expected as dash-separated year-month-day, so the split gives the
                // three parts passed on.
                String lastDateStr = activity.lastMenstrualDateView.getText().toString().trim();
                if (lastDateStr.isEmpty()) {
                    lastDateStr = DateUtil2.getCurrentDate();
                }
                String[] dateParts = lastDateStr.split("-");
                activity.showDatePicker(dateParts[0], dateParts[1], dateParts[2]);
            }
        } else if (isChecked) {
            if (activity.setting != null) {
                long lastDayMillis = DateUtil2.parseDateToMillis(activity.setting.getLastDay());
                long selectedDateMillis = DateUtil2.parseDateToMillis(activity.pendingDate);
                // The length counts both end days: whole days between the two parsed dates, plus
                // one. A pendingDate 4 days (345600000 ms) after lastDay gives 5. Integer division
                // drops any partial day.
                int duration = ((int) ((selectedDateMillis - lastDayMillis) / 86400000L)) + 1;
                activity.setting.setLengh(duration);
                if (activity.settingManager == null) {
                    activity.settingManager = new FemaleSettingDao(activity);
                }
                activity.settingManager.update(activity.setting);
                activity.refresh();
                if (PrefsUtils.isFemaleBandNotify(activity.getApplicationContext())) {
                    Devices device = ((MyApplication) activity.getApplication()).getMyDevices();
                    if (device != null && device.isConnect() && DeviceSettings.getInstance().isFlagOne()) {
                        activity.syncSettingToDevice(activity.setting);
                    }
                }
            }
        } else {
            // Unchecking in length mode is refused: a hint is shown and menstrualBeginSwitch is
            // forced back on.
            activity.showInfoToast(activity.getString(R.string.app_choose_other_end));
            activity.menstrualBeginSwitch.setChecked(true);
        }
    }
}
