/*
 * Closes the tag editor when the footer view is tapped; this handler does not save the text in the
 * editor.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class TimerFooterClickListener implements View.OnClickListener {
    final TimerSettingActivity activity;

    TimerFooterClickListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissTagEditor();
    }
}
