/*
 * When run, posts message 7 to the upgrade activity's handler, which it reaches through the owning
 * progress listener.
 */
package com.eltavel.fitup.setup.activity;

class DfuCompleteRunnable implements Runnable {
    final UpgradeProgressListener owner;

    DfuCompleteRunnable(UpgradeProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.handler.sendEmptyMessage(7);
    }
}
