/*
 * Maps each button of the share dialog to a sharing-platform constant and hands it to the
 * fragment's shareBpImage. Most handlers dismiss the dialog first and pass false as the second
 * argument. The fragment does the actual image sharing, so this class holds no state besides the
 * fragment reference.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

class BpShareListener implements ShareDialog.ShareListener {
    final BloodPressureFragment fragment;

    BpShareListener(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWechatShare() {
        // The dialog is dismissed before shareBpImage is called, so it is already gone when
        // sharing starts.
        fragment.dismissShareDialog();
        fragment.shareBpImage(SHARE_MEDIA.WEIXIN, false);
    }

    @Override
    public void onWechatFriendShare() {
        fragment.dismissShareDialog();
        fragment.shareBpImage(SHARE_MEDIA.WEIXIN_CIRCLE, false);
    }

    @Override
    public void onWeiboShare() {
        fragment.dismissShareDialog();
        fragment.shareBpImage(SHARE_MEDIA.SINA, false);
    }

    @Override
    public void onQqShare() {
        fragment.dismissShareDialog();
        fragment.shareBpImage(SHARE_MEDIA.QQ, false);
    }

    @Override
    public void onQzoneShare() {
        fragment.dismissShareDialog();
        fragment.shareBpImage(SHARE_MEDIA.QZONE, false);
    }

    @Override
    public void onFacebookShare() {
        fragment.dismissShareDialog();
        fragment.shareBpImage(SHARE_MEDIA.FACEBOOK, false);
    }

    @Override
    public void onWhatsappShare() {
        fragment.dismissShareDialog();
        fragment.shareBpImage(SHARE_MEDIA.WHATSAPP, false);
    }

    @Override
    public void onTwitterShare() {
        fragment.dismissShareDialog();
        fragment.shareBpImage(SHARE_MEDIA.TWITTER, false);
    }

    @Override
    public void onTelegramShare() {
        fragment.dismissShareDialog();
    }

    @Override
    public void onLineShare() {
        fragment.dismissShareDialog();
        fragment.shareBpImage(SHARE_MEDIA.LINE, false);
    }

    @Override
    public void onSkypeShare() {
        fragment.dismissShareDialog();
    }

    @Override
    public void onMoreShare() {
        // The MORE option leaves the dialog open and is the only call that passes true.
        fragment.shareBpImage(SHARE_MEDIA.MORE, true);
    }
}
