/*
 * Listens for countdown data from the device and shows a success toast when the status reports
 * that a countdown setting was applied; every other status is ignored.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.enums.ECountDownStatus;

class CountDownDataListener implements ICountDownListener {
        final DeviceActivity activity;

        CountDownDataListener(DeviceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void OnCountDownDataChange(CountDownData arg0) {
            //设置倒计时，设置成功回调
            if (arg0.getStatus() == ECountDownStatus.COUNT_SETTING) {
                activity.showSuccessToast(activity.getString(R.string.app_setting_success));
            }

        }
    }
