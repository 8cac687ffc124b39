/*
 * Logs the women data the watch reports to the settings screen; nothing else is done with the
 * value.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.WomenData;

class SettingsWomenDataListener implements IWomenDataListener {
    final SettingsActivity activity;

    SettingsWomenDataListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWomenDataChange(WomenData womenData) {
        Logger.debug("SettingsActivity", "womenData=" + womenData.toString());
    }
}
