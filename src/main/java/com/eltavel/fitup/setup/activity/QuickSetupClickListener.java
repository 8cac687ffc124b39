/*
 * Visitor login: closes the visitor dialog and then leaves the login screen. A visitor with no
 * stored record goes to quick setup, and one who has a record goes to the device scan.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.view.View;

import com.eltavel.fitup.setup.dao.VisitDao;

/**
 * 游客登录按钮
 */
class QuickSetupClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    QuickSetupClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissVisitorDialog();
        // The store is created only on first use and is then reused on later clicks.
        if (activity.userInfoStore == null) {
            activity.userInfoStore = new VisitDao(activity);
        }
        // A null record means no visitor profile has been saved, so setup must be completed first;
        // both branches pass type 0 and finish the login activity.
        if (activity.userInfoStore.loadVisit() == null) {
            Intent intent = new Intent();
            intent.setClass(activity, QuickSetupActivity.class);
            intent.putExtra("type", 0);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity.getApplication(), DeviceScanActivity.class);
            intent.putExtra("type", 0);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
