/*
 * Runnable that toggles the soft keyboard on the timer settings screen each time it runs.
 */
package com.eltavel.fitup.setup.activity;

class TimerRefreshRunnable implements Runnable {
    final TimerSettingActivity activity;

    TimerRefreshRunnable(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleKeyboard();
    }
}
