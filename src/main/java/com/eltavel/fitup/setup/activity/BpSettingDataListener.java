/*
 * Applies blood-pressure settings read from the device to DeviceActivity by storing the high and
 * low pressures, setting connectFlag and the private-BP switch from the detect model, then
 * attaching a BpSwitchListener so later user toggles are saved.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.enums.EBPDetectModel;

class BpSettingDataListener implements IBPSettingDataListener {
        final DeviceActivity activity;

        BpSettingDataListener(DeviceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDataChange(BpSettingData bpSettingData) {
            // A null update is ignored, leaving the stored values and the switch as they were.
            if (bpSettingData != null) {
                Logger.log("DeviceActivity", bpSettingData.toString());
                EBPDetectModel model = bpSettingData.getModel();
                activity.bpHighValue = bpSettingData.getHighPressure();
                activity.bpLowValue = bpSettingData.getLowPressure();

                // Detached first because setChecked fires the change listener, which would save a
                // setting back to the device.
                activity.privateBpSwitch.setOnCheckedChangeListener(null);
                if (model == EBPDetectModel.DETECT_MODEL_PRIVATE) {
                    activity.connectFlag = true;
                    activity.privateBpSwitch.setChecked(true);
                } else {
                    activity.connectFlag = false;
                    activity.privateBpSwitch.setChecked(false);
                }
                activity.privateBpSwitch.setOnCheckedChangeListener(new BpSwitchListener(this));
            }
        }
    }
