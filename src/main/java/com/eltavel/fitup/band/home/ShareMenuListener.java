/*
 * Maps each entry of the share dialog to a screenshot share on the matching platform through the
 * fragment's shareScreenshot. Most entries close the dialog first and pass false as the second
 * argument.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareMenuListener implements ShareDialog.ShareListener {

    final RateFragment fragment;

    ShareMenuListener(RateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWechatShare() {
        fragment.hideShareDialog();
        fragment.shareScreenshot(SHARE_MEDIA.WEIXIN, false);
    }

    @Override
    public void onWechatFriendShare() {
        fragment.hideShareDialog();
        fragment.shareScreenshot(SHARE_MEDIA.WEIXIN_CIRCLE, false);
    }

    @Override
    public void onWeiboShare() {
        fragment.hideShareDialog();
        fragment.shareScreenshot(SHARE_MEDIA.SINA, false);
    }

    @Override
    public void onQqShare() {
        fragment.hideShareDialog();
        fragment.shareScreenshot(SHARE_MEDIA.QQ, false);
    }

    @Override
    public void onQzoneShare() {
        fragment.hideShareDialog();
        fragment.shareScreenshot(SHARE_MEDIA.QZONE, false);
    }

    @Override
    public void onFacebookShare() {
        fragment.hideShareDialog();
        fragment.shareScreenshot(SHARE_MEDIA.FACEBOOK, false);
    }

    @Override
    public void onWhatsappShare() {
        fragment.hideShareDialog();
        fragment.shareScreenshot(SHARE_MEDIA.WHATSAPP, false);
    }

    @Override
    public void onTwitterShare() {
        fragment.hideShareDialog();
        fragment.shareScreenshot(SHARE_MEDIA.TWITTER, false);
    }

    /**
     * This entry only closes the dialog; no share is started.
     */
    @Override
    public void onTelegramShare() {
        fragment.hideShareDialog();
    }

    @Override
    public void onLineShare() {
        fragment.hideShareDialog();
        fragment.shareScreenshot(SHARE_MEDIA.LINE, false);
    }

    @Override
    public void onSkypeShare() {
        // This entry also just closes the dialog without sharing.
        fragment.hideShareDialog();
    }

    @Override
    public void onMoreShare() {
        // The "more" entry leaves the dialog open and is the only one that passes true.
        fragment.shareScreenshot(SHARE_MEDIA.MORE, true);
    }
}
