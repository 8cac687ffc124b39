/*
 * Routes share dialog choices on the band sport info screen to screenshot shares. Named channels
 * close the dialog first and share with the flag false, and each differs only in its SHARE_MEDIA
 * constant.
 */
package com.eltavel.fitup.sport.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.eltavel.fitup.widget.ShareDialog;

class SportInfoShareListener implements ShareDialog.ShareListener {

    final BandSportInfoActivity activity;

    SportInfoShareListener(BandSportInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWechatShare() {
        activity.dismissShareDialog();
        activity.shareScreenshot(SHARE_MEDIA.WEIXIN, false);
    }

    @Override
    public void onWechatFriendShare() {
        activity.dismissShareDialog();
        activity.shareScreenshot(SHARE_MEDIA.WEIXIN_CIRCLE, false);
    }

    @Override
    public void onWeiboShare() {
        activity.dismissShareDialog();
        activity.shareScreenshot(SHARE_MEDIA.SINA, false);
    }

    @Override
    public void onQqShare() {
        activity.dismissShareDialog();
        activity.shareScreenshot(SHARE_MEDIA.QQ, false);
    }

    @Override
    public void onQzoneShare() {
        activity.dismissShareDialog();
        activity.shareScreenshot(SHARE_MEDIA.QZONE, false);
    }

    @Override
    public void onFacebookShare() {
        activity.dismissShareDialog();
        activity.shareScreenshot(SHARE_MEDIA.FACEBOOK, false);
    }

    @Override
    public void onWhatsappShare() {
        activity.dismissShareDialog();
        activity.shareScreenshot(SHARE_MEDIA.WHATSAPP, false);
    }

    @Override
    public void onTwitterShare() {
        activity.dismissShareDialog();
        activity.shareScreenshot(SHARE_MEDIA.TWITTER, false);
    }

    /**
     * Telegram only closes the dialog; no share is started.
     */
    @Override
    public void onTelegramShare() {
        activity.dismissShareDialog();
    }

    @Override
    public void onLineShare() {
        activity.dismissShareDialog();
        activity.shareScreenshot(SHARE_MEDIA.LINE, false);
    }

    /**
     * Skype also just closes the dialog.
     */
    @Override
    public void onSkypeShare() {
        activity.dismissShareDialog();
    }

    /**
     * The "more" choice leaves the dialog open and is the one path that passes true.
     */
    @Override
    public void onMoreShare() {
        activity.shareScreenshot(SHARE_MEDIA.MORE, true);
    }
}
