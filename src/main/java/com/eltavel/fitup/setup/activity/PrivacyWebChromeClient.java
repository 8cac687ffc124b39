/*
 * Follows page-load progress of the privacy page's WebView. While loading, it shows and fills the
 * activity's progress bar. At 100 it clears the loading and loadFailed flags, enables the agree
 * button and hides the bar.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PrivacyWebChromeClient extends WebChromeClient{
    final PrivacyActivity activity;

    PrivacyWebChromeClient(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if(newProgress==100) {
            activity.loading = false;
            activity.loadFailed = false;
            activity.agreeButton.setEnabled( true);
            activity.progressBar.setVisibility(View.GONE);
        }else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        }
    }
}
