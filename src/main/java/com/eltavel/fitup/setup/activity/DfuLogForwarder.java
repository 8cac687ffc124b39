/*
 * DFU log listener bound to the upgrade screen; the callback body is empty, so log events change
 * nothing.
 */
package com.eltavel.fitup.setup.activity;

import no.nordicsemi.android.dfu.DfuLogListener;

class DfuLogForwarder implements DfuLogListener {
    final UpgradeActivity activity;

    DfuLogForwarder(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogEvent(String deviceAddress, int level, String message) {

    }
}
