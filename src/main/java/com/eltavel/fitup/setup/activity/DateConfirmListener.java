/*
 * Confirms the date picker. It joins the picked year, month and day into a dash-separated date,
 * shows it, saves it as the last period day, closes the picker and refreshes. When band notify is
 * on, it also pushes the setting to a connected band.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.dao.FemaleSettingDao;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.PrefsUtils;

class DateConfirmListener implements View.OnClickListener {
    final FemaleActivity activity;

    DateConfirmListener(FemaleActivity femaleActivity) {
        this.activity = femaleActivity;
    }

    @Override
    public void onClick(View v) {
        // Day strings come from the zero-padded day list, e.g. "07". The dash format matches the
        // split CycleModeSwitchListener uses when it reopens the picker.
        String selectedDate = activity.selectedYear + "-" + activity.selectedMonth + "-" + activity.selectedDay;
        activity.lastPicked = selectedDate;
        activity.lastMenstrualDateView.setText(selectedDate);
        if (activity.setting != null) {
            activity.setting.setLastDay(selectedDate);
            if (activity.settingManager == null) {
                activity.settingManager = new FemaleSettingDao(activity);
            }
            activity.settingManager.update(activity.setting);
        }
        activity.dismissDatePicker();
        activity.refresh();
        if (PrefsUtils.isFemaleBandNotify(activity.getApplicationContext())) {
            Devices device = ((MyApplication) activity.getApplication()).getMyDevices();
            if (device != null && device.isConnect() && DeviceSettings.getInstance().isFlagOne()) {
                activity.syncSettingToDevice(activity.setting);
            }
        }
    }
}
