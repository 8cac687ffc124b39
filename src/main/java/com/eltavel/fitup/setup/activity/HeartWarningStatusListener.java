/*
 * Turns the band's reply to a heart warning command into user feedback. The reply is logged; a
 * status of OPEN_SUCCESS or CLOSE_SUCCESS gives a success toast, and any other status gives a
 * failure toast.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.model.datas.HeartWaringData;
import com.evmero.protocol.operate.HeartWarningOperate;

class HeartWarningStatusListener implements IHeartWaringDataListener {
    final HeartRateSettingActivity activity;

    HeartWarningStatusListener(HeartRateSettingActivity heartRateSettingActivity) {
        this.activity = heartRateSettingActivity;
    }

    @Override
    public void onHeartWaringDataChange(HeartWaringData heartWaringData) {
        // A null reply is ignored, with no log and no toast.
        if (heartWaringData != null) {
            String statusStr = heartWaringData.toString();
            Logger.info("HeartRateSettingActivity", statusStr);
            boolean isSuccess = (heartWaringData.getStatus() == HeartWarningOperate.HWStatus.OPEN_SUCCESS)
                    || (heartWaringData.getStatus() == HeartWarningOperate.HWStatus.CLOSE_SUCCESS);
            // Open and close outcomes both count as success, so the toast does not say which state
            // the band ended in.
            if (isSuccess) {
                activity.showSuccessToast(activity.getString(R.string.app_setting_success));
            } else {
                activity.showInfoToast(activity.getString(R.string.app_setting_fail));
            }
        }
    }
}
