/*
 * Handles the user toggling the long-sit reminder switch. It saves a LongSeatSetting built from
 * DeviceActivity's stored times and threshold with the new on/off state, or sends the user to
 * device scanning when no connected device is stored.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.evmero.protocol.model.settings.LongSeatSetting;

class LongSeatSwitchListener implements CompoundButton.OnCheckedChangeListener {
            final LongSeatDataListener parent;

            LongSeatSwitchListener(LongSeatDataListener parent) {
                this.parent = parent;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Devices p = ((MyApplication) parent.activity.getApplication()).getMyDevices();
                if (p != null && p.isConnect()) {

                    // The defaults, 08:00 to 20:00 with threshold 30, apply only when both hours
                    // are zero. The minutes and threshold are overwritten too, so a read threshold
                    // of 45 becomes 30.
                    if (parent.activity.longSeatStartHour == 0 && parent.activity.longSeatEndHour == 0) {
                        parent.activity.longSeatStartHour = 8;
                        parent.activity.longSeatStartMinute = 0;
                        parent.activity.longSeatEndHour = 20;
                        parent.activity.longSeatEndMinute = 0;
                        parent.activity.longSeatThreshold = 30;
                    }

                    // isChecked goes straight into the setting and is not stored in settingFlag.
                    LongSeatSetting lss = new LongSeatSetting(parent.activity.longSeatStartHour, parent.activity.longSeatStartMinute,
                            parent.activity.longSeatEndHour, parent.activity.longSeatEndMinute, parent.activity.longSeatThreshold,
                            isChecked);
                    parent.activity.saveLongSeat(lss);
                } else {
                    parent.activity.jumpToDeviceScan();
                }

            }
        }
