/*
 * Runnable that calls UserInfoActivity.showSoftInput when run, so the call can be posted to a
 * handler or delayed instead of made at once.
 */
package com.eltavel.fitup.setup.activity;

/**
 * Runnable to show soft input
 */
class DelayedRefreshRunnable implements Runnable {

    private final UserInfoActivity activity;

    DelayedRefreshRunnable(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showSoftInput();
    }
}
