/*
 * Reacts to the user toggling the private blood-pressure switch. If a connected device is stored,
 * it saves a BpSetting through DeviceActivity; otherwise it sends the user to device scanning. It
 * reads and writes the bpHighValue, bpLowValue and connectFlag fields that BpSettingDataListener
 * filled in from the device.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.evmero.protocol.model.settings.BpSetting;

class BpSwitchListener implements CompoundButton.OnCheckedChangeListener {
            final BpSettingDataListener parent;

            BpSwitchListener(BpSettingDataListener parent) {
                this.parent = parent;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Devices p = ((MyApplication) parent.activity.getApplication()).getMyDevices();

                // Nothing is saved unless the application holds a device that
                // ConnectStatusListener has marked connected.
                if (p != null && p.isConnect()) {
                    if (isChecked) {
                        parent.activity.connectFlag = true;
                        // Both values zero means none were read, so the 120/80 defaults are saved
                        // and PrivateBpActivity opens with them as the bpHigh and bpLow extras. If
                        // only one value is non-zero, for example 0/85, the current values are
                        // saved unchanged and no screen opens.
                        if (parent.activity.bpHighValue == 0 && parent.activity.bpLowValue == 0) {
                            parent.activity.bpHighValue = 120;
                            parent.activity.bpLowValue = 80;

                            BpSetting bpSetting = new BpSetting(true, parent.activity.bpHighValue, parent.activity.bpLowValue);
                            parent.activity.savePrivateBpSetting(bpSetting);
                            Intent intent = new Intent();
                            intent.setClass(parent.activity, PrivateBpActivity.class);
                            intent.putExtra("bpHigh", parent.activity.bpHighValue);
                            intent.putExtra("bpLow", parent.activity.bpLowValue);
                            parent.activity.startActivity(intent);
                        } else {
                            BpSetting bpSetting = new BpSetting(true, parent.activity.bpHighValue, parent.activity.bpLowValue);
                            parent.activity.savePrivateBpSetting(bpSetting);
                        }


                    } else {
                        parent.activity.connectFlag = false;
                        // Turning the switch off also replaces a 0/0 pair with 120/80 before
                        // saving, but it opens no screen.
                        if (parent.activity.bpHighValue == 0 && parent.activity.bpLowValue == 0) {
                            parent.activity.bpHighValue = 120;
                            parent.activity.bpLowValue = 80;
                        }
                        BpSetting bpSetting = new BpSetting(false, parent.activity.bpHighValue, parent.activity.bpLowValue);
                        parent.activity.savePrivateBpSetting(bpSetting);
                    }
                } else {
                    parent.activity.jumpToDeviceScan();
                }

            }
        }
