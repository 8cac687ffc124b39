/*
 * When run, calls takeMapShot on the SportFinishActivity it was built with, so the activity
 * captures its map.
 */
package com.eltavel.fitup.sport.activity;

class SportFinishRunnable implements Runnable {

    final SportFinishActivity activity;

    SportFinishRunnable(SportFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.takeMapShot();
    }

}
