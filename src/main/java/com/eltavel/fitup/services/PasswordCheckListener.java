/*
 * Accepts or rejects the band after its password check. A passing check whose device number is in
 * AppConstants.deviceNums marks DeviceSettings verified and stores the result; any other number
 * stops reconnecting and disconnects.
 */
package com.eltavel.fitup.services;

import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EPwdStatus;

import java.util.Arrays;

class PasswordCheckListener implements IPwdDataListener {

    final BlueToothConnectService service;

    PasswordCheckListener(BlueToothConnectService service) {
        this.service = service;
    }

    @Override
    public void onPwdDataChange(final PwdData pwdData) {
        // Failed or null results do nothing, so the link stays open without being verified.
        if (pwdData != null && (pwdData.getmStatus() == EPwdStatus.CHECK_SUCCESS || pwdData.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS)) {
            int number = pwdData.getDeviceNumber();
            if (Arrays.asList(AppConstants.deviceNums).contains(number)) {
                DeviceSettings.getInstance().setDeviceVerified(true);
                DeviceSettings.getInstance().setPwdData(pwdData);
            } else {
                // Clearing reconnectEnabled before disconnecting keeps the resulting disconnect
                // from scheduling a retry.
                service.reconnectEnabled = false;
                service.disconnectWatch();
            }
        }
    }
}
