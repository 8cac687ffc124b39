/*
 * Does the same logging as WomenDataLogListener, with the message built inline. Each women data
 * report goes to the info log under the FemaleActivity tag, and nothing else changes.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.WomenData;

class WomenDataLogListenerCopy implements IWomenDataListener {
    final FemaleActivity activity;

    WomenDataLogListenerCopy(FemaleActivity femaleActivity) {
        this.activity = femaleActivity;
    }

    @Override
    public void onWomenDataChange(WomenData womenData) {
        Logger.info("FemaleActivity", "womenData=" + womenData.toString());
    }
}
