/*
 * Receives women data from the device on SettingsActivity and only logs it at info level. Nothing
 * is stored, and the activity reference is not read.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.WomenData;

class WomenDataLogger implements IWomenDataListener {

    final SettingsActivity activity;

    WomenDataLogger(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWomenDataChange(WomenData womenData) {
        Logger.info("SettingsActivity", "womenData=" + womenData.toString());
    }
}
