/*
 * Receives the band's reply to turning the sitting reminder on or off and shows a success or
 * failure toast on the long-sit settings activity.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.model.datas.LongSeatData;
import com.evmero.protocol.operate.LongSeatOperater;

/**
 * 久坐状态监听
 */
class LongSeatResultListener implements ILongSeatDataListener {

    private final LongSitSettingActivity activity;

    LongSeatResultListener(LongSitSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongSeatDataChange(LongSeatData longSeatData) {
        // Null data produces no toast at all.
        if (longSeatData != null) {
            Logger.log("LongSitSettingActivity", "longSeatData=" + longSeatData.toString());
            // An open and a close count as the same success; every other status, including ones
            // not named here, shows the failure toast.
            if (longSeatData.getStatus() == LongSeatOperater.LSStatus.OPEN_SUCCESS ||
                    longSeatData.getStatus() == LongSeatOperater.LSStatus.CLOSE_SUCCESS) {
                activity.showSuccessToast(activity.getString(R.string.app_setting_success));
            } else {
                activity.showInfoToast(activity.getString(R.string.app_setting_fail));
            }
        }
    }
}
