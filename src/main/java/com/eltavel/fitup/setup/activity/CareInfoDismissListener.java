/*
 * Click handler that closes the activity's dateDialog. It keeps only the activity reference passed
 * to its constructor.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class CareInfoDismissListener implements View.OnClickListener {
    final CareInfoActivity careInfoActivity;

    @Override
    public void onClick(View view) {
        careInfoActivity.dateDialog.dismiss();
    }

    CareInfoDismissListener(final CareInfoActivity ca) {
        careInfoActivity = ca;
    }
}
