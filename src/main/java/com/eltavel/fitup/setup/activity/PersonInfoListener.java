/*
 * Receives the device's result for a personal-info sync and only logs its status under the
 * WeightListActivity tag, so neither success nor failure changes anything on screen.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.eltavel.fitup.utils.Logger;

class PersonInfoListener implements IPersonInfoDataListener {

    final WeightListActivity activity;

    PersonInfoListener(WeightListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnPersoninfoDataChange(EOprateStauts eOprateStauts) {
        Logger.log("WeightListActivity", eOprateStauts.toString());

    }

}
