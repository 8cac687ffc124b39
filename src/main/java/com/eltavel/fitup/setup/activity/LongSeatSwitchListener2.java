package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.evmero.protocol.model.settings.LongSeatSetting;

class LongSeatSwitchListener2 implements CompoundButton.OnCheckedChangeListener {

    final DeviceActivity activity;

    LongSeatSwitchListener2(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MyApplication application = (MyApplication) activity.getApplication();
        Devices devices = application.getMyDevices();
        if (devices == null || !devices.isConnect()) {
            activity.jumpToDeviceScan();
            return;
        }
        // A zero start hour and zero end hour together count as unset. All five values, including
        // minutes and threshold, are then replaced and stay on the activity for later saves.
        if (activity.defaultValueA == 0 && activity.defaultValueC == 0) {
            activity.defaultValueA = 8;
            activity.defaultValueB = 0;
            activity.defaultValueC = 20;
            activity.defaultValueD = 0;
            activity.defaultValueE = 30;
        }
        LongSeatSetting mLongSeatSetting = new LongSeatSetting(activity.defaultValueA, activity.defaultValueB,
                activity.defaultValueC, activity.defaultValueD,
                activity.defaultValueE, isChecked);
        activity.saveLongSeat(mLongSeatSetting);
    }
}
