/*
 * Handles the tap on the upgrade button of the About screen's upgrade dialog: it closes the
 * dialog, checks the download URL and, when the URL looks like a direct APK link, starts the
 * download and saves the returned download id in preferences.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ApkDownloader;
import com.eltavel.fitup.utils.PrefsUtils;

class AboutUsUpgradeClickListener implements View.OnClickListener {

    final AboutUsActivity activity;
    final String url;

    AboutUsUpgradeClickListener(AboutUsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it closes even when the URL is rejected below.
        activity.dismissForceUpgradeDialog();
        if (url == null || url.isEmpty()) {
            activity.showInfoToast(activity.getString(R.string.app_upgrade_fail));
            return;
        }
        if (url.startsWith("http") && url.endsWith(".apk")) {
            long downloadId = ApkDownloader.downloadApk(activity.getApplicationContext(), url, activity.getString(R.string.app_upgrade), activity.getString(R.string.app_upgrade_content));
            PrefsUtils.setUpgradeId(activity.getApplicationContext(), downloadId);
        } else {
            activity.showInfoToast(activity.getString(R.string.app_upgrade_url_error));
        }
    }
}
