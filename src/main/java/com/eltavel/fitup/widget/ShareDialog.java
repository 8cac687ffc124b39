/*
 * Bottom-anchored, full-width share sheet that hides buttons whose target package is not installed
 * and forwards each click to a ShareListener. The constructor runs initViews, which sizes and
 * anchors the window, inflates the layout, sets typefaces, makes this dialog the click handler for
 * every button and applies visibility before setContentView. onClick maps the clicked view id to
 * one listener method. The listener may be null, in which case clicks do nothing.
 */
package com.eltavel.fitup.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ApkUtils;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 *分享弹出栏Dialog
 */

public class ShareDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private RadioButton wechatButton;
    private RadioButton friendButton;
    private RadioButton sinaButton;
    private RadioButton qqButton;
    private RadioButton qzoneButton;
    private RadioButton facebookButton;
    private RadioButton whatsappButton;
    private RadioButton twitterButton;
    private RadioButton lineButton;
    private RadioButton moreButton;
    private View contentView;

    private ShareListener listener;

    public ShareDialog(@NonNull Context context, ShareListener listener) {
        super(context, R.style.fullDialog);
        initViews(context);
        // Stored after initViews has run; onClick reads this field at click time, not at
        // construction.
        this.listener=listener;
    }

    private void initViews(Context context) {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();

            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The default display's width becomes the window width below, so the sheet spans the
            // whole screen.
            getWindow().getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);

            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The height is fixed at 147.7 dp converted to pixels, not measured from the inflated
            // layout.
            wl.height = ScreenUtil.dp2px(context,147.7f);

            wl.width = displayMetrics.widthPixels;
            // BOTTOM gravity pins the sheet to the lower screen edge, and the enterandentrance
            // style sets its window animations.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.enterandentrance);
        }

        // Inflated with a null parent; setContentView at the end attaches it to the dialog window.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_share, null);
        titleView=contentView.findViewById(R.id.tv_title);
        // Each view gets one of two FontManager faces. Source Han Regular goes to the title and to
        // the wechat, friend, sina, qzone and more buttons. SF UI Text Medium goes to qq,
        // facebook, whatsapp, twitter and line.
        titleView.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        wechatButton=contentView.findViewById(R.id.rb_share_wechat);
        wechatButton.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        friendButton=contentView.findViewById(R.id.rb_share_friend);
        friendButton.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        sinaButton=contentView.findViewById(R.id.rb_share_sina);
        sinaButton.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        qqButton=contentView.findViewById(R.id.rb_share_qq);
        qqButton.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        qzoneButton=contentView.findViewById(R.id.rb_share_qzone);
        qzoneButton.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        facebookButton=contentView.findViewById(R.id.rb_share_facebook);
        facebookButton.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        whatsappButton=contentView.findViewById(R.id.rb_share_whatsapp);
        whatsappButton.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        twitterButton=contentView.findViewById(R.id.rb_share_twitter);
        twitterButton.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        lineButton=contentView.findViewById(R.id.rb_share_line);
        lineButton.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
        moreButton=contentView.findViewById(R.id.rb_share_more);
        moreButton.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        // All ten buttons share this dialog as their click handler, and onClick tells them apart
        // by view id.
        wechatButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        lineButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        //根据安装的APP，调整显示分享的选项
        updateShareVisibility(context);
        this.setContentView(contentView);

    }

    /**
     *根据所安装社交app的情况，实际显示支持的分享
     * @param context
     */
    private void updateShareVisibility(Context context) {
        // Runs only once, at construction, so installing or removing an app later shows up only in
        // a newly built dialog. Each check passes a package name to ApkUtils.isAppInstalled;
        // wechatButton and friendButton share one check, as do qqButton and qzoneButton.
        if (ApkUtils.isAppInstalled(context,"com.tencent.mm")){
            wechatButton.setVisibility(View.VISIBLE);
            friendButton.setVisibility(View.VISIBLE);
        }else {
            wechatButton.setVisibility(View.GONE);
            friendButton.setVisibility(View.GONE);
        }

        if (ApkUtils.isAppInstalled(context,"com.sina.weibo")){
            sinaButton.setVisibility(View.VISIBLE);
        }else {
            sinaButton.setVisibility(View.GONE);
        }

        if (ApkUtils.isAppInstalled(context,"com.tencent.mobileqq")){
            qqButton.setVisibility(View.VISIBLE);
            qzoneButton.setVisibility(View.VISIBLE);
        }else {
            qqButton.setVisibility(View.GONE);
            qzoneButton.setVisibility(View.GONE);
        }

        if (ApkUtils.isAppInstalled(context,"com.facebook.katana")){
            facebookButton.setVisibility(View.VISIBLE);
        }else {
            facebookButton.setVisibility(View.GONE);
        }

        if (ApkUtils.isAppInstalled(context,"com.whatsapp")){
            whatsappButton.setVisibility(View.VISIBLE);
        }else {
            whatsappButton.setVisibility(View.GONE);
        }

        if (ApkUtils.isAppInstalled(context,"com.twitter.android")){
            twitterButton.setVisibility(View.VISIBLE);
        }else {
            twitterButton.setVisibility(View.GONE);
        }

        // lineButton is hidden with no install check, and moreButton is not touched here, so it
        // keeps its layout visibility.
        lineButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each case forwards to exactly one listener method; any other view id, or a null
        // listener, makes the click a no-op.
        switch (v.getId()){
            //微信分享
            case R.id.rb_share_wechat:
                if (listener!=null){
                    listener.onWechatShare();
                }
                break;
            case R.id.rb_share_friend:
                if (listener!=null){
                    listener.onWechatFriendShare();
                }
                break;
            case R.id.rb_share_sina:
                if (listener!=null){
                    listener.onWeiboShare();
                }
                break;
            case R.id.rb_share_qq:
                if (listener!=null){
                    listener.onQqShare();
                }
                break;
            case R.id.rb_share_qzone:
                if (listener!=null){
                    listener.onQzoneShare();
                }
                break;
            case R.id.rb_share_facebook:
                if (listener!=null){
                    listener.onFacebookShare();
                }
                break;
            case R.id.rb_share_whatsapp:
                if (listener!=null){
                    listener.onWhatsappShare();
                }
                break;
            case R.id.rb_share_twitter:
                if (listener!=null){
                    listener.onTwitterShare();
                }
                break;
            // Reachable only while lineButton is visible, and updateShareVisibility hides it at
            // construction.
            case R.id.rb_share_line:
                if (listener!=null){
                    listener.onLineShare();
                }
                break;
            case R.id.rb_share_more:
                if (listener!=null){
                    listener.onMoreShare();
                }
                break;

        }

    }

    /**
     * 分享回调监听
     */
    public interface ShareListener{
        /**
         * Implementers must provide all twelve methods, though onClick never calls onTelegramShare
         * or onSkypeShare.
         */
        void onWechatShare();
        void onWechatFriendShare();
        void onWeiboShare();
        void onQqShare();
        void onQzoneShare();
        void onFacebookShare();
        void onWhatsappShare();
        void onTwitterShare();
        void onTelegramShare();
        void onSkypeShare();
        void onLineShare();
        void onMoreShare();
    }
}
