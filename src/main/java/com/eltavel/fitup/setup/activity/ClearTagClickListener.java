/*
 * Tap handler that empties the tag text field on the timer settings screen; no other state
 * changes.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class ClearTagClickListener implements View.OnClickListener {
    final TimerSettingActivity activity;

    ClearTagClickListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tagEditText.setText("");
    }
}
