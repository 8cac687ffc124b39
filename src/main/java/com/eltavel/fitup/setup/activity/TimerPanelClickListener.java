/*
 * Closes the quick-setting dialog when its panel is tapped; the picked values stay in the
 * activity's text fields.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class TimerPanelClickListener implements View.OnClickListener {
    final TimerSettingActivity activity;

    TimerPanelClickListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissQuickSettingDialog();
    }
}
