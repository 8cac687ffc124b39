/*
 * Handles the confirm button of the upgrade dialog in AboutUsActivity. It closes the dialog, then
 * either starts downloading the APK at the given url or shows an error toast.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ApkDownloader;
import com.eltavel.fitup.utils.PrefsUtils;

class UpgradeClickListener implements android.view.View.OnClickListener{

    final AboutUsActivity activity;
    final String url;

    UpgradeClickListener(AboutUsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {

        activity.dismissUpgradeDialog();

        if (url != null && !url.isEmpty()) {
            // Accepts any url that starts with http (so https too) and ends in .apk; a url ending
            // in .zip, for example, gets the url-error toast.
            if (url.startsWith("http") && url.endsWith(".apk")) {
                long id = ApkDownloader.downloadApk(activity.getApplicationContext(), url, activity.getString(R.string.app_upgrade), activity.getString(R.string.app_upgrade_content));
                PrefsUtils.setUpgradeId(activity.getApplicationContext(), id);
            } else {
                activity.showInfoToast(activity.getString(R.string.app_upgrade_url_error));
            }
        } else {
            activity.showInfoToast(activity.getString(R.string.app_upgrade_fail));
        }
    }
}
