/*
 * Shows the watch's message-reminder settings as fourteen rows of switches, one per source such as
 * calls, SMS and chat apps, and writes changes back to the device through VPOperateManager. On
 * creation the views are looked up and fourteen SmsRemind models are built with state 0. The
 * screen then either applies the cached FunctionSocailMsgData from DeviceSettings or starts a
 * password confirmation with the device, whose results come back only through listener objects
 * built with this activity. applySocialMsgData maps each device status to a model state (0
 * unsupported and hidden, 1 on, 2 off), a switch position and the shared allOff flag, and
 * pushSocialMsgSetting maps the models back into a new FunctionSocailMsgData and sends it. Switch
 * listeners are detached around every programmatic setChecked, and call or SMS reminders reported
 * open can start a runtime permission chain: phone state, then contacts, then do-not-disturb
 * access, with SMS checked separately.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.services.BlueToothConnectService;
import com.eltavel.fitup.setup.bean.SmsRemind;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;

import static com.evmero.protocol.model.enums.EFunctionStatus.SUPPORT_CLOSE;
import static com.evmero.protocol.model.enums.EFunctionStatus.SUPPORT_OPEN;
import static com.evmero.protocol.model.enums.EFunctionStatus.UNSUPPORT;

/**
 * Serves as the click listener for the back button and the open/close-all button; onClick tells
 * them apart by view id.
 */
