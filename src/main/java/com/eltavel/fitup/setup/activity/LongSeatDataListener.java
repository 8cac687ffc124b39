/*
 * Applies long-seat settings read from the device to DeviceActivity. It stores the open flag, the
 * start and end times and the threshold, sets the long-sit switch to match, and attaches a
 * LongSeatSwitchListener to handle later toggles.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.model.datas.LongSeatData;

class LongSeatDataListener implements ILongSeatDataListener {
        final DeviceActivity activity;

        LongSeatDataListener(DeviceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLongSeatDataChange(LongSeatData longSeatData) {
            Logger.log("DeviceActivity", longSeatData.toString());


            // The open flag is kept in settingFlag, which LongSeatSwitchListener does not update
            // when the user toggles the switch.
            activity.settingFlag = longSeatData.isOpen();
            activity.longSeatStartHour = longSeatData.getStartHour();
            activity.longSeatStartMinute = longSeatData.getStartMinute();
            activity.longSeatEndHour = longSeatData.getEndHour();
            activity.longSeatEndMinute = longSeatData.getEndMinute();
            activity.longSeatThreshold = longSeatData.getThreshold();


            // Detached so that setChecked here does not trigger a save back to the device.
            activity.longSitRemindSwitch.setOnCheckedChangeListener(null);
            if (activity.settingFlag) {
                activity.longSitRemindSwitch.setChecked(true);
            } else {
                activity.longSitRemindSwitch.setChecked(false);
            }
            activity.longSitRemindSwitch.setOnCheckedChangeListener(new LongSeatSwitchListener(this));

        }
    }
