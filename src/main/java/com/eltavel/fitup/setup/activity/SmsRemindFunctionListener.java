/*
 * Caches the function support data the watch reports to the reminder screen. Non-null data is
 * logged and stored in DeviceSettings; null leaves the cached value unchanged.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;

class SmsRemindFunctionListener implements IDeviceFuctionDataListener {
    final SmsRemindSettingActivity activity;

    SmsRemindFunctionListener(SmsRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFunctionSupportDataChange(FunctionDeviceSupportData data) {
        if (data != null) {
            Logger.info("SmsRemindSetting", "functionDeviceSupportData=" + data.toString());
            // Each report replaces the previous one, so the latest data wins.
            DeviceSettings.getInstance().setDeviceSupportData(data);
        }
    }
}