public class SmsRemindSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private TextView titleText;
    /**
     * Its label follows allOff: the open-all text while no supported item is on, the close-all
     * text otherwise.
     */
    Button optAllButton;

    /**
     * Each reminder source has three views: a row that is hidden when the device reports the
     * source unsupported, a switch mirroring its on/off state, and a name label that only receives
     * a typeface.
     */
    RelativeLayout phoneRemindLayout;
    Switch phoneRemindSwitch;
    private TextView phoneNameText;

    RelativeLayout msgRemindLayout;
    Switch msgRemindSwitch;
    private TextView msgNameText;

    RelativeLayout wechatRemindLayout;
    Switch wechatRemindSwitch;
    private TextView wechatNameText;

    RelativeLayout qqRemindLayout;
    Switch qqRemindSwitch;
    private TextView qqNameText;

    RelativeLayout facebookRemindLayout;
    Switch facebookRemindSwitch;
    private TextView facebookNameText;

    RelativeLayout twitterRemindLayout;
    Switch twitterRemindSwitch;
    private TextView twitterNameText;

    RelativeLayout linkinRemindLayout;
    Switch linkinRemindSwitch;
    private TextView linkinNameText;

    RelativeLayout whatsRemindLayout;
    Switch whatsRemindSwitch;
    private TextView whatsNameText;

    RelativeLayout instagramRemindLayout;
    Switch instagramRemindSwitch;
    private TextView instagramNameText;

    RelativeLayout skypeRemindLayout;
    Switch skypeRemindSwitch;
    private TextView skypeNameText;

    RelativeLayout gmailRemindLayout;
    Switch gmailRemindSwitch;
    private TextView gmailNameText;

    RelativeLayout snapchatRemindLayout;
    Switch snapchatRemindSwitch;
    private TextView snapchatNameText;

    RelativeLayout lineRemindLayout;
    Switch lineRemindSwitch;
    private TextView lineNameText;

    RelativeLayout otherRemindLayout;
    Switch otherRemindSwitch;
    private TextView otherNameText;

    /**
     * Log tag passed to every Logger.log call in this screen.
     */
    private final String tag = "SmsRemindSetting";
    /**
     * True when no supported item is on. applySocialMsgData recomputes it from device data, while
     * each click on optAllButton only flips it. It decides both the button label and whether the
     * bulk toggle turns items on or off.
     */
    boolean allOff = true; // 全部开 关

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_remind_setting);
        // Order matters: bindViews fills the view fields that initSmsRemindItems (through
        // applyTypeface and applySocialMsgData) and bindClickListeners dereference, so running
        // either of them first would throw a NullPointerException.
        bindViews();
        initSmsRemindItems();
        // Runs after initSmsRemindItems, so the switch listeners installed here are the ones in
        // place when the screen appears, replacing any set during initialisation.
        bindClickListeners();
    }

    /**
     * Looks up every view in activity_sms_remind_setting by id. Each cast assumes the id names
     * that widget type, and an id missing from the layout leaves its field null.
     */
    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleText = (TextView) findViewById(R.id.tv_title);

        optAllButton = (Button) findViewById(R.id.btn_opt_all);

        phoneRemindLayout = (RelativeLayout) findViewById(R.id.rl_phone_remind);
        phoneRemindSwitch = (Switch) findViewById(R.id.sb_phone_remind);
        phoneNameText = (TextView) findViewById(R.id.tv_phone_name);

        msgRemindLayout = (RelativeLayout) findViewById(R.id.rl_msg_remind);
        msgRemindSwitch = (Switch) findViewById(R.id.sb_msg_remind);
        msgNameText = (TextView) findViewById(R.id.tv_msg_name);


        wechatRemindLayout = (RelativeLayout) findViewById(R.id.rl_wechat_remind);
        wechatRemindSwitch = (Switch) findViewById(R.id.sb_wechat_remind);
        wechatNameText = (TextView) findViewById(R.id.tv_wechat_name);

        qqRemindLayout = (RelativeLayout) findViewById(R.id.rl_qq_remind);
        qqRemindSwitch = (Switch) findViewById(R.id.sb_qq_remind);
        qqNameText = (TextView) findViewById(R.id.tv_qq_name);

        facebookRemindLayout = (RelativeLayout) findViewById(R.id.rl_facebook_remind);
        facebookRemindSwitch = (Switch) findViewById(R.id.sb_facebook_remind);
        facebookNameText = (TextView) findViewById(R.id.tv_facebook_name);

        twitterRemindLayout = (RelativeLayout) findViewById(R.id.rl_twitter_remind);
        twitterRemindSwitch = (Switch) findViewById(R.id.sb_twitter_remind);
        twitterNameText = (TextView) findViewById(R.id.tv_twitter_name);

        linkinRemindLayout = (RelativeLayout) findViewById(R.id.rl_linkin_remind);
        linkinRemindSwitch = (Switch) findViewById(R.id.sb_linkin_remind);
        linkinNameText = (TextView) findViewById(R.id.tv_linkin_name);

        whatsRemindLayout = (RelativeLayout) findViewById(R.id.rl_what_remind);
        whatsRemindSwitch = (Switch) findViewById(R.id.sb_what_remind);
        whatsNameText = (TextView) findViewById(R.id.tv_what_name);

        instagramRemindLayout = (RelativeLayout) findViewById(R.id.rl_instagram_remind);
        instagramRemindSwitch = (Switch) findViewById(R.id.sb_instagram_remind);
        instagramNameText = (TextView) findViewById(R.id.tv_instagram_name);

        skypeRemindLayout = (RelativeLayout) findViewById(R.id.rl_skype_remind);
        skypeRemindSwitch = (Switch) findViewById(R.id.sb_skype_remind);
        skypeNameText = (TextView) findViewById(R.id.tv_skype_name);

        gmailRemindLayout = (RelativeLayout) findViewById(R.id.rl_gmail_remind);
        gmailRemindSwitch = (Switch) findViewById(R.id.sb_gmail_remind);
        gmailNameText = (TextView) findViewById(R.id.tv_gmail_name);

        snapchatRemindLayout = (RelativeLayout) findViewById(R.id.rl_snapchat_remind);
        snapchatRemindSwitch = (Switch) findViewById(R.id.sb_snapchat_remind);
        snapchatNameText = (TextView) findViewById(R.id.tv_snapchat_name);

        lineRemindLayout = (RelativeLayout) findViewById(R.id.rl_line_remind);
        lineRemindSwitch = (Switch) findViewById(R.id.sb_line_remind);
        lineNameText = (TextView) findViewById(R.id.tv_line_name);

        otherRemindLayout = (RelativeLayout) findViewById(R.id.rl_other_remind);
        otherRemindSwitch = (Switch) findViewById(R.id.sb_other_remind);
        otherNameText = (TextView) findViewById(R.id.tv_other_name);
    }

    /**
     * Per-source models holding the reminder state that pushSocialMsgSetting sends to the device:
     * 0 unsupported, 1 on, 2 supported but off. The switches only mirror these values.
     */
    SmsRemind phoneRemind;
    SmsRemind msgRemind;
    SmsRemind wechatRemind;
    SmsRemind qqRemind;
    SmsRemind facebookRemind;
    SmsRemind twitterRemind;
    SmsRemind linkinRemind;
    SmsRemind whatsRemind;
    SmsRemind instagramRemind;
    SmsRemind skypeRemind;
    SmsRemind gmailRemind;
    SmsRemind snapchatRemind;
    SmsRemind lineRemind;
    SmsRemind otherRemind;

    /**
     * Builds the models, applies fonts, checks notification-listener access and then loads the
     * device's reminder data from cache or from the device. It must run after bindViews.
     */
    private void initSmsRemindItems() {
        applyTypeface();

        // Arguments are an item id (1 to 14 in the order below), an icon, a localized label and an
        // initial state of 0. That is the same value applySocialMsgData uses for unsupported
        // items, so until device data is applied, pushSocialMsgSetting would set no field for any
        // source.
        phoneRemind = new SmsRemind(1, R.mipmap.setting_device_message_phone, getString(R.string.app_phone), 0);

        msgRemind = new SmsRemind(2, R.mipmap.setting_device_message_message, getString(R.string.app_message), 0);

        wechatRemind = new SmsRemind(3, R.mipmap.setting_device_message_wechat, getString(R.string.app_wechat), 0);

        qqRemind = new SmsRemind(4, R.mipmap.setting_device_message_qq, getString(R.string.app_qq), 0);

        facebookRemind = new SmsRemind(5, R.mipmap.setting_device_message_fb, getString(R.string.app_facebook), 0);

        twitterRemind = new SmsRemind(6, R.mipmap.setting_device_message_wt, getString(R.string.app_twitter), 0);

        linkinRemind = new SmsRemind(7, R.mipmap.setting_device_message_li, getString(R.string.app_linkin), 0);

        whatsRemind = new SmsRemind(8, R.mipmap.setting_device_message_wha, getString(R.string.app_whatsapp), 0);

        instagramRemind = new SmsRemind(9, R.mipmap.setting_device_message_ig, getString(R.string.app_instagram), 0);

        skypeRemind = new SmsRemind(10, R.mipmap.setting_device_message_sp, getString(R.string.app_skype), 0);

        gmailRemind = new SmsRemind(11, R.mipmap.setting_device_message_gmail, getString(R.string.app_gmail), 0);

        snapchatRemind = new SmsRemind(12, R.mipmap.setting_device_message_sc, getString(R.string.app_snapchat), 0);

        lineRemind = new SmsRemind(13, R.mipmap.setting_device_message_line, getString(R.string.app_line), 0);

        otherRemind = new SmsRemind(14, R.mipmap.setting_device_message_others, getString(R.string.app_other_app), 0);


        // Runs on every creation of the screen; when this app is not among the enabled
        // notification listeners, the system settings screen for granting that access is opened on
        // top of this one.
        if (!isNotificationListenerEnabled()) {
            try {
                // If no activity on the device handles this action, startActivity throws; the
                // exception is caught and logged so the screen still opens.
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(tag, "notification setting can't find");
            }

        } else {
            Logger.log(tag, "notifycation permission is open");
        }

        // use the cached function data when available, otherwise confirm the password with the device
        if (DeviceSettings.getInstance().isDataSynced()) {
            FunctionSocailMsgData socialMsgData = DeviceSettings.getInstance().getSocialMsgData();
            // A synced flag alone is not enough. When no social message data was cached, the code
            // falls back to confirming the password with the device, just like the unsynced
            // branch.
            if (socialMsgData != null) {
                // Listeners are detached so that the setChecked calls inside applySocialMsgData
                // only move the switches and do not reach the per-switch listeners. Passing true
                // lets it start the call and SMS permission checks.
                clearSwitchListeners();
                applySocialMsgData(socialMsgData, true);
                setSwitchListeners();
            } else {
                // The password saved in preferences is passed to the device as is.
                String savedDevicePwd = PrefsUtils.getDevicePwd(getApplicationContext());
                confirmDevicePassword(savedDevicePwd);
            }
        } else {
            String savedDevicePwd = PrefsUtils.getDevicePwd(getApplicationContext());
            confirmDevicePassword(savedDevicePwd);
        }
    }

    /**
     * 将设备支持的推送信息应用到界面
     *
     * @param socialMsgData
     */
    void applySocialMsgData(FunctionSocailMsgData socialMsgData, boolean isCheckPermisson) {
        // Reset first so that any source reported as SUPPORT_OPEN below can clear it. For example,
        // if the device reports phone SUPPORT_CLOSE, msg SUPPORT_OPEN and all else UNSUPPORT, only
        // two rows stay visible, phoneRemind becomes 2, msgRemind becomes 1, allOff ends false and
        // the button shows the close-all text.
        allOff = true;
        // Every block below has the same three-way shape. UNSUPPORT hides the row and sets state
        // 0, SUPPORT_OPEN sets 1 and checks the switch, and any other status sets 2 and unchecks
        // it. A hidden row's switch keeps whatever position it had.
        if (socialMsgData.getPhone() == UNSUPPORT) {
            phoneRemindLayout.setVisibility(View.GONE);
            // The phone item also drives the application-wide phone listener: it is registered
            // only while call reminders are open and unregistered for both the unsupported and the
            // off case.
            phoneRemind.setIsRemind(0);
            ((MyApplication) getApplication()).unRegiestPhoneListener();
        } else {
            phoneRemindLayout.setVisibility(View.VISIBLE);
            if (socialMsgData.getPhone() == SUPPORT_OPEN) {
                allOff = false;
                phoneRemind.setIsRemind(1);
                phoneRemindSwitch.setChecked(true);
                // Permission checks run only when the caller asks for them; initSmsRemindItems
                // passes true.
                if (isCheckPermisson) {
                    checkPhonePermission();
                }
                ((MyApplication) getApplication()).regiestPhoneListener();
            } else {
                phoneRemind.setIsRemind(2);
                phoneRemindSwitch.setChecked(false);
                ((MyApplication) getApplication()).unRegiestPhoneListener();
            }
        }

        // Same pattern as the phone block; an open SMS reminder additionally starts the SMS
        // permission check, which is independent of the phone permission chain.
        if (socialMsgData.getMsg() == UNSUPPORT) {
            msgRemindLayout.setVisibility(View.GONE);
            msgRemind.setIsRemind(0);
        } else {
            msgRemindLayout.setVisibility(View.VISIBLE);
            if (socialMsgData.getMsg() == SUPPORT_OPEN) {
                allOff = false;
                msgRemind.setIsRemind(1);
                msgRemindSwitch.setChecked(true);
                if (isCheckPermisson) {
                    checkSmsPermission();
                }
            } else {
                msgRemind.setIsRemind(2);
                msgRemindSwitch.setChecked(false);
            }
        }

        // The remaining sources only update row visibility, model state, switch position and
        // allOff. Their order here does not follow the model ids, but each block is independent of
        // the others.
        if (socialMsgData.getWechat() == UNSUPPORT) {
            wechatRemindLayout.setVisibility(View.GONE);
            wechatRemind.setIsRemind(0);
        } else {
            wechatRemindLayout.setVisibility(View.VISIBLE);
            if (socialMsgData.getWechat() == SUPPORT_OPEN) {
                allOff = false;
                wechatRemind.setIsRemind(1);
                wechatRemindSwitch.setChecked(true);
            } else {
                wechatRemind.setIsRemind(2);
                wechatRemindSwitch.setChecked(false);
            }
        }

        if (socialMsgData.getQq() == UNSUPPORT) {
            qqRemindLayout.setVisibility(View.GONE);
            qqRemind.setIsRemind(0);
        } else {
            qqRemindLayout.setVisibility(View.VISIBLE);
            if (socialMsgData.getQq() == SUPPORT_OPEN) {
                allOff = false;
                qqRemind.setIsRemind(1);
                qqRemindSwitch.setChecked(true);
            } else {
                qqRemind.setIsRemind(2);
                qqRemindSwitch.setChecked(false);
            }
        }

        if (socialMsgData.getFacebook() == UNSUPPORT) {
            facebookRemindLayout.setVisibility(View.GONE);
            facebookRemind.setIsRemind(0);
        } else {
            facebookRemindLayout.setVisibility(View.VISIBLE);
            if (socialMsgData.getFacebook() == SUPPORT_OPEN) {
                allOff = false;
                facebookRemind.setIsRemind(1);
                facebookRemindSwitch.setChecked(true);
            } else {
                facebookRemind.setIsRemind(2);
                facebookRemindSwitch.setChecked(false);
            }
        }

        if (socialMsgData.getTwitter() == UNSUPPORT) {
            twitterRemindLayout.setVisibility(View.GONE);
            twitterRemind.setIsRemind(0);
        } else {
            twitterRemindLayout.setVisibility(View.VISIBLE);
            if (socialMsgData.getTwitter() == SUPPORT_OPEN) {
                allOff = false;
                twitterRemind.setIsRemind(1);
                twitterRemindSwitch.setChecked(true);
            } else {
                twitterRemind.setIsRemind(2);
                twitterRemindSwitch.setChecked(false);
            }
        }

        if (socialMsgData.getWhats() == UNSUPPORT) {
            whatsRemindLayout.setVisibility(View.GONE);
            whatsRemind.setIsRemind(0);
        } else {
            whatsRemindLayout.setVisibility(View.VISIBLE);
            if (socialMsgData.getWhats() == SUPPORT_OPEN) {
                allOff = false;
                whatsRemind.setIsRemind(1);
                whatsRemindSwitch.setChecked(true);
            } else {
                whatsRemind.setIsRemind(2);
                whatsRemindSwitch.setChecked(false);
            }
        }

        if (socialMsgData.getLinkin() == UNSUPPORT) {
            linkinRemindLayout.setVisibility(View.GONE);
            linkinRemind.setIsRemind(0);
        } else {
            linkinRemindLayout.setVisibility(View.VISIBLE);
            if (socialMsgData.getLinkin() == SUPPORT_OPEN) {
                allOff = false;
                linkinRemind.setIsRemind(1);
                linkinRemindSwitch.setChecked(true);
            } else {
                linkinRemind.setIsRemind(2);
                linkinRemindSwitch.setChecked(false);
            }
        }
        if (socialMsgData.getLine() == UNSUPPORT) {
            lineRemindLayout.setVisibility(View.GONE);
            lineRemind.setIsRemind(0);
        } else {
            lineRemindLayout.setVisibility(View.VISIBLE);
            if (socialMsgData.getLine() == SUPPORT_OPEN) {
                allOff = false;
                lineRemind.setIsRemind(1);
                lineRemindSwitch.setChecked(true);
            } else {
                lineRemind.setIsRemind(2);
                lineRemindSwitch.setChecked(false);
            }
        }
        if (socialMsgData.getInstagram() == UNSUPPORT) {
            instagramRemindLayout.setVisibility(View.GONE);
            instagramRemind.setIsRemind(0);
        } else {
            instagramRemindLayout.setVisibility(View.VISIBLE);
            if (socialMsgData.getInstagram() == SUPPORT_OPEN) {
                allOff = false;
                instagramRemind.setIsRemind(1);
                instagramRemindSwitch.setChecked(true);
            } else {
                instagramRemind.setIsRemind(2);
                instagramRemindSwitch.setChecked(false);
            }
        }
        if (socialMsgData.getSnapchat() == UNSUPPORT) {
            snapchatRemindLayout.setVisibility(View.GONE);
            snapchatRemind.setIsRemind(0);
        } else {
            snapchatRemindLayout.setVisibility(View.VISIBLE);
            if (socialMsgData.getSnapchat() == SUPPORT_OPEN) {
                allOff = false;
                snapchatRemind.setIsRemind(1);
                snapchatRemindSwitch.setChecked(true);
            } else {
                snapchatRemind.setIsRemind(2);
                snapchatRemindSwitch.setChecked(false);
            }
        }
        if (socialMsgData.getSkype() == UNSUPPORT) {
            skypeRemindLayout.setVisibility(View.GONE);
            skypeRemind.setIsRemind(0);
        } else {
            skypeRemindLayout.setVisibility(View.VISIBLE);
            if (socialMsgData.getSkype() == SUPPORT_OPEN) {
                allOff = false;
                skypeRemind.setIsRemind(1);
                skypeRemindSwitch.setChecked(true);
            } else {
                skypeRemind.setIsRemind(2);
                skypeRemindSwitch.setChecked(false);
            }
        }
        if (socialMsgData.getGmail() == UNSUPPORT) {
            gmailRemindLayout.setVisibility(View.GONE);
            gmailRemind.setIsRemind(0);
        } else {
            gmailRemindLayout.setVisibility(View.VISIBLE);
            if (socialMsgData.getGmail() == SUPPORT_OPEN) {
                allOff = false;
                gmailRemind.setIsRemind(1);
                gmailRemindSwitch.setChecked(true);
            } else {
                gmailRemind.setIsRemind(2);
                gmailRemindSwitch.setChecked(false);
            }
        }
        if (socialMsgData.getOther() == UNSUPPORT) {
            otherRemindLayout.setVisibility(View.GONE);
            otherRemind.setIsRemind(0);
        } else {
            otherRemindLayout.setVisibility(View.VISIBLE);
            if (socialMsgData.getOther() == SUPPORT_OPEN) {
                allOff = false;
                otherRemind.setIsRemind(1);
                otherRemindSwitch.setChecked(true);
            } else {
                otherRemind.setIsRemind(2);
                otherRemindSwitch.setChecked(false);
            }
        }
        // Runs after all fourteen sources, so one open source anywhere is enough to show the
        // close-all text.
        if (allOff) {
            optAllButton.setText(getString(R.string.app_open_all_sms));
        } else {
            optAllButton.setText(getString(R.string.app_close_all_sms));
        }
    }

    /**
     * The title uses the medium weight and the button and every label use the regular weight;
     * FontManager is fetched for each view. The views must already be bound.
     */
    private void applyTypeface() {
        titleText.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        optAllButton.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        phoneNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        msgNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        wechatNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        qqNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        facebookNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        twitterNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        linkinNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        whatsNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        instagramNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        skypeNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        gmailNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        snapchatNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        lineNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        otherNameText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    /**
     * Both buttons route to onClick; the switches get their own per-source listeners.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        optAllButton.setOnClickListener(this);

        setSwitchListeners();
    }

    /**
     * 清除所有开关的监听
     */
    void clearSwitchListeners() {
        phoneRemindSwitch.setOnCheckedChangeListener(null);
        msgRemindSwitch.setOnCheckedChangeListener(null);
        wechatRemindSwitch.setOnCheckedChangeListener(null);
        qqRemindSwitch.setOnCheckedChangeListener(null);
        facebookRemindSwitch.setOnCheckedChangeListener(null);
        twitterRemindSwitch.setOnCheckedChangeListener(null);
        linkinRemindSwitch.setOnCheckedChangeListener(null);
        whatsRemindSwitch.setOnCheckedChangeListener(null);
        instagramRemindSwitch.setOnCheckedChangeListener(null);
        skypeRemindSwitch.setOnCheckedChangeListener(null);
        gmailRemindSwitch.setOnCheckedChangeListener(null);
        snapchatRemindSwitch.setOnCheckedChangeListener(null);
        lineRemindSwitch.setOnCheckedChangeListener(null);
        otherRemindSwitch.setOnCheckedChangeListener(null);
    }

    /**
     * Creates a new listener object for each switch on every call, each handed this activity; any
     * earlier listener objects are simply replaced.
     */
    void setSwitchListeners() {
        phoneRemindSwitch.setOnCheckedChangeListener(new SmsPhoneRemindListener(this));
        msgRemindSwitch.setOnCheckedChangeListener(new SmsMsgRemindListener(this));
        wechatRemindSwitch.setOnCheckedChangeListener(new SmsWechatRemindListener(this));
        qqRemindSwitch.setOnCheckedChangeListener(new SmsQqRemindListener(this));
        facebookRemindSwitch.setOnCheckedChangeListener(new SmsFacebookRemindListener(this));
        twitterRemindSwitch.setOnCheckedChangeListener(new SmsTwitterRemindListener(this));
        linkinRemindSwitch.setOnCheckedChangeListener(new SmsLinkinRemindListener(this));
        whatsRemindSwitch.setOnCheckedChangeListener(new SmsWhatsRemindListener(this));
        instagramRemindSwitch.setOnCheckedChangeListener(new SmsInstagramRemindListener(this));
        skypeRemindSwitch.setOnCheckedChangeListener(new SmsSkypeRemindListener(this));
        gmailRemindSwitch.setOnCheckedChangeListener(new SmsGmailRemindListener(this));
        snapchatRemindSwitch.setOnCheckedChangeListener(new SmsSnapchatRemindListener(this));
        lineRemindSwitch.setOnCheckedChangeListener(new SmsLineRemindListener(this));
        otherRemindSwitch.setOnCheckedChangeListener(new SmsOtherRemindListener(this));
    }

    /**
     * 电话权限检查
     */
    void checkPhonePermission() {
        // Runtime permissions exist only from API 23 (M); on older versions nothing is checked or
        // requested and the chain ends here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检测是否有权限访问电话的权限
            int hasPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            if (hasPhonePermission != PackageManager.PERMISSION_GRANTED) {
                Logger.log(tag, "phone permission not granted");
                // Request code 1 is matched in onRequestPermissionsResult, which then goes on to
                // the contacts check whatever the user chose.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            } else {
                Logger.log(tag, "phone permission granted");
                // Already granted, so the chain moves straight to the next link.
                checkContactsPermission();
            }
        }
    }

    /**
     * 联系人的权限检查
     */
    private void checkContactsPermission() {
        // Second link of the chain: reached after the phone-state check, either directly or from
        // request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasContactsPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS);
            if (hasContactsPermission != PackageManager.PERMISSION_GRANTED) {
                Logger.log(tag, "read contract permission not granted");
                // Request code 2 is matched in onRequestPermissionsResult, which then goes on to
                // the do-not-disturb check whatever the user chose.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 2);
            } else {
                Logger.log(tag, "read contract permission granted");
                checkDisturbPermission();
            }
        }
    }

    /**
     * 免扰模式权限检查
     */
    private void checkDisturbPermission() {
        // Last link of the chain. Instead of a runtime permission request it opens the
        // notification policy access settings screen, and the user's choice there is not read
        // back, so the check simply repeats the next time the chain runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // getSystemService may return null; in that case the check is skipped silently.
            if (notificationManager != null) {
                boolean notificationPolicyAccessGranted = notificationManager.isNotificationPolicyAccessGranted();
                if (notificationPolicyAccessGranted) {
                    Logger.log(tag, "disturb permission granted");
                } else {
                    Logger.log(tag, "disturb permission not granted");
                    // Open the permission setting page
                    try {
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(tag, "disturb setting not find");
                    }
                }
            }
        }
    }

    /**
     * Checks READ_SMS and RECEIVE_SMS together; if either is missing, both are requested in one
     * dialog under request code 3. Below API 23 it does nothing.
     */
    void checkSmsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检测是否有权限短信的权限
            int hasReadSmsPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_SMS);
            int hasReceiveSmsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
            if (hasReadSmsPermission != PackageManager.PERMISSION_GRANTED || hasReceiveSmsPermission != PackageManager.PERMISSION_GRANTED) {
                Logger.log(tag, "sms permission not granted");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, 3);
            } else {
                Logger.log(tag, "sms permission granted");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, ends the chain here. Otherwise both outcomes continue to the next
                // link, and the branches differ only in logging.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Logger.log(tag, "read phone granted");
                        checkContactsPermission();
                    } else {
                        checkContactsPermission();
                    }

                }
                break;
            case 2:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Logger.log(tag, "read contract granted");
                        checkDisturbPermission();
                    } else {
                        checkDisturbPermission();
                    }
                }
                break;
            case 3:
                // Only the first entry, for READ_SMS, is logged; nothing further runs for this
                // request, granted or not.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.log(tag, "read sms granted");
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_opt_all:
                // Detached so the setChecked calls below only move the switches; the new states
                // reach the device once, through pushSocialMsgSetting.
                clearSwitchListeners();
                // Open all: every source in state 2 becomes 1. Sources in state 0 are unsupported
                // and are never touched in either direction.
                if (allOff) {
                    if (phoneRemind.getIsRemind() == 2) {
                        phoneRemind.setIsRemind(1);
                        phoneRemindSwitch.setChecked(true);
                    }
                    if (msgRemind.getIsRemind() == 2) {
                        msgRemind.setIsRemind(1);
                        msgRemindSwitch.setChecked(true);
                    }
                    if (wechatRemind.getIsRemind() == 2) {
                        wechatRemind.setIsRemind(1);
                        wechatRemindSwitch.setChecked(true);
                    }
                    if (qqRemind.getIsRemind() == 2) {
                        qqRemind.setIsRemind(1);
                        qqRemindSwitch.setChecked(true);
                    }
                    if (facebookRemind.getIsRemind() == 2) {
                        facebookRemind.setIsRemind(1);
                        facebookRemindSwitch.setChecked(true);
                    }
                    if (twitterRemind.getIsRemind() == 2) {
                        twitterRemind.setIsRemind(1);
                        twitterRemindSwitch.setChecked(true);
                    }
                    if (linkinRemind.getIsRemind() == 2) {
                        linkinRemind.setIsRemind(1);
                        linkinRemindSwitch.setChecked(true);
                    }
                    if (whatsRemind.getIsRemind() == 2) {
                        whatsRemind.setIsRemind(1);
                        whatsRemindSwitch.setChecked(true);
                    }
                    if (instagramRemind.getIsRemind() == 2) {
                        instagramRemind.setIsRemind(1);
                        instagramRemindSwitch.setChecked(true);
                    }
                    if (skypeRemind.getIsRemind() == 2) {
                        skypeRemind.setIsRemind(1);
                        skypeRemindSwitch.setChecked(true);
                    }
                    if (gmailRemind.getIsRemind() == 2) {
                        gmailRemind.setIsRemind(1);
                        gmailRemindSwitch.setChecked(true);
                    }
                    if (snapchatRemind.getIsRemind() == 2) {
                        snapchatRemind.setIsRemind(1);
                        snapchatRemindSwitch.setChecked(true);
                    }
                    if (lineRemind.getIsRemind() == 2) {
                        lineRemind.setIsRemind(1);
                        lineRemindSwitch.setChecked(true);
                    }
                    if (otherRemind.getIsRemind() == 2) {
                        otherRemind.setIsRemind(1);
                        otherRemindSwitch.setChecked(true);
                    }
                } else {
                    // Close all: every source in state 1 becomes 2. For example, with phone at 1
                    // and msg at 2, both end at 2 and the other states stay as they were.
                    if (phoneRemind.getIsRemind() == 1) {
                        phoneRemind.setIsRemind(2);
                        phoneRemindSwitch.setChecked(false);
                    }
                    if (msgRemind.getIsRemind() == 1) {
                        msgRemind.setIsRemind(2);
                        msgRemindSwitch.setChecked(false);
                    }
                    if (wechatRemind.getIsRemind() == 1) {
                        wechatRemind.setIsRemind(2);
                        wechatRemindSwitch.setChecked(false);
                    }
                    if (qqRemind.getIsRemind() == 1) {
                        qqRemind.setIsRemind(2);
                        qqRemindSwitch.setChecked(false);
                    }
                    if (facebookRemind.getIsRemind() == 1) {
                        facebookRemind.setIsRemind(2);
                        facebookRemindSwitch.setChecked(false);
                    }
                    if (twitterRemind.getIsRemind() == 1) {
                        twitterRemind.setIsRemind(2);
                        twitterRemindSwitch.setChecked(false);
                    }
                    if (linkinRemind.getIsRemind() == 1) {
                        linkinRemind.setIsRemind(2);
                        linkinRemindSwitch.setChecked(false);
                    }
                    if (whatsRemind.getIsRemind() == 1) {
                        whatsRemind.setIsRemind(2);
                        whatsRemindSwitch.setChecked(false);
                    }
                    if (instagramRemind.getIsRemind() == 1) {
                        instagramRemind.setIsRemind(2);
                        instagramRemindSwitch.setChecked(false);
                    }
                    if (skypeRemind.getIsRemind() == 1) {
                        skypeRemind.setIsRemind(2);
                        skypeRemindSwitch.setChecked(false);
                    }
                    if (gmailRemind.getIsRemind() == 1) {
                        gmailRemind.setIsRemind(2);
                        gmailRemindSwitch.setChecked(false);
                    }
                    if (snapchatRemind.getIsRemind() == 1) {
                        snapchatRemind.setIsRemind(2);
                        snapchatRemindSwitch.setChecked(false);
                    }
                    if (lineRemind.getIsRemind() == 1) {
                        lineRemind.setIsRemind(2);
                        lineRemindSwitch.setChecked(false);
                    }
                    if (otherRemind.getIsRemind() == 1) {
                        otherRemind.setIsRemind(2);
                        otherRemindSwitch.setChecked(false);
                    }
                }
                // The full set of states is sent in one call after every model is updated, and
                // only then are the listeners reattached.
                pushSocialMsgSetting();
                setSwitchListeners();
                // allOff is flipped rather than recomputed from the models. If every source is
                // unsupported, no state changes, yet the flag and the label still alternate on
                // each click.
                if (allOff) {
                    allOff = false;
                    optAllButton.setText(getString(R.string.app_close_all_sms));
                } else {
                    allOff = true;
                    optAllButton.setText(getString(R.string.app_open_all_sms));
                }
                break;
        }
    }

    /**
     * Hands the SDK five callback objects, each built with this activity, together with the
     * password and whether the phone uses 24-hour time. Any results reach this screen only through
     * those callbacks, not as a return value.
     */
    private void confirmDevicePassword(String pwd) {
        VPOperateManager.getMangerInstance(getApplicationContext()).confirmDevicePwd(
                new SmsRemindWriteResponseListener(this),
                new SmsRemindPwdListener(this),
                new SmsRemindFunctionListener(this),
                new SmsRemindSocialListener(this),
                new SmsRemindCustomSettingListener(this),
                pwd,
                SystemUtils.is24HourFormat(getApplicationContext())
        );
    }

    /**
     * Reports whether any enabled notification listener belongs to this app's package. A null or
     * empty setting gives false.
     */
    private boolean isNotificationListenerEnabled() {
        String pkgName = getPackageName();

        // The secure setting holds the enabled listeners as flattened component names joined by
        // colons.
        final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            // For example, "a.b/.S:c.d/.T" splits into two names; if this app's package is a.b,
            // the first one matches and the method returns true.
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Entries that cannot be parsed give null and are skipped instead of ending the
                // search.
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

    /**
     * Disconnects in two steps: it first tells BlueToothConnectService through an intent whose
     * "cmd" extra is "disconnect", then asks the SDK to drop the watch, reporting to a listener
     * built with this activity.
     */
    void disconnectWatch() {
        // tell the connect service to disconnect
        Intent intent = new Intent(getApplication(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        startService(intent);
        // disconect
        VPOperateManager.getMangerInstance(getApplicationContext()).disconnectWatch(new WriteDisconnectListener(SmsRemindSettingActivity.this));
    }

    /**
     * Rebuilds the device-side reminder settings from scratch out of the fourteen model states and
     * sends the whole set, not just the changed source, so the models must be current before it is
     * called.
     */
    void pushSocialMsgSetting() {
        // A new object each time, so no value from earlier device data carries over.
        FunctionSocailMsgData socailMsgData = new FunctionSocailMsgData();
        // Each source maps 1 to SUPPORT_OPEN and 2 to SUPPORT_CLOSE; state 0 sets nothing. For
        // example, phone 1, msg 2 and wechat 0 give phone SUPPORT_OPEN, msg SUPPORT_CLOSE and no
        // wechat value.
        if (phoneRemind.getIsRemind() == 1) {
            socailMsgData.setPhone(SUPPORT_OPEN);
        } else if (phoneRemind.getIsRemind() == 2) {
            socailMsgData.setPhone(SUPPORT_CLOSE);
        }
        if (msgRemind.getIsRemind() == 1) {
            socailMsgData.setMsg(SUPPORT_OPEN);
        } else if (msgRemind.getIsRemind() == 2) {
            socailMsgData.setMsg(SUPPORT_CLOSE);
        }
        if (wechatRemind.getIsRemind() == 1) {
            socailMsgData.setWechat(SUPPORT_OPEN);
        } else if (wechatRemind.getIsRemind() == 2) {
            socailMsgData.setWechat(SUPPORT_CLOSE);
        }
        if (qqRemind.getIsRemind() == 1) {
            socailMsgData.setQq(SUPPORT_OPEN);
        } else if (qqRemind.getIsRemind() == 2) {
            socailMsgData.setQq(SUPPORT_CLOSE);
        }
        if (facebookRemind.getIsRemind() == 1) {
            socailMsgData.setFacebook(SUPPORT_OPEN);
        } else if (facebookRemind.getIsRemind() == 2) {
            socailMsgData.setFacebook(SUPPORT_CLOSE);
        }
        if (twitterRemind.getIsRemind() == 1) {
            socailMsgData.setTwitter(SUPPORT_OPEN);
        } else if (twitterRemind.getIsRemind() == 2) {
            socailMsgData.setTwitter(SUPPORT_CLOSE);
        }
        if (whatsRemind.getIsRemind() == 1) {
            socailMsgData.setWhats(SUPPORT_OPEN);
        } else if (whatsRemind.getIsRemind() == 2) {
            socailMsgData.setWhats(SUPPORT_CLOSE);
        }
        if (lineRemind.getIsRemind() == 1) {
            socailMsgData.setLine(SUPPORT_OPEN);
        } else if (lineRemind.getIsRemind() == 2) {
            socailMsgData.setLine(SUPPORT_CLOSE);
        }

        if (linkinRemind.getIsRemind() == 1) {
            socailMsgData.setLinkin(SUPPORT_OPEN);
        } else if (linkinRemind.getIsRemind() == 2) {
            socailMsgData.setLinkin(SUPPORT_CLOSE);
        }

        if (instagramRemind.getIsRemind() == 1) {
            socailMsgData.setInstagram(SUPPORT_OPEN);
        } else if (instagramRemind.getIsRemind() == 2) {
            socailMsgData.setInstagram(SUPPORT_CLOSE);
        }

        if (snapchatRemind.getIsRemind() == 1) {
            socailMsgData.setSnapchat(SUPPORT_OPEN);
        } else if (snapchatRemind.getIsRemind() == 2) {
            socailMsgData.setSnapchat(SUPPORT_CLOSE);
        }
        if (gmailRemind.getIsRemind() == 1) {
            socailMsgData.setGmail(SUPPORT_OPEN);
        } else if (gmailRemind.getIsRemind() == 2) {
            socailMsgData.setGmail(SUPPORT_CLOSE);
        }
        if (skypeRemind.getIsRemind() == 1) {
            socailMsgData.setSkype(SUPPORT_OPEN);
        } else if (skypeRemind.getIsRemind() == 2) {
            socailMsgData.setSkype(SUPPORT_CLOSE);
        }
        if (otherRemind.getIsRemind() == 1) {
            socailMsgData.setOther(SUPPORT_OPEN);
        } else if (otherRemind.getIsRemind() == 2) {
            socailMsgData.setOther(SUPPORT_CLOSE);
        }
        // Logs the outgoing settings before they are written.
        Logger.log(tag, "socailMsgData=" + socailMsgData.toString());
        // The write result and the device's answer go to two listener objects built with this
        // activity; nothing is returned here.
        VPOperateManager.getMangerInstance(getApplicationContext()).settingSocialMsg(new WriteStateLogListener(SmsRemindSettingActivity.this),
                new SmsSupportDataListener(SmsRemindSettingActivity.this),
                socailMsgData);
    }
}
