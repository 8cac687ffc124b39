/*
 * Applies heart-rate warning settings read from the device to DeviceActivity. It stores the open
 * flag and the high and low limits, syncs the reminder switch, and attaches a
 * HeartWarningSwitchListener that uses those fields.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.model.datas.HeartWaringData;

class HeartWarningDataListener implements IHeartWaringDataListener {
        final DeviceActivity activity;

        HeartWarningDataListener(DeviceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onHeartWaringDataChange(
                HeartWaringData heartWaringData) {
            Logger.log("DeviceActivity", heartWaringData.toString());


            activity.heartWarningOpen = heartWaringData.isOpen();
            activity.heartWarningHigh = heartWaringData.getHeartHigh();
            activity.heartWarningLow = heartWaringData.getHeartLow();


            // Detached during setChecked so this device-driven update does not trigger a save back
            // to the device.
            activity.rateRemindSwitch.setOnCheckedChangeListener(null);
            if (activity.heartWarningOpen) {
                activity.rateRemindSwitch.setChecked(true);
            } else {
                activity.rateRemindSwitch.setChecked(false);
            }
            // A new listener is attached on every update.
            activity.rateRemindSwitch.setOnCheckedChangeListener(new HeartWarningSwitchListener(this));

        }
    }
