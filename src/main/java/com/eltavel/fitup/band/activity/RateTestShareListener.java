/*
 * Turns share dialog button presses into shares from RateTestShareActivity. Handlers that share
 * first close the dialog through dismissShareDialog() and then call captureAndShare() with their
 * own SHARE_MEDIA constant and false. The capture and share therefore run after the dialog has
 * closed. The listener keeps no state beyond its activity reference.
 */
package com.eltavel.fitup.band.activity;

import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sends each ShareDialog choice made in RateTestShareActivity to captureAndShare() with the matching
 * SHARE_MEDIA platform.
 */
class RateTestShareListener implements ShareDialog.ShareListener {
    /**
     * The activity owning the dialog and the capture and share logic; it is assigned once in the
     * constructor.
     */
    final RateTestShareActivity activity;

    RateTestShareListener(RateTestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWechatShare() {
        // Closing the dialog before captureAndShare() runs is the order every sharing handler here
        // follows.
        activity.dismissShareDialog();
        activity.captureAndShare(SHARE_MEDIA.WEIXIN, false);
    }

    @Override
    public void onWechatFriendShare() {
        activity.dismissShareDialog();
        // WEIXIN_CIRCLE is a separate SHARE_MEDIA target from the WEIXIN used by onWechatShare(),
        // so the two WeChat buttons share to different places.
        activity.captureAndShare(SHARE_MEDIA.WEIXIN_CIRCLE, false);
    }

    @Override
    public void onWeiboShare() {
        activity.dismissShareDialog();
        activity.captureAndShare(SHARE_MEDIA.SINA, false);
    }

    @Override
    public void onQqShare() {
        activity.dismissShareDialog();
        activity.captureAndShare(SHARE_MEDIA.QQ, false);
    }

    @Override
    public void onQzoneShare() {
        activity.dismissShareDialog();
        activity.captureAndShare(SHARE_MEDIA.QZONE, false);
    }

    @Override
    public void onFacebookShare() {
        activity.dismissShareDialog();
        activity.captureAndShare(SHARE_MEDIA.FACEBOOK, false);
    }

    @Override
    public void onWhatsappShare() {
        activity.dismissShareDialog();
        activity.captureAndShare(SHARE_MEDIA.WHATSAPP, false);
    }

    @Override
    public void onTwitterShare() {
        activity.dismissShareDialog();
        activity.captureAndShare(SHARE_MEDIA.TWITTER, false);
    }

    @Override
    public void onTelegramShare() {
        activity.dismissShareDialog();
    }

    @Override
    public void onLineShare() {
        activity.dismissShareDialog();
        activity.captureAndShare(SHARE_MEDIA.LINE, false);
    }

    @Override
    public void onSkypeShare() {
        activity.dismissShareDialog();
    }

    /**
     * Unlike the other choices, this leaves the dialog open and is the only call that passes true
     * to captureAndShare().
     */
    @Override
    public void onMoreShare() {
        activity.captureAndShare(SHARE_MEDIA.MORE, true);
    }
}
