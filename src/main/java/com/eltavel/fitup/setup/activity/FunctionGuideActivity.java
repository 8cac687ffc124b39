/*
 * Runs a two-page setup guide for a connected band. The first page lists notification reminders
 * for calls, messages and apps that the band reports as supported. The second page lets the user
 * switch automatic heart-rate and blood-pressure detection. onCreate calls initViews, initData and
 * bindClickListeners in that order: initData fills views that initViews found, and
 * bindClickListeners needs the layouts that initData inflates. Both pages are built from values
 * cached in DeviceSettings. Each reminder's isRemind value (1 for on, 2 for off) is what
 * syncSocialMsgSettings turns back into a FunctionSocailMsgData for VPOperateManager, and the
 * detection toggles send a full CustomSetting through changeCustomSetting.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.adapter.ReminderAdapter;
import com.eltavel.fitup.setup.adapter.ViewPagerAdapter;
import com.eltavel.fitup.setup.bean.SmsRemind;
import com.eltavel.fitup.utils.ApkUtils;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.eltavel.fitup.widget.NoScrollerViewPager;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍
 */
public class FunctionGuideActivity extends BaseActivity implements View.OnClickListener,IBleWriteResponse {

    /**
     * Grid on the reminder page. It only gets a layout manager and an adapter when the band's
     * social-message data is available in initData.
     */
    private RecyclerView reminderList;
    ReminderAdapter reminderAdapter;
    /**
     * Reminders shown on the first page, in the fixed order phone, message, WeChat, QQ, Facebook,
     * Twitter, LinkedIn, WhatsApp, Instagram, Skype, Gmail, Snapchat, Line, other. An entry is
     * added only after it passes the band-support check and, for third-party apps, the
     * installed-package check.
     */
    private List<SmsRemind> remindList;

    /*页面*/
    private List<View> guidePages;
    /**
     * Both pages are inflated in initData with no parent and handed to ViewPagerAdapter as pages 0
     * and 1. onClick relies on that order to decide between moving to the next page and leaving
     * the guide.
     */
    private View reminderView;
    private View detectionView;
    /*标题*/
    private TextView reminderTitle;
    private TextView detectionTitle;
    /*viewPager*/
    private NoScrollerViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    /* 返回按钮和下一页按钮*/
    private ImageButton backButton;
    private ImageButton nextButton;

    /*hr+bp*/
    private RelativeLayout hrDetectionLayout;
    private ImageView hrSignalImage;
    private TextView hrDetectionText;
    private RelativeLayout bpDetectionLayout;
    private ImageView bpSignalImage;
    private TextView bpDetectionText;

    /**
     * True when this app's package appears among the enabled notification listeners. It is read in
     * initData and read again in onResume. Third-party app reminders start as on only when the
     * band reports them open and this flag is true.
     */
    boolean notificationListenerEnabled;

    /**
     * Local copies of the band's automatic detection switches. onClick uses them to pick the new
     * value and changes them only after a new CustomSetting has been built and sent.
     */
    private boolean autoHeartDetect;
    private boolean autoBpDetect;

    /**
     * One reminder per source, each created in initData with isRemind 0. All fourteen are kept as
     * fields so that syncSocialMsgSettings can read every one, whether or not it was added to
     * remindList.
     */
    SmsRemind phoneRemind;
    SmsRemind messageRemind;
    SmsRemind wechatRemind;
    SmsRemind qqRemind;
    SmsRemind facebookRemind;
    SmsRemind twitterRemind;
    SmsRemind linkedinRemind;
    SmsRemind whatsAppRemind;
    SmsRemind instagramRemind;
    SmsRemind skypeRemind;
    SmsRemind gmailRemind;
    SmsRemind snapchatRemind;
    SmsRemind lineRemind;
    SmsRemind otherAppRemind;


    String TAG = "FunctionGuideActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_guide);

