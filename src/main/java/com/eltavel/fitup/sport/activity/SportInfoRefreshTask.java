/*
 * Runnable whose only job is to call takeMapShot on SportInfoActivity when it runs.
 */
package com.eltavel.fitup.sport.activity;

class SportInfoRefreshTask implements Runnable {
    final SportInfoActivity activity;

    SportInfoRefreshTask(SportInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.takeMapShot();
    }
}
