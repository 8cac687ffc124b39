/*
 * Routes each button of the share dialog to SportShareTypeActivity. Most handlers close the dialog
 * and share the screenshot to the matching SHARE_MEDIA target, passing false as the second
 * argument.
 */
package com.eltavel.fitup.sport.activity;

import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareTypeShareListener implements ShareDialog.ShareListener {
    final SportShareTypeActivity activity;

    ShareTypeShareListener(SportShareTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWechatShare() {
        // The dialog is dismissed first, so it is no longer showing when shareScreenshot starts.
        this.activity.dismissShareDialog();
        this.activity.shareScreenshot(SHARE_MEDIA.WEIXIN, false);
    }

    @Override
    public void onWechatFriendShare() {
        this.activity.dismissShareDialog();
        this.activity.shareScreenshot(SHARE_MEDIA.WEIXIN_CIRCLE, false);
    }

    @Override
    public void onWeiboShare() {
        this.activity.dismissShareDialog();
        this.activity.shareScreenshot(SHARE_MEDIA.SINA, false);
    }

    @Override
    public void onQqShare() {
        this.activity.dismissShareDialog();
        this.activity.shareScreenshot(SHARE_MEDIA.QQ, false);
    }

    @Override
    public void onQzoneShare() {
        this.activity.dismissShareDialog();
        this.activity.shareScreenshot(SHARE_MEDIA.QZONE, false);
    }

    @Override
    public void onFacebookShare() {
        this.activity.dismissShareDialog();
        this.activity.shareScreenshot(SHARE_MEDIA.FACEBOOK, false);
    }

    @Override
    public void onWhatsappShare() {
        this.activity.dismissShareDialog();
        this.activity.shareScreenshot(SHARE_MEDIA.WHATSAPP, false);
    }

    @Override
    public void onTwitterShare() {
        this.activity.dismissShareDialog();
        this.activity.shareScreenshot(SHARE_MEDIA.TWITTER, false);
    }

    /**
     * Telegram only closes the dialog; no share is started.
     */
    @Override
    public void onTelegramShare() {
        this.activity.dismissShareDialog();
    }

    @Override
    public void onLineShare() {
        this.activity.dismissShareDialog();
        this.activity.shareScreenshot(SHARE_MEDIA.LINE, false);
    }

    /**
     * Skype likewise only closes the dialog without sharing.
     */
    @Override
    public void onSkypeShare() {
        this.activity.dismissShareDialog();
    }

    /**
     * This is the only handler that leaves the dialog open and passes true, and it sends the
     * screenshot to the generic MORE target.
     */
    @Override
    public void onMoreShare() {
        this.activity.shareScreenshot(SHARE_MEDIA.MORE, true);
    }
}
