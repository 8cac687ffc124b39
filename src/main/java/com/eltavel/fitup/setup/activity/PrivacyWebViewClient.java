/*
 * Keeps privacy-page navigation inside the same WebView and reports each load outcome to
 * PrivacyActivity through its shared loading, loadFailed, agreeButton and progressBar fields.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PrivacyWebViewClient extends WebViewClient{
    final PrivacyActivity activity;

    PrivacyWebViewClient(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // Returning true tells WebView that the app handled the link, and the explicit loadUrl
        // then opens it in this view instead of in another app.
        webView.loadUrl(s);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loading = false;
        activity.loadFailed = false;
        activity.agreeButton.setEnabled(true);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // An error still enables the agree button but sets loadFailed to true. Unlike
        // onPageFinished, it leaves the progress bar's visibility as it is.
        super.onReceivedError(view, request, error);
        activity.loading = false;
        activity.loadFailed = true;
        activity.agreeButton.setEnabled( true);
    }
}
