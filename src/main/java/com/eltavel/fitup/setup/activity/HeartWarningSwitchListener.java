/*
 * Handles the user toggling the heart-rate reminder switch. It saves a HeartWaringSetting built
 * from DeviceActivity's warning fields, or sends the user to device scanning when no connected
 * device is stored.
 */
package com.eltavel.fitup.setup.activity;

import android.widget.CompoundButton;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.evmero.protocol.model.settings.HeartWaringSetting;

class HeartWarningSwitchListener implements CompoundButton.OnCheckedChangeListener {
            final HeartWarningDataListener parent;

            HeartWarningSwitchListener(HeartWarningDataListener parent) {
                this.parent = parent;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Devices p = ((MyApplication) parent.activity.getApplication()).getMyDevices();
                if (p != null && p.isConnect()) {

                    // A 0/0 pair means no limits were read, so 120 high and 30 low are used and
                    // kept in the activity; a pair such as 0/40 is sent unchanged.
                    if (parent.activity.heartWarningHigh == 0 && parent.activity.heartWarningLow == 0) {
                        parent.activity.heartWarningHigh = 120;
                        parent.activity.heartWarningLow = 30;
                    }

                    // The new state is stored before the setting is built, so the activity's
                    // fields match what is saved.
                    parent.activity.heartWarningOpen = isChecked;

                    HeartWaringSetting hws = new HeartWaringSetting(parent.activity.heartWarningHigh,
                            parent.activity.heartWarningLow, parent.activity.heartWarningOpen);
                    parent.activity.saveHeartWarning(hws);
                } else {
                    parent.activity.jumpToDeviceScan();
                }

            }
        }
