/*
 * Shows the app privacy policy in a WebView and lets the user accept it. loadPolicyPage picks the
 * page by locale. It also sets the loading and loadFailed flags, hides the error text and shows
 * the progress bar at zero, while a WebViewClient and WebChromeClient built with this activity
 * receive the page events. Accepting returns result code 3 to the caller and closes, and back
 * closes with no result set. A tap on the content area retries the load only when the flags show
 * the last attempt ended and failed.
 */
package com.eltavel.fitup.setup.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.api.BaseUrl;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.SystemUtils;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both addresses use the base that BaseUrl.get returns for the privacy key, or its fallback,
     * and differ only in the language suffix of the static page.
     */
    private final String chinesePolicyUrl = BaseUrl.get("fitup.privacy.base", "https://api.vendor.example/") + "static/App_Privacy_Policy_zh.html";
    private final String englishPolicyUrl = BaseUrl.get("fitup.privacy.base", "https://api.vendor.example/") + "static/App_Privacy_Policy_en.html";

    private ImageButton backButton;
    private TextView titleView;
    ProgressBar progressBar;
    private RelativeLayout contentLayout;
    private WebView webView;
    private TextView loadErrorView;
    Button agreeButton;

    /**
     * Package-visible flags read by onClick; loadPolicyPage sets loading to true and loadFailed to
     * false at the start of each attempt.
     */
    boolean loadFailed;
    boolean loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        bindViews();
        initViews();
        setListeners();
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        webView = (WebView) findViewById(R.id.wv_privacy);
        loadErrorView = (TextView) findViewById(R.id.tv_load_error);
        agreeButton = (Button) findViewById(R.id.btn_agree);
    }

    private void initViews() {
        applyTypefaces();
        loadErrorView.setVisibility(View.INVISIBLE);
        // JavaScript and both clients are set before loadPolicyPage runs, so the first load
        // already uses them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        webView.setWebChromeClient(new PrivacyWebChromeClient(this));

        loadPolicyPage();
    }

    private void loadPolicyPage() {
        loading = true;
        loadFailed = false;

        loadErrorView.setVisibility(View.INVISIBLE);

        progressBar.setVisibility(View.VISIBLE);
        // Reset to zero so a retry does not start from the previous attempt's progress.
        progressBar.setProgress(0);

        if(SystemUtils.isChineseLocale(getApplicationContext())) {
            webView.loadUrl(chinesePolicyUrl);
        } else {
            webView.loadUrl(englishPolicyUrl);
        }
    }

    private void applyTypefaces() {
        titleView.setTypeface(FontManager.getInstance(getApplicationContext()).getSourceHanMedium());
        loadErrorView.setTypeface(FontManager.getInstance(getApplicationContext()).getSourceHanRegular());
        agreeButton.setTypeface(FontManager.getInstance(getApplicationContext()).getSourceHanMedium());
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_agree:
                // Result code 3 lets the caller tell acceptance apart from a back press, which
                // finishes without setting a result.
                setResult(3);
                finish();
                break;
            case R.id.rl_content:
                // Tapping the content retries only after a finished, failed load
                if(!loading && loadFailed) {
                    loadPolicyPage();
                }
                break;
        }
    }
}
