/*
 * Runnable that starts the DFU transfer on the upgrade activity whenever it runs.
 */
package com.eltavel.fitup.setup.activity;

class UpgradeCheckRunnable implements Runnable {
    final UpgradeActivity activity;

    UpgradeCheckRunnable(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startDfu();
    }
}
