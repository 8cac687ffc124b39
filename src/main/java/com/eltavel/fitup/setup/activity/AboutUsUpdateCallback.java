/*
 * Handles the reply to an app update check for the about screen by writing into fields of the
 * activity it holds. onDone shows a progress indicator and onError only hides it. onSuccess hides
 * the progress, parses the JSON into the activity's updateInfo and shows the server's version.
 * Only when showResult is set does it go on to offer an upgrade dialog or say the app is current.
 */
package com.eltavel.fitup.setup.activity;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.setup.bean.CheckUpdateResultBean;
import com.eltavel.fitup.utils.Logger;

class AboutUsUpdateCallback implements ResponseListener {
    final AboutUsActivity activity;
    final boolean showResult;

    AboutUsUpdateCallback(AboutUsActivity activity, boolean showResult) {
        this.activity = activity;
        this.showResult = showResult;
    }

    @Override
    public void onDone() {
        this.activity.showProgress("");
    }

    @Override
    public void onSuccess(String result) {
        Logger.log("AboutUsActivity", "response=" + result);
        this.activity.dismissProgress();
        this.activity.updateInfo = (new Gson()).fromJson(result, CheckUpdateResultBean.class);
        // A failed parse or a nonzero result_code leaves the screen unchanged, though the parsed
        // object is still stored in updateInfo.
        if (this.activity.updateInfo != null && this.activity.updateInfo.getResult_code() == 0) {
            this.activity.newVersionValueView.setText(this.activity.updateInfo.getVersion());
            if (this.showResult) {
                // Compares integer version codes, not version strings, and equal codes count as
                // current; for example, server 12 against local 12 gives the "latest version"
                // toast.
                if (this.activity.updateInfo.getVersionCode() > this.activity.localVersionCode) {
                    // A forceUpdate of exactly 1 picks the forced dialog; every other value gets
                    // the normal, dismissible upgrade dialog.
                    if (this.activity.updateInfo.getForceUpdate() == 1) {
                        this.activity.showForceUpgradeDialog(this.activity.updateInfo.getVersion(), this.activity.updateInfo.getLink());
                    } else {
                        this.activity.showUpgradeDialog(this.activity.updateInfo.getVersion(), this.activity.updateInfo.getLink());
                    }
                } else {
                    this.activity.showInfoToast(this.activity.getString(R.string.app_is_last_version));
                }
            }
        }

    }

    @Override
    public void onError(String message) {
        this.activity.dismissProgress();
    }
}