        // Order matters: initData uses viewPager, and bindClickListeners uses hrDetectionLayout
        // and bpDetectionLayout, which initData creates.
        initViews();
        initData();
        bindClickListeners();
    }

    private void initViews(){
        // Only looks up views in the activity's own layout. The two guide pages come from separate
        // layouts inflated in initData.
        backButton = findViewById(R.id.ib_back);
        nextButton = findViewById(R.id.ib_guide_next);
        viewPager =  findViewById(R.id.vp_function_guide);
    }

    private void initData(){
        // Inflates both pages and fills them from DeviceSettings. When isFlagOne() is false, the
        // reminder grid gets no adapter, both detection flags stay false and the detection rows
        // keep their layout defaults. The pager is set up in every case.
        reminderView = LayoutInflater.from(this).inflate(R.layout.view_guide_reminder,null);
        reminderTitle = reminderView.findViewById(R.id.tv_reminder_title);
        reminderTitle.setTypeface(FontManager.getInstance(getApplicationContext()).getSourceHanMedium());
        reminderList = (RecyclerView) reminderView.findViewById(R.id.rcy_reminder);
        detectionView = LayoutInflater.from(this).inflate(R.layout.view_guide_auto_detection,null);
        detectionTitle = detectionView.findViewById(R.id.tv_detection_title);
        detectionTitle.setTypeface(FontManager.getInstance(getApplicationContext()).getSourceHanMedium());
        hrDetectionLayout = detectionView.findViewById(R.id.rl_hr_auto_detection);
        hrSignalImage = (ImageView)detectionView.findViewById(R.id.iv_hr_signal);
        hrDetectionText = detectionView.findViewById(R.id.tv_hr_auto_detection);
        hrDetectionText.setTypeface(FontManager.getInstance(getApplicationContext()).getSourceHanRegular());
        bpDetectionLayout = detectionView.findViewById(R.id.rl_bp_auto_detection);
        bpSignalImage = (ImageView)detectionView.findViewById(R.id.iv_bp_signal);
        bpDetectionText = detectionView.findViewById(R.id.tv_bp_auto_detection);
        bpDetectionText.setTypeface(FontManager.getInstance(getApplicationContext()).getSourceHanRegular());



        remindList = new ArrayList<>();
        // Read once here, so the initial on/off states below reflect the listener setting at
        // creation time. The refresh in onResume does not redo this mapping.
        notificationListenerEnabled = isNotificationListenerEnabled();

        // The first argument numbers the sources 1 to 14 in display order. Every source starts at
        // isRemind 0, which syncSocialMsgSettings leaves unset.
        phoneRemind = new SmsRemind(1,R.mipmap.ic_guide_call,getString(R.string.app_phone),0);
        messageRemind = new SmsRemind(2,R.mipmap.ic_guide_message,getString(R.string.app_message),0);
        wechatRemind = new SmsRemind(3,R.mipmap.ic_guide_wechat,getString(R.string.app_wechat),0);
        qqRemind = new SmsRemind(4,R.mipmap.ic_guide_qq,getString(R.string.app_qq),0);
        facebookRemind = new SmsRemind(5,R.mipmap.ic_guide_call_facebook,getString(R.string.app_facebook),0);
        twitterRemind = new SmsRemind(6,R.mipmap.ic_guide_twitter,getString(R.string.app_twitter),0);
        linkedinRemind = new SmsRemind(7,R.mipmap.ic_guide_linkedin,getString(R.string.app_linkin),0);
        whatsAppRemind = new SmsRemind(8,R.mipmap.ic_guide_whatsapp,getString(R.string.app_whatsapp),0);
        instagramRemind = new SmsRemind(9,R.mipmap.ic_guide_instagram,getString(R.string.app_instagram),0);
        skypeRemind = new SmsRemind(10,R.mipmap.ic_guide_skype,getString(R.string.app_skype),0);
        gmailRemind = new SmsRemind(11,R.mipmap.ic_guide_gmail,getString(R.string.app_gmail),0);
        snapchatRemind = new SmsRemind(12,R.mipmap.ic_guide_snapchat,getString(R.string.app_snapchat),0);
        lineRemind = new SmsRemind(13,R.mipmap.ic_guide_line,getString(R.string.app_line),0);
        otherAppRemind = new SmsRemind(14,R.mipmap.ic_guide_other,getString(R.string.app_other_app),0);


        // The whole reminder and detection setup runs only when DeviceSettings.isFlagOne() is
        // true.
        if(DeviceSettings.getInstance().isFlagOne()){
            FunctionSocailMsgData socialMsgData = DeviceSettings.getInstance().getSocialMsgData();
            if(socialMsgData != null){

                EFunctionStatus  isPhone  = socialMsgData.getPhone(); //拨打电话
                EFunctionStatus  isSMS =socialMsgData.getMsg(); //短信
                EFunctionStatus  isQQ  = socialMsgData.getQq();//QQ
                EFunctionStatus  isWechat  = socialMsgData.getWechat(); //微信
                EFunctionStatus  isFacebook  = socialMsgData.getFacebook(); //facebook
                EFunctionStatus  isTwitter  = socialMsgData.getTwitter();//twitter
                EFunctionStatus  isLinkedIn  = socialMsgData.getLinkin(); //领英
                EFunctionStatus  isWhat  = socialMsgData.getWhats(); //whatsapp
                EFunctionStatus  isInstagram  = socialMsgData.getInstagram();//ins
                EFunctionStatus  isSkype = socialMsgData.getSkype(); //skype
                EFunctionStatus  isGmail = socialMsgData.getGmail();//gmail
                EFunctionStatus  isSnapchat = socialMsgData.getSnapchat(); // 阅后即焚
                EFunctionStatus  isLine = socialMsgData.getLine(); //line
                EFunctionStatus  isOther = socialMsgData.getOther();//other


                // The same rule repeats for each source. A status of SUPPORT_OPEN or SUPPORT_CLOSE
                // means the band supports the source. Any other status skips the source, and its
                // isRemind stays 0. CLOSE maps to 2, and OPEN maps to 1 unless a phone-side
                // condition fails, in which case it maps to 2.
                if(isPhone == EFunctionStatus.SUPPORT_OPEN || isPhone == EFunctionStatus.SUPPORT_CLOSE){
                    if(isPhone == EFunctionStatus.SUPPORT_OPEN){
                        // Example: the band reports phone reminders open on an API 23 device where
                        // READ_PHONE_STATE is not granted, so isRemind becomes 2 and the tile
                        // shows off. Below API 23 the permission is not checked at runtime, so the
                        // value becomes 1.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int checkPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
                            if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                                phoneRemind.setIsRemind(1);
                            } else {
                                phoneRemind.setIsRemind(2);
                            }
                        }else{
                            phoneRemind.setIsRemind(1);
                        }
                    }else{
                        phoneRemind.setIsRemind(2);
                    }
                    remindList.add(phoneRemind);
                }

                // SMS has no permission, listener or install check. Only the band status decides.
                if(isSMS == EFunctionStatus.SUPPORT_OPEN || isSMS == EFunctionStatus.SUPPORT_CLOSE){
                    if(isSMS == EFunctionStatus.SUPPORT_OPEN){
                        messageRemind.setIsRemind(1);
                    }else{
                        messageRemind.setIsRemind(2);
                    }
                    remindList.add(messageRemind);
                }

                // For WeChat and the apps after it, SUPPORT_OPEN also needs
                // notificationListenerEnabled. Otherwise the value becomes 2. The entry is listed
                // only if the package is installed, but isRemind is set either way, so
                // syncSocialMsgSettings still sends it.
                if(isWechat == EFunctionStatus.SUPPORT_OPEN || isWechat == EFunctionStatus.SUPPORT_CLOSE){
                    if(isWechat == EFunctionStatus.SUPPORT_OPEN){
                        if(notificationListenerEnabled){
                            wechatRemind.setIsRemind(1);
                        }else{
                            wechatRemind.setIsRemind(2);
                        }
                    }else{
                        wechatRemind.setIsRemind(2);
                    }
                    if(ApkUtils.isAppInstalled(this,"com.tencent.mm")){
                        remindList.add(wechatRemind);
                    }
                }

                if(isQQ == EFunctionStatus.SUPPORT_OPEN || isQQ == EFunctionStatus.SUPPORT_CLOSE){
                    if(isQQ == EFunctionStatus.SUPPORT_OPEN){
                        if(notificationListenerEnabled){
                            qqRemind.setIsRemind(1);
                        }else{
                            qqRemind.setIsRemind(2);
                        }
                    }else{
                        qqRemind.setIsRemind(2);
                    }
                    if(ApkUtils.isAppInstalled(this,"com.tencent.mobileqq")){
                        remindList.add(qqRemind);
                    }
                }

                if(isFacebook == EFunctionStatus.SUPPORT_OPEN || isFacebook == EFunctionStatus.SUPPORT_CLOSE){
                    if(isFacebook == EFunctionStatus.SUPPORT_OPEN){
                        if(notificationListenerEnabled){
                            facebookRemind.setIsRemind(1);
                        }else{
                            facebookRemind.setIsRemind(2);
                        }
                    }else{
                        facebookRemind.setIsRemind(2);
                    }
                    if(ApkUtils.isAppInstalled(this,"com.facebook.katana")){
                        remindList.add(facebookRemind);
                    }
                }

                if(isTwitter == EFunctionStatus.SUPPORT_OPEN || isTwitter == EFunctionStatus.SUPPORT_CLOSE){
                    if(isTwitter == EFunctionStatus.SUPPORT_OPEN){
                        if(notificationListenerEnabled){
                            twitterRemind.setIsRemind(1);
                        }else{
                            twitterRemind.setIsRemind(2);
                        }
                    }else{
                        twitterRemind.setIsRemind(2);
                    }
                    if(ApkUtils.isAppInstalled(this,"com.twitter.android")){
                        remindList.add(twitterRemind);
                    }
                }

                if(isLinkedIn == EFunctionStatus.SUPPORT_OPEN || isLinkedIn == EFunctionStatus.SUPPORT_CLOSE){
                    if(isLinkedIn == EFunctionStatus.SUPPORT_OPEN){
                        if(notificationListenerEnabled){
                            linkedinRemind.setIsRemind(1);
                        }else{
                            linkedinRemind.setIsRemind(2);
                        }
                    }else{
                        linkedinRemind.setIsRemind(2);
                    }
                    if(ApkUtils.isAppInstalled(this,"com.linkedin.android")){
                        remindList.add(linkedinRemind);
                    }
                }

                // WhatsApp checks in the reverse order. The install check comes first, and
                // isRemind is set only when the package is installed. An uninstalled WhatsApp
                // therefore keeps 0 and is left unset in syncSocialMsgSettings.
                if(ApkUtils.isAppInstalled(this,"com.whatsapp")){
                    if(isWhat == EFunctionStatus.SUPPORT_OPEN){
                        if(notificationListenerEnabled){
                            whatsAppRemind.setIsRemind(1);
                        }else{
                            whatsAppRemind.setIsRemind(2);
                        }
                    }else{
                        whatsAppRemind.setIsRemind(2);
                    }
                    // The support check here only decides whether the entry is listed. isRemind
                    // has already been set above.
                    if(isWhat == EFunctionStatus.SUPPORT_OPEN || isWhat == EFunctionStatus.SUPPORT_CLOSE){
                        remindList.add(whatsAppRemind);
                    }
                }

                if(isInstagram == EFunctionStatus.SUPPORT_OPEN || isInstagram == EFunctionStatus.SUPPORT_CLOSE){
                    if(isInstagram == EFunctionStatus.SUPPORT_OPEN){
                        if(notificationListenerEnabled){
                            instagramRemind.setIsRemind(1);
                        }else{
                            instagramRemind.setIsRemind(2);
                        }
                    }else{
                        instagramRemind.setIsRemind(2);
                    }
                    if(ApkUtils.isAppInstalled(this,"com.instagram.android")){
                        remindList.add(instagramRemind);
                    }
                }

                if(isSkype == EFunctionStatus.SUPPORT_OPEN || isSkype == EFunctionStatus.SUPPORT_CLOSE){
                    if(isSkype == EFunctionStatus.SUPPORT_OPEN){
                        if(notificationListenerEnabled){
                            skypeRemind.setIsRemind(1);
                        }else{
                            skypeRemind.setIsRemind(2);
                        }
                    }else{
                        skypeRemind.setIsRemind(2);
                    }
                    if(ApkUtils.isAppInstalled(this,"com.skype.raider")){
                        remindList.add(skypeRemind);
                    }
                }

                if(isGmail == EFunctionStatus.SUPPORT_OPEN || isGmail == EFunctionStatus.SUPPORT_CLOSE){
                    if(isGmail == EFunctionStatus.SUPPORT_OPEN){
                        if(notificationListenerEnabled){
                            gmailRemind.setIsRemind(1);
                        }else{
                            gmailRemind.setIsRemind(2);
                        }
                    }else{
                        gmailRemind.setIsRemind(2);
                    }
                    if(ApkUtils.isAppInstalled(this,"com.google.android.gm")){
                        remindList.add(gmailRemind);
                    }
                }

                if(isSnapchat == EFunctionStatus.SUPPORT_OPEN || isSnapchat == EFunctionStatus.SUPPORT_CLOSE){
                    if(isSnapchat == EFunctionStatus.SUPPORT_OPEN){
                        if(notificationListenerEnabled){
                            snapchatRemind.setIsRemind(1);
                        }else{
                            snapchatRemind.setIsRemind(2);
                        }
                    }else{
                        snapchatRemind.setIsRemind(2);
                    }
                    if(ApkUtils.isAppInstalled(this,"com.snapchat.android")){
                        remindList.add(snapchatRemind);
                    }
                }

                if(isLine == EFunctionStatus.SUPPORT_OPEN || isLine == EFunctionStatus.SUPPORT_CLOSE){
                    if(isLine == EFunctionStatus.SUPPORT_OPEN){
                        if(notificationListenerEnabled){
                            lineRemind.setIsRemind(1);
                        }else{
                            lineRemind.setIsRemind(2);
                        }
                    }else{
                        lineRemind.setIsRemind(2);
                    }
                    if(ApkUtils.isAppInstalled(this,"jp.naver.line.android")){
                        remindList.add(lineRemind);
                    }
                }

                // The catch-all entry, like SMS, depends only on the band status, with no listener
                // or install check.
                if(isOther == EFunctionStatus.SUPPORT_OPEN || isOther == EFunctionStatus.SUPPORT_CLOSE){
                    if(isOther == EFunctionStatus.SUPPORT_OPEN){
                        otherAppRemind.setIsRemind(1);
                    }else{
                        otherAppRemind.setIsRemind(2);
                    }
                    remindList.add(otherAppRemind);

                }

                // Created only when socialMsgData is present. Four columns: if all fourteen
                // sources are listed, the grid has rows of 4, 4, 4 and 2.
                reminderAdapter = new ReminderAdapter(this,remindList);
                reminderList.setLayoutManager(new GridLayoutManager(this, 4));
                reminderList.setAdapter(reminderAdapter);
                // Taps on reminder tiles go to FunctionRemindListener, which is given this
                // activity.
                reminderAdapter.setListener(new FunctionRemindListener(this));
            }

            CustomSettingData customSetting = DeviceSettings.getInstance().getCustomSetting();

            // A null cached custom setting falls to the else branch. Both switches are then shown
            // off and the blood-pressure row is hidden.
            if(customSetting != null){
                // The heart-rate row stays visible whenever the setting exists. Its icon mirrors
                // whether the band reports the switch as SUPPORT_OPEN.
                if(customSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN){
                    autoHeartDetect = true;
                    hrSignalImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_function_guide_selected));
                }else{
                    autoHeartDetect = false;
                    hrSignalImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_function_guide_unselect));
                }

                // The blood-pressure row is shown only when the support data reports SUPPORT for
                // blood pressure. Otherwise the row is GONE and autoBpDetect is false, so its
                // toggle cannot be reached.
                FunctionDeviceSupportData deviceSupportData = DeviceSettings.getInstance().getDeviceSupportData();
                if(deviceSupportData != null){
                    if(deviceSupportData.getBp() == EFunctionStatus.SUPPORT){
                        bpDetectionLayout.setVisibility(View.VISIBLE);
                        if(customSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN){
                            autoBpDetect = true;
                            bpSignalImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_function_guide_selected));

                        }else{
                            autoBpDetect = false;
                            bpSignalImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_function_guide_unselect));
                        }

                    }else{
                        autoBpDetect = false;
                        bpDetectionLayout.setVisibility(View.GONE);
                    }
                }else{
                    autoBpDetect = false;
                    bpDetectionLayout.setVisibility(View.GONE);
                }
            }else{
                autoHeartDetect = false;
                hrSignalImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_function_guide_unselect));

                autoBpDetect = false;
                bpDetectionLayout.setVisibility(View.GONE);
            }
        }


        // Pages are added after all the branches above, so the pager always has exactly these two
        // pages in this order.
        guidePages = new ArrayList<>();
        guidePages.add(reminderView);
        guidePages.add(detectionView);
        pagerAdapter = new ViewPagerAdapter(this,guidePages);
        viewPager.setAdapter(pagerAdapter);
    }

    final void openNotificationSettings() {
        // Opens the system notification-listener settings screen by its action string. Any
        // exception, such as ActivityNotFoundException where the screen is absent, is logged
        // instead of crashing. This method does not update notificationListenerEnabled itself;
        // onResume does that when the user comes back.
        try {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "notification setting can't find");
        }
    }

    private void bindClickListeners(){
        // The activity handles all four clicks in onClick. bpDetectionLayout gets its listener
        // even when hidden, but a GONE view receives no taps.
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        hrDetectionLayout.setOnClickListener(this);
        bpDetectionLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the flag when the user returns, for example from the settings screen that
        // openNotificationSettings opens. Reminder isRemind values are not recomputed here.
        notificationListenerEnabled = isNotificationListenerEnabled();
    }

    // 判断通知监听开启状态
    private boolean isNotificationListenerEnabled() {
        // The secure setting holds component names separated by colons. Example:
        // "com.a/com.a.S:com.eltavel.fitup/.X" splits into two names. The second resolves to this
        // package, so the method returns true. A null or empty setting returns false.
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // unflattenFromString returns null for an entry without a slash. Such entries are
                // skipped, not treated as matches.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    final void syncSocialMsgSettings(){
        // Builds a fresh message-settings object from all fourteen reminders. 1 maps to
        // SUPPORT_OPEN and 2 to SUPPORT_CLOSE. Any other value, such as the initial 0, leaves that
        // field at the new object's default. Example: a source the band did not report keeps 0, so
        // its field is not set.
        FunctionSocailMsgData socailMsgData = new FunctionSocailMsgData();
        if(phoneRemind.getIsRemind() ==  1){
            socailMsgData.setPhone(EFunctionStatus.SUPPORT_OPEN);
        }else if(phoneRemind.getIsRemind() == 2){
            socailMsgData.setPhone(EFunctionStatus.SUPPORT_CLOSE);
        }

        if(messageRemind.getIsRemind() ==  1){
            socailMsgData.setMsg(EFunctionStatus.SUPPORT_OPEN);
        }else if(messageRemind.getIsRemind() == 2){
            socailMsgData.setMsg(EFunctionStatus.SUPPORT_CLOSE);
        }

        if(wechatRemind.getIsRemind() ==  1){
            socailMsgData.setWechat(EFunctionStatus.SUPPORT_OPEN);
        }else if(wechatRemind.getIsRemind() == 2){
            socailMsgData.setWechat(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(qqRemind.getIsRemind() ==  1){
            socailMsgData.setQq(EFunctionStatus.SUPPORT_OPEN);
        }else if(qqRemind.getIsRemind() == 2){
            socailMsgData.setQq(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(facebookRemind.getIsRemind() ==  1){
            socailMsgData.setFacebook(EFunctionStatus.SUPPORT_OPEN);
        }else if(facebookRemind.getIsRemind() == 2){
            socailMsgData.setFacebook(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(twitterRemind.getIsRemind() ==  1){
            socailMsgData.setTwitter(EFunctionStatus.SUPPORT_OPEN);
        }else if(twitterRemind.getIsRemind() == 2){
            socailMsgData.setTwitter(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(whatsAppRemind.getIsRemind() ==  1){
            socailMsgData.setWhats(EFunctionStatus.SUPPORT_OPEN);
        }else if(whatsAppRemind.getIsRemind() == 2){
            socailMsgData.setWhats(EFunctionStatus.SUPPORT_CLOSE);
        }

        if(lineRemind.getIsRemind() ==  1){
            socailMsgData.setLine(EFunctionStatus.SUPPORT_OPEN);
        }else if(lineRemind.getIsRemind() == 2){
            socailMsgData.setLine(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(linkedinRemind.getIsRemind() ==  1){
            socailMsgData.setLinkin(EFunctionStatus.SUPPORT_OPEN);
        }else if(linkedinRemind.getIsRemind() == 2){
            socailMsgData.setLinkin(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(instagramRemind.getIsRemind() ==  1){
            socailMsgData.setInstagram(EFunctionStatus.SUPPORT_OPEN);
        }else if(instagramRemind.getIsRemind() == 2){
            socailMsgData.setInstagram(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(snapchatRemind.getIsRemind() ==  1){
            socailMsgData.setSnapchat(EFunctionStatus.SUPPORT_OPEN);
        }else if(snapchatRemind.getIsRemind() == 2){
            socailMsgData.setSnapchat(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(gmailRemind.getIsRemind() ==  1){
            socailMsgData.setGmail(EFunctionStatus.SUPPORT_OPEN);
        }else if(gmailRemind.getIsRemind() == 2){
            socailMsgData.setGmail(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(skypeRemind.getIsRemind() ==  1){
            socailMsgData.setSkype(EFunctionStatus.SUPPORT_OPEN);
        }else if(skypeRemind.getIsRemind() == 2){
            socailMsgData.setSkype(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(otherAppRemind.getIsRemind() ==  1){
            socailMsgData.setOther(EFunctionStatus.SUPPORT_OPEN);
        }else if(otherAppRemind.getIsRemind() == 2){
            socailMsgData.setOther(EFunctionStatus.SUPPORT_CLOSE);
        }
        // The whole object is logged before sending, so the log shows the exact statuses passed to
        // the band.
        Logger.log(TAG,"socailMsgData="+socailMsgData.toString());
        // The write response goes to a BleWriteResponseLogger and the settings result to a
        // SocialMsgSupportListener, each built around this activity.
        VPOperateManager.getMangerInstance(getApplicationContext()).settingSocialMsg(new BleWriteResponseLogger(this),new SocialMsgSupportListener(this),socailMsgData);
    }

    private void applyCustomSetting(CustomSetting customSettingData) {
        // The activity itself is the write-response callback, and its onResponse does nothing. The
        // changed setting is reported to GuideCustomSettingDataListener.
        Logger.log(TAG,"set custom setting"+customSettingData.isOpenAutoBpDetect());
        VPOperateManager.getMangerInstance(getApplicationContext()).changeCustomSetting(this, new GuideCustomSettingDataListener(FunctionGuideActivity.this), customSettingData);
    }

    /**
     * Write responses for custom-setting changes arrive here and are ignored.
     */
    @Override
    public void onResponse(int i) {

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Only the four views registered in bindClickListeners reach this
        // method.
        switch (view.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_guide_next :
                // On page 0 the button moves to page 1. On page 1 it starts MainActivity, and
                // finish() is not called here.
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_hr_auto_detection:
                // The target value is the opposite of autoHeartDetect. The icon changes at once,
                // but autoHeartDetect changes only when a setting is actually sent. Example:
                // autoHeartDetect is true, so openStatusHr is false and the unselect icon shows.
                // If no cached setting exists, a toast appears and autoHeartDetect stays true, so
                // the next tap computes false again.
                boolean openStatusHr;
                if(autoHeartDetect){
                    openStatusHr = false;
                    hrSignalImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_function_guide_unselect));
                }else{
                    hrSignalImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_function_guide_selected));
                    openStatusHr = true;
                }

                if(DeviceSettings.getInstance().isFlagOne()){
                    CustomSettingData customSetting = DeviceSettings.getInstance().getCustomSetting();
                    if(customSetting != null){
                        autoHeartDetect = openStatusHr;
                        // The new setting copies every field from the cached CustomSettingData
                        // except three: the metric flag comes from preferences, the 24-hour flag
                        // from the system, and heart detection uses the new value. Blood-pressure
                        // detection comes from the cache, not from autoBpDetect.
                        CustomSetting customSettingData = new CustomSetting(customSetting.isHaveMetricSystem(),
                                PrefsUtils.isMetricSystem(getApplicationContext()), SystemUtils.is24HourFormat(getApplicationContext()),
                                openStatusHr, customSetting.isOpenAutoBpDetect(), customSetting.getSportOverRemain(),
                                customSetting.getVoiceBpHeart(), customSetting.getFindPhoneUi(), customSetting.getSecondsWatch(),
                                customSetting.getLowSpo2hRemain(), customSetting.getSkin(), customSetting.getAutoIncall(),
                                customSetting.getAutoHrv(), customSetting.getDisconnectRemind());
                        applyCustomSetting(customSettingData);
                    }else{
                        showInfoToast(getString(R.string.app_setting_fail));
                    }

                }else{
                    showInfoToast(getString(R.string.app_setting_fail));
                }

                break;
            case R.id.rl_bp_auto_detection:
                // Mirrors the heart-rate case. The icon flips immediately, and autoBpDetect is
                // updated only when a cached setting exists to build from.
                boolean openStatusBp;
                if(autoBpDetect){
                    openStatusBp = false;
                    bpSignalImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_function_guide_unselect));
                }else{
                    bpSignalImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_function_guide_selected));
                    openStatusBp = true;
                }

                if(DeviceSettings.getInstance().isFlagOne()){
                    CustomSettingData customSetting = DeviceSettings.getInstance().getCustomSetting();
                    if(customSetting != null){
                        autoBpDetect = openStatusBp;
                        // The only field changed from the cached values here is blood-pressure
                        // detection, apart from the metric and 24-hour flags read fresh as above.
                        // Heart detection is copied from the cache, not from autoHeartDetect.
                        CustomSetting customSettingData = new CustomSetting(customSetting.isHaveMetricSystem(),
                                PrefsUtils.isMetricSystem(getApplicationContext()), SystemUtils.is24HourFormat(getApplicationContext()),
                                customSetting.isOpenAutoHeartDetect(), openStatusBp, customSetting.getSportOverRemain(),
                                customSetting.getVoiceBpHeart(), customSetting.getFindPhoneUi(), customSetting.getSecondsWatch(),
                                customSetting.getLowSpo2hRemain(), customSetting.getSkin(), customSetting.getAutoIncall(),
                                customSetting.getAutoHrv(), customSetting.getDisconnectRemind());
                        applyCustomSetting(customSettingData);
                    }else{
                        showInfoToast(getString(R.string.app_setting_fail));
                    }

                }else{
                    showInfoToast(getString(R.string.app_setting_fail));
                }
                break;
            default:break;
        }
    }
}
