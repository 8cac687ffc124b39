/*
 * Shows the home-screen style read from the device. On a successful read it stores the raw style
 * number in defaultValueF and, depending on DeviceActivity's deviceNumber, sets homeStyleValueText
 * to the style label followed by a display number. Each device number has its own mapping from raw
 * number to display number. Raw values outside a mapping leave the text unchanged.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.model.datas.ScreenStyleData;
import com.evmero.protocol.model.enums.EScreenStyle;

class ScreenStyleListener implements IScreenStyleListener {
        final DeviceActivity activity;

        ScreenStyleListener(DeviceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScreenStyleDataChange(ScreenStyleData arg0) {

//			字段有 screenstyle
            Logger.log("DeviceActivity", arg0.toString());
            // Replies with any other status are only logged, and defaultValueF and the label stay
            // as they were.
            if (arg0.getStatus() == EScreenStyle.READ_SUCCESS) {
                // defaultValueF is updated even when deviceNumber matches none of the branches
                // below, so the raw value is kept while the label stays the same.
                activity.defaultValueF = arg0.getscreenStyle();
                // For 221, 502, 501, 505 and 301 the mapping is the same: raw 0, 1 and 2 show 1, 2
                // and 3, and raw 3, for example, changes nothing.
                if (activity.deviceNumber == 221 || activity.deviceNumber == 502) {
                    if (activity.defaultValueF == 0) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "1");
                    } else if (activity.defaultValueF == 1) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "2");
                    } else if (activity.defaultValueF == 2) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "3");
                    }
                } else if (activity.deviceNumber == 501 || activity.deviceNumber == 505) {

                    if (activity.defaultValueF == 0) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "1");
                    } else if (activity.defaultValueF == 1) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "2");
                    } else if (activity.defaultValueF == 2) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "3");
                    }
                } else if (activity.deviceNumber == 301) {
                    if (activity.defaultValueF == 0) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "1");
                    } else if (activity.defaultValueF == 1) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "2");
                    } else if (activity.defaultValueF == 2) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "3");
                    }
                } else if (activity.deviceNumber == 309) {

                    // Ranges are checked in order: raw 0 or 1 shows 1, 2 to 4 shows 2, 5 shows 3,
                    // 6 shows 4, and 7 or 8 shows 5. For example, raw 3 fails the first check and
                    // matches <=4, showing 2, while raw 9 changes nothing.
                    if (activity.defaultValueF <= 1) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "1");
                    } else if (activity.defaultValueF <= 4) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "2");
                    } else if (activity.defaultValueF <= 5) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "3");
                    } else if (activity.defaultValueF <= 6) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "4");
                    } else if (activity.defaultValueF <= 8) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "5");
                    }
                } else if (activity.deviceNumber == 350 || activity.deviceNumber == 362 || activity.deviceNumber == 369) {
                    // For 350, 362 and 369, raw values up to 3 show 1, 4 or 5 show 2, and 6 or 7
                    // show 3; raw 6, for example, skips the first two checks and shows 3.
                    if (activity.defaultValueF <= 3) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "1");
                    } else if (activity.defaultValueF <= 5) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "2");
                    } else if (activity.defaultValueF <= 7) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "3");
                    }
                } else if (activity.deviceNumber == 374) {
                    // Only raw 0 and 1 are mapped here, to 1 and 2; other raw values leave the
                    // label unchanged.
                    if (activity.defaultValueF == 0) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "1");
                    } else if (activity.defaultValueF == 1) {
                        activity.homeStyleValueText.setText(activity.getString(R.string.app_style) + "2");
                    }
                }

            }

        }
    }
