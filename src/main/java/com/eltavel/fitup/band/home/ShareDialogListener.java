/*
 * Turns share-dialog buttons into calls to the step fragment's share3 with the matching platform
 * constant. Most handlers close the dialog first and pass false. The fragment performs the share,
 * and this class only routes the choice.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareDialogListener implements ShareDialog.ShareListener {
    final StepFragment owner;

    ShareDialogListener(StepFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onWechatShare() {
        // The dialog is closed before share3 runs for each platform handler.
        owner.dismissShareDialog();
        owner.share3(SHARE_MEDIA.WEIXIN, false);
    }

    @Override
    public void onWechatFriendShare() {
        owner.dismissShareDialog();
        owner.share3(SHARE_MEDIA.WEIXIN_CIRCLE, false);
    }

    @Override
    public void onWeiboShare() {
        owner.dismissShareDialog();
        owner.share3(SHARE_MEDIA.SINA, false);
    }

    @Override
    public void onQqShare() {
        owner.dismissShareDialog();
        owner.share3(SHARE_MEDIA.QQ, false);
    }

    @Override
    public void onQzoneShare() {
        owner.dismissShareDialog();
        owner.share3(SHARE_MEDIA.QZONE, false);
    }

    @Override
    public void onFacebookShare() {
        owner.dismissShareDialog();
        owner.share3(SHARE_MEDIA.FACEBOOK, false);
    }

    @Override
    public void onWhatsappShare() {
        owner.dismissShareDialog();
        owner.share3(SHARE_MEDIA.WHATSAPP, false);
    }

    @Override
    public void onTwitterShare() {
        owner.dismissShareDialog();
        owner.share3(SHARE_MEDIA.TWITTER, false);
    }

    @Override
    public void onTelegramShare() {
        owner.dismissShareDialog();
    }

    @Override
    public void onLineShare() {
        owner.dismissShareDialog();
        owner.share3(SHARE_MEDIA.LINE, false);
    }

    @Override
    public void onSkypeShare() {
        owner.dismissShareDialog();
    }

    @Override
    public void onMoreShare() {
        // MORE is the one option that keeps the dialog open and passes true.
        owner.share3(SHARE_MEDIA.MORE, true);
    }
}
