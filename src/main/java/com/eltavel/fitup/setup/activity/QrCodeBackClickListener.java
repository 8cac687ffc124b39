/*
 * Closes the save dialog through dismissSaveDialog when clicked, leaving the QR code unsaved.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class QrCodeBackClickListener implements View.OnClickListener {
    final QrCodeActivity activity;

    QrCodeBackClickListener(QrCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismissSaveDialog();
    }
}
