/*
 * Logs each women data report from the band under the FemaleActivity tag; nothing is stored or
 * shown. A null report throws at toString.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.WomenData;

class WomenDataLogListener implements IWomenDataListener {
    final FemaleActivity activity;

    WomenDataLogListener(FemaleActivity femaleActivity) {
        this.activity = femaleActivity;
    }

    @Override
    public void onWomenDataChange(WomenData womenData) {
        String str = "womenData=" + womenData.toString();
        Logger.info("FemaleActivity", str);
    }
}
