/*
 * Handles the user toggling the countdown switch. It reads countDownSecond from the DeviceActivity
 * reached through the DeviceCountDownListener holder and saves a CountDownSetting, or opens device
 * scanning when no connected device is stored.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.evmero.protocol.model.settings.CountDownSetting;

class CountDownSwitchListener implements CompoundButton.OnCheckedChangeListener {
            final DeviceCountDownListener holder;

            CountDownSwitchListener(DeviceCountDownListener holder) {
                this.holder = holder;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Devices p = ((MyApplication) holder.deviceActivity.getApplication()).getMyDevices();
                // This is the connected flag that ConnectStatusListener maintains.
                if (p != null && p.isConnect()) {
                    if (isChecked) {
                        // no countdown time set yet: ask the user to set one first
                        if (holder.deviceActivity.countDownSecond == 0) {

                            holder.deviceActivity.showInfoToast(holder.deviceActivity.getString(R.string.app_set_normal_second));
                            Intent intent = new Intent();
                            intent.setClass(holder.deviceActivity, TimerSettingActivity.class);
                            // Nothing is sent to the device in this branch; instead
                            // TimerSettingActivity receives second 0 and isOpen true.
                            intent.putExtra("second", 0);
                            intent.putExtra("isOpen", true);
                            holder.deviceActivity.startActivity(intent);
                        } else {
                            // Turning the switch on with a stored time, for example 300 seconds,
                            // sends that time with the on flag set.
                            CountDownSetting cds = new CountDownSetting(holder.deviceActivity.countDownSecond, true, true);
                            holder.deviceActivity.saveCountDownSetting(cds);


                        }
                    } else {

                        // Turning the switch off sends the stored seconds unchanged, even when
                        // they are zero, with the on flag cleared.
                        CountDownSetting cds = new CountDownSetting(holder.deviceActivity.countDownSecond, false, true);
                        holder.deviceActivity.saveCountDownSetting(cds);

                    }
                } else {
                    holder.deviceActivity.jumpToDeviceScan();
                }
            }
        }
