/*
 * Maps each button of the sleep page's share dialog to a SHARE_MEDIA platform of the Umeng share
 * library and hands it to the fragment's share2 with false. The Telegram and Skype buttons map to
 * no platform. Closing the dialog and sharing are both done by the fragment.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share actions for the sleep page: each closes the dialog, then calls share2 for its platform.
 */
class SleepShareMenuListener implements ShareDialog.ShareListener {

    /**
     * The fragment that owns the share dialog and performs the share; this listener keeps no state
     * of its own.
     */
    final SleepFragment host;

    SleepShareMenuListener(SleepFragment host) {
        this.host = host;
    }

    @Override
    public void onWechatShare() {
        // Closed before share2 is called, so the dialog is gone before the share starts.
        host.dismissShareDialog();
        host.share2(SHARE_MEDIA.WEIXIN, false);
    }

    @Override
    public void onWechatFriendShare() {
        host.dismissShareDialog();
        // The friend-share button targets WEIXIN_CIRCLE, not WEIXIN.
        host.share2(SHARE_MEDIA.WEIXIN_CIRCLE, false);
    }

    @Override
    public void onWeiboShare() {
        host.dismissShareDialog();
        host.share2(SHARE_MEDIA.SINA, false);
    }

    @Override
    public void onQqShare() {
        host.dismissShareDialog();
        // QQ and Qzone are separate buttons with separate SHARE_MEDIA values.
        host.share2(SHARE_MEDIA.QQ, false);
    }

    @Override
    public void onQzoneShare() {
        host.dismissShareDialog();
        host.share2(SHARE_MEDIA.QZONE, false);
    }

    @Override
    public void onFacebookShare() {
        host.dismissShareDialog();
        host.share2(SHARE_MEDIA.FACEBOOK, false);
    }

    @Override
    public void onWhatsappShare() {
        host.dismissShareDialog();
        host.share2(SHARE_MEDIA.WHATSAPP, false);
    }

    @Override
    public void onTwitterShare() {
        host.dismissShareDialog();
        host.share2(SHARE_MEDIA.TWITTER, false);
    }

    /**
     * Only closes the dialog; share2 is not called.
     */
    @Override
    public void onTelegramShare() {
        host.dismissShareDialog();
    }

    @Override
    public void onLineShare() {
        host.dismissShareDialog();
        host.share2(SHARE_MEDIA.LINE, false);
    }

    @Override
    public void onSkypeShare() {
        // Only closes the dialog; share2 is not called.
        host.dismissShareDialog();
    }

    @Override
    public void onMoreShare() {
        // The only action that leaves the dialog open and the only one passing true to share2.
        host.share2(SHARE_MEDIA.MORE, true);
    }
}
