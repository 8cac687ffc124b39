/*
 * A long press opens the save dialog. Returning false reports the event as not consumed, so a
 * regular click listener on the view may also fire.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class QrCodeLongClickListener implements View.OnLongClickListener {
    final QrCodeActivity activity;

    QrCodeLongClickListener(QrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showSaveDialog();
        return false;
    }
}
