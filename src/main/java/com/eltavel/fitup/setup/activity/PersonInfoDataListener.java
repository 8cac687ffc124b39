/*
 * Receives person-info operation statuses from the protocol layer and writes each one to the log
 * under the UserInfoActivity tag; no screen state changes.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.eltavel.fitup.utils.Logger;

/**
 * Listens to person info changes
 */
class PersonInfoDataListener implements IPersonInfoDataListener {

    private final UserInfoActivity activity;

    PersonInfoDataListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnPersoninfoDataChange(EOprateStauts status) {
        Logger.log("UserInfoActivity", status.toString());
    }
}
