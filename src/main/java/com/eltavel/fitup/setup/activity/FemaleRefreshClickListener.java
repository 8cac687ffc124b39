/*
 * Click handler that only asks the activity to refresh its screen, with no checks or state of its
 * own.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class FemaleRefreshClickListener implements View.OnClickListener {
    final FemaleActivity activity;

    FemaleRefreshClickListener(FemaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refresh();
    }
}
