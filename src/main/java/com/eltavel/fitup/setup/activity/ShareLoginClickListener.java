/*
 * On click, closes the privacy dialog and starts fetching account info from the third-party
 * platform given at construction.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方平台登录
 */
class ShareLoginClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    private final SHARE_MEDIA media;

    ShareLoginClickListener(LoginActivity activity, SHARE_MEDIA media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPrivacyDialog();
        activity.fetchPlatformInfo(media);
    }
}
