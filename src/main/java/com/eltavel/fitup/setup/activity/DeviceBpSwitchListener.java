/*
 * Handles the blood pressure switch on DeviceActivity. With no connected band it opens the scan
 * screen and changes nothing. Otherwise it records the switch in connectFlag, fills in defaults
 * when both values are zero, and passes a BpSetting to savePrivateBpSetting. The listener reads
 * and writes the activity's bpHighValue, bpLowValue and connectFlag fields directly, so defaults
 * written here stay in place for later toggles and for the private BP screen.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.evmero.protocol.model.settings.BpSetting;

/**
 * Turns the private blood pressure setting on or off, keeping the two pending values as the high
 * and low readings.
 */
class DeviceBpSwitchListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The screen whose fields carry the pending values; it is read and written on every toggle.
     */
    final DeviceActivity activity;

    DeviceBpSwitchListener(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MyApplication application = (MyApplication) activity.getApplication();
        Devices devices = application.getMyDevices();
        // The connection check comes first, so no field is touched and no setting is sent while
        // the band is missing or disconnected.
        if (devices == null || !devices.isConnect()) {
            activity.jumpToDeviceScan();
            return;
        }
        if (isChecked) {
            // connectFlag mirrors the switch: true here, false in the off branch.
            activity.connectFlag = true;
            // Both values being zero means none were set yet. In that case 120 over 80 is saved,
            // and PrivateBpActivity opens with only those two extras.
            if (activity.bpHighValue == 0 && activity.bpLowValue == 0) {
                activity.bpHighValue = 120;
                activity.bpLowValue = 80;
                BpSetting setting = new BpSetting(true, activity.bpHighValue, activity.bpLowValue);
                activity.savePrivateBpSetting(setting);
                // The save is requested before the screen opens, so PrivateBpActivity receives the
                // same 120 and 80 that were just sent.
                Intent intentBp = new Intent();
                intentBp.setClass(activity, PrivateBpActivity.class);
                intentBp.putExtra("bpHigh", activity.bpHighValue);
                intentBp.putExtra("bpLow", activity.bpLowValue);
                activity.startActivity(intentBp);
            } else {
                BpSetting setting = new BpSetting(true, activity.bpHighValue, activity.bpLowValue);
                activity.savePrivateBpSetting(setting);
            }
        } else {
            activity.connectFlag = false;
            // Switching off still sends values, so zeros are first replaced with the same 120 and
            // 80 defaults.
            if (activity.bpHighValue == 0 && activity.bpLowValue == 0) {
                activity.bpHighValue = 120;
                activity.bpLowValue = 80;
            }
            BpSetting setting = new BpSetting(false, activity.bpHighValue, activity.bpLowValue);
            activity.savePrivateBpSetting(setting);
        }
    }
}
