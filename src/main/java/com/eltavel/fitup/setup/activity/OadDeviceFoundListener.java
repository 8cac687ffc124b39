/*
 * When the OAD library reports a found device, starts the DFU transfer on the upgrade activity;
 * the reported address is not used.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.oad.OnFindOadDeviceListener;

class OadDeviceFoundListener implements OnFindOadDeviceListener {
    final UpgradeActivity activity;

    OadDeviceFoundListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void findOadDevice(String address) {
        activity.startDfu();
    }
}
