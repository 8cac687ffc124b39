/*
 * Runs the sign-in screen: it binds the layout's views, picks phone or email mode from the device
 * language, pre-fills any stored credentials and sends every tap through one onClick switch.
 * Account and password login checks the fields locally, then hands them to FitupHttpUtil together
 * with callback objects bound to this activity, which also offers package-visible entry points for
 * a user-info request and a sync download. Social login is a chain: a platform button stores its
 * index and opens a privacy dialog. Returning from the privacy page with result 3 starts
 * UMShareAPI's profile fetch for the stored platform, and onComplete turns that profile into a
 * ThirdLoginRequestBean for the server. The visitor and privacy dialogs are built once on first
 * use and reused after that.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.band.bean.DowloadSyncInfo;
import com.eltavel.fitup.band.database.DifferentialSyncDao;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.ThirdLoginRequestBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserRequestBean;
import com.eltavel.fitup.setup.dao.UserInfoDao;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.InputValidator;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SystemUtils;
import com.eltavel.fitup.widget.CustomDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Acts as its own click listener and as the UMAuthListener passed to getPlatformInfo, so
 * social-login outcomes arrive in onStart, onComplete, onError and onCancel below.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, UMAuthListener {

    private EditText accountEdit;
    ImageButton accountClearButton;
    private EditText passwordEdit;
    ImageButton passwordClearButton;
    private ImageButton passwordToggleButton;
    private TextView forgotPwdText;
    private Button loginButton;
    private Button registerButton;
    private RelativeLayout tasteLayout;
    private TextView tasteText;
    private View tasteView;
    private TextView thirdPartyText;
    private ImageButton wechatButton;
    private ImageButton weiboButton;
    private ImageButton qqButton;
    private ImageButton facebookButton;
    private ImageButton twitterButton;

    private final String TAG = "LoginActivity";
    /**
     * Tracks the eye toggle; it starts false to match the hidden-password input type set in
     * initLoginFields.
     */
    private boolean passwordVisible = false;
    /**
     * Set from the device language in initLoginFields; it only changes the account hint, the
     * wording of the invalid-account message and the "flag" extra sent to the reset-password and
     * registration screens.
     */
    boolean phoneLoginMode = true;
    /**
     * Set by the platform buttons (0 WeChat, 1 Weibo, 2 QQ, 3 Facebook, 4 Twitter) and read back
     * in onActivityResult, so it must still hold the last tapped platform when the privacy page
     * returns.
     */
    private int shareMediaIndex;

    VisitDao userInfoStore;
    UserInfoResultDao thirdPartyAuthService;
    DifferentialSyncDao bandSyncService;

    private Dialog visitorDialog;
    private View visitorView;
    private TextView visitorContentText;
    private Button visitorYesButton;
    private Button visitorNoButton;

    private Dialog privacyDialog;
    private View privacyView;
    private TextView privacyContentText;
    private Button privacyAgreeButton;
    private Button privacyCancelButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setSwipeBackEnable(false);
        // Views must be bound first, because initLoginFields and bindListeners call methods on
        // these fields straight away.
        bindViews();
        initLoginFields();
        bindListeners();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A measured width is only meaningful once layout has run, which is why this sizing
        // happens here and not in onCreate; it reruns on every focus change and keeps tasteView as
        // wide as tasteText at a fixed 0.7dp thickness.
        int width = tasteText.getMeasuredWidth();
        Logger.log(TAG, "width=" + width);
        int height = ScreenUtil.dp2px(getApplicationContext(),0.7f);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tasteView.getLayoutParams();
        params.width = width;
        params.height = height;
        tasteView.setLayoutParams(params);
    }

    private void bindViews() {
        accountEdit = (EditText) findViewById(R.id.et_account);
        accountClearButton = (ImageButton) findViewById(R.id.ib_account_clear);
        passwordEdit = (EditText) findViewById(R.id.et_pwd);
        passwordClearButton = (ImageButton) findViewById(R.id.ib_pwd_clear);
        passwordToggleButton = (ImageButton) findViewById(R.id.ib_visible);
        forgotPwdText = (TextView) findViewById(R.id.tv_fgt_pwd);
        loginButton = (Button) findViewById(R.id.btn_login);
        registerButton = (Button) findViewById(R.id.btn_reg);
        tasteLayout = (RelativeLayout) findViewById(R.id.rl_taste);
        tasteText = (TextView) findViewById(R.id.tv_taste);
        tasteView = findViewById(R.id.view_taste);
        thirdPartyText = (TextView) findViewById(R.id.tv_third_party_login);
        wechatButton = (ImageButton) findViewById(R.id.ib_wechat);
        weiboButton = (ImageButton) findViewById(R.id.ib_webo);
        qqButton = (ImageButton) findViewById(R.id.ib_qq);
        facebookButton = (ImageButton) findViewById(R.id.ib_facebook);
        twitterButton = (ImageButton) findViewById(R.id.ib_twitter);
    }

    private void initLoginFields() {
        applyTypefaces();
        // Simplified Chinese selects phone mode with the account hint; any other language selects
        // email mode with the email hint.
        if(SystemUtils.isSimplifiedChinese(getApplicationContext())){
            phoneLoginMode = true;
            accountEdit.setHint(getString(R.string.app_account));
        }else{
            phoneLoginMode = false;
            accountEdit.setHint(getString(R.string.app_email));
        }
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // A stored user, if there is one, fills both fields; with none, the fields stay empty.
        UserRequestBean saved = new UserInfoDao(this).getUser();
        if(saved != null){
            accountEdit.setText(saved.getUsername());
            passwordEdit.setText(saved.getPassword());
        }
    }

    private void applyTypefaces() {
        accountEdit.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        passwordEdit.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        forgotPwdText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        loginButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        registerButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        tasteText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        thirdPartyText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
    }

    private void bindListeners() {
        // Each watcher is given the clear button that belongs to its own field.
        accountEdit.addTextChangedListener(new ClearButtonWatcher(accountClearButton));
        passwordEdit.addTextChangedListener(new ClearButtonWatcher(passwordClearButton));
        accountClearButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);
        passwordToggleButton.setOnClickListener(this);
        forgotPwdText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        tasteLayout.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_account_clear:
                accountEdit.setText("");
                break;
            case R.id.ib_pwd_clear:
                passwordEdit.setText("");
                break;
            case R.id.ib_visible:
                // Flips the icon, the flag and the input type together, so the icon always shows
                // the state the password field is in.
                if (passwordVisible) {
                    passwordToggleButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.signin_password_invisible));
                    passwordVisible = false;
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordToggleButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.signin_password_visible));
                    passwordVisible = true;
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.tv_fgt_pwd:
                Intent intent = new Intent();
                intent.setClass(this, ResetPwdActivity.class);
                // Passes phoneLoginMode on so the next screen opens in the same phone or email
                // mode.
                intent.putExtra("flag", phoneLoginMode);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // The account is trimmed before any check, so input made only of spaces is treated
                // as empty.
                String accountStr = accountEdit.getText().toString().trim();
                if(accountStr.isEmpty()) {
                    showInfoToast(getResources().getString(R.string.app_input_account));
                }else if(!InputValidator.isPhone(accountStr) && !InputValidator.isEmail(accountStr)){
                    if(phoneLoginMode){
                        showInfoToast(getString(R.string.app_please_input_right_phone));
                    }else{
                        showInfoToast(getString(R.string.app_please_input_right_email));
                    }
                }else {
                    // The password is trimmed as well, so leading or trailing spaces are never
                    // sent; a password of only spaces is reported as missing.
                    String pwdStr = passwordEdit.getText().toString().trim();
                    if(pwdStr.isEmpty()) {
                        showInfoToast(getResources().getString(R.string.app_please_input_pwd));
                    }else{
                        loginWithCredentials(accountStr, pwdStr);
                    }
                }
                break;
            case R.id.btn_reg:
                Intent intent2 = new Intent();
                intent2.setClass(this, RegigerActivity.class);
                intent2.putExtra("flag", phoneLoginMode);
                startActivity(intent2);
                break;
            case R.id.rl_taste:
                showVisitorDialog();
                break;
            case R.id.ib_facebook:
                // Each platform button stores the same index that onActivityResult maps back to a
                // SHARE_MEDIA value, so the two tables must be kept in step.
                shareMediaIndex = 3;
                showPrivacyDialog(SHARE_MEDIA.FACEBOOK);
                break;
            case R.id.ib_twitter:
                shareMediaIndex = 4;
                showPrivacyDialog(SHARE_MEDIA.TWITTER);
                break;
            case R.id.ib_qq:
                shareMediaIndex = 2;
                showPrivacyDialog(SHARE_MEDIA.QQ);
                break;
            case R.id.ib_webo:
                shareMediaIndex = 1;
                showPrivacyDialog(SHARE_MEDIA.SINA);
                break;
            case R.id.ib_wechat:
                shareMediaIndex = 0;
                showPrivacyDialog(SHARE_MEDIA.WEIXIN);
                break;
            default:
                break;
        }
    }

    /**
     * LoginCallback is given this activity along with the same username and password that go into
     * the request.
     */
    private void loginWithCredentials(String username, String password){
        FitupHttpUtil.getInstance((MyApplication)getApplication()).login(username, password, new LoginCallback(this, username, password));
    }

    /**
     * Package-visible, like syncAfterLogin, and it builds its callback with the same three values
     * the credential login uses.
     */
    final void loginWithAlternateCredentials(String username, String password){
        FitupHttpUtil.getInstance((MyApplication) getApplication()).fetchUserInfo(username, password, new LoginUserInfoCallback(this, username, password));
    }

    /**
     * Starts the sync download and hands the already obtained UserInfo to the callback with this
     * activity.
     */
    void syncAfterLogin(DowloadSyncInfo syncInfo, UserInfo userInfo) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadSyncInfo(syncInfo, new SyncDownloadCallback(this, userInfo));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before any other check, so the UMShare SDK sees every activity result for its
        // own authorisation flow, whatever the codes are.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(requestCode == Activity.RESULT_OK && resultCode == Activity.RESULT_OK){
            // Fills both fields from the "username" and "password" extras of the returned intent.
            accountEdit.setText(data.getStringExtra("username"));
            passwordEdit.setText(data.getStringExtra("password"));
        }

        // Back from the privacy page (request code 1): continue with the chosen platform
        if(requestCode == 1 && resultCode == 3){
            // Turns the stored index back into a platform; for example, after a QQ tap the index
            // is 2 and the QQ profile is fetched. An index outside 0 to 4 does nothing.
            switch (shareMediaIndex){
                case 0:
                    fetchPlatformInfo(SHARE_MEDIA.WEIXIN);
                    break;
                case 1:
                    fetchPlatformInfo(SHARE_MEDIA.SINA);
                    break;
                case 2:
                    fetchPlatformInfo(SHARE_MEDIA.QQ);
                    break;
                case 3:
                    fetchPlatformInfo(SHARE_MEDIA.FACEBOOK);
                    break;
                case 4:
                    fetchPlatformInfo(SHARE_MEDIA.TWITTER);
                    break;
                default:
                    break;
            }
        }
    }

    void fetchPlatformInfo(SHARE_MEDIA share_media){
        // Passes this activity as the listener, so the result comes back through onComplete,
        // onError or onCancel below.
        UMShareAPI.get(this).getPlatformInfo(this, share_media, this);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Logger.log(TAG, "onStart");
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        Logger.log(TAG, "onComplete share_media" + share_media);
        Logger.log(TAG, map.toString());
        // Reads the profile by key; any key the platform did not supply comes back as null and is
        // handled below.
        String uid = map.get("uid");
        String nickName = map.get("name");
        String gender = map.get("gender");
        String iconUrl = map.get("iconurl");
        ThirdLoginRequestBean thirdLoginRequestBean = new ThirdLoginRequestBean();
        // Maps the platform to the type string the server request carries; a platform not listed
        // here leaves the type unset.
        if(share_media == SHARE_MEDIA.WEIXIN){
            thirdLoginRequestBean.setType("WECHAT");
        }else if(share_media == SHARE_MEDIA.SINA){
            thirdLoginRequestBean.setType("WEIBO");
        }else if(share_media == SHARE_MEDIA.QQ){
            thirdLoginRequestBean.setType("QQ");
        }else if(share_media == SHARE_MEDIA.FACEBOOK){
            thirdLoginRequestBean.setType("FACEBOOK");
        }else if(share_media == SHARE_MEDIA.TWITTER){
            thirdLoginRequestBean.setType("TWITTER");
        }else if(share_media == SHARE_MEDIA.WHATSAPP){
            thirdLoginRequestBean.setType("WHATSAPP");
        }
        // The platform uid is sent as the token.
        thirdLoginRequestBean.setToken(uid);
        thirdLoginRequestBean.setName(nickName);
        // Only an exact match with "男" gives MALE; null, or any other value such as "male", gives
        // FEMALE.
        if(gender == null) {
            thirdLoginRequestBean.setGender("FEMALE");
        }else if(gender.equals("男")) {
            thirdLoginRequestBean.setGender("MALE");
        }else{
            thirdLoginRequestBean.setGender("FEMALE");
        }
        // A missing icon URL is sent as an empty string rather than null.
        if(iconUrl == null) {
            thirdLoginRequestBean.setProfilePhoto("");
        }else{
            thirdLoginRequestBean.setProfilePhoto(iconUrl);
        }
        thirdPartyLogin(thirdLoginRequestBean);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        Logger.log(TAG, "onError and status=" + i);
        // Any authorisation error shows the generic login-failed toast; a cancel below is only
        // logged and leaves the screen as it was.
        showInfoToast(getString(R.string.app_login_fail));
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        Logger.log(TAG, "onCancel");
    }

    private void thirdPartyLogin(ThirdLoginRequestBean bean){
        FitupHttpUtil.getInstance((MyApplication) (MyApplication) getApplication()).thirdPartyLogin(bean, new ThirdLoginCallback(this));
    }

    private void showVisitorDialog(){
        // The dialog, its view and its listeners are created only on the first call; later calls
        // just show the same instance again.
        if(visitorDialog == null) {
            visitorDialog = new CustomDialog(this);
            visitorView = LayoutInflater.from(this).inflate(R.layout.view_visitor_login, null);
            visitorContentText = (TextView) visitorView.findViewById(R.id.tv_content);
            visitorContentText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            visitorYesButton = (Button) visitorView.findViewById(R.id.btn_yes);
            visitorYesButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            visitorNoButton = (Button) visitorView.findViewById(R.id.btn_no);
            visitorNoButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            visitorYesButton.setOnClickListener(new QuickSetupClickListener(this));
            visitorNoButton.setOnClickListener(new LoginRefreshClickListener(this));
            visitorDialog.setContentView(visitorView);
            // Touching outside does not close the dialog, so it can only be left through its yes
            // or no button.
            visitorDialog.setCanceledOnTouchOutside(false);
        }
        visitorDialog.show();
    }

    final void dismissVisitorDialog(){
        if(visitorDialog != null){
            visitorDialog.dismiss();
        }
    }

    private void showPrivacyDialog(final SHARE_MEDIA share_media){
        if(privacyDialog == null) {
            privacyDialog = new CustomDialog(this);
            // Reuses the visitor layout; its content text and yes button are then replaced with
            // the privacy text and the agree label.
            privacyView = LayoutInflater.from(this).inflate(R.layout.view_visitor_login, null);
            privacyContentText = (TextView) privacyView.findViewById(R.id.tv_content);
            privacyContentText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            String string1 = getString(R.string.app_privacy_des1);
            String string2 = getString(R.string.app_privacy_des2);
            String string3 = getString(R.string.app_privacy_des3);
            StringBuilder builder = new StringBuilder(string1);
            builder.append(string2);
            builder.append(string3);
            // The text is des1, des2 and des3 joined, and only des2 is coloured, underlined and
            // clickable; for example, with a 10-character des1 and a 6-character des2 all three
            // spans cover characters 10 to 16.
            SpannableString version = new SpannableString(builder.toString());
            ForegroundColorSpan clickableSpan = new ForegroundColorSpan(Color.parseColor("#3095fd"));
            version.setSpan(clickableSpan,string1.length(),(string1.length() + string2.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            version.setSpan(underlineSpan,string1.length(),(string1.length() + string2.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, taps on the TextView would never reach the
            // ClickableSpan.
            privacyContentText.setMovementMethod(LinkMovementMethod.getInstance());
            version.setSpan(new PrivacySpan(),string1.length(),(string1.length() + string2.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            privacyContentText.setText(version);
            privacyAgreeButton = (Button) privacyView.findViewById(R.id.btn_yes);
            privacyAgreeButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            privacyAgreeButton.setText(getString(R.string.app_argee));
            privacyCancelButton = (Button) privacyView.findViewById(R.id.btn_no);
            privacyCancelButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            privacyCancelButton.setOnClickListener(new LoginButtonClickListener(this));
            privacyDialog.setContentView(privacyView);
            privacyDialog.setCanceledOnTouchOutside(false);
        }
        // Set again on every call, unlike the cancel listener, because the agree action must use
        // the platform from the latest tap while the dialog itself is reused.
        privacyAgreeButton.setOnClickListener(new ShareLoginClickListener(this, share_media));
        privacyDialog.show();
    }

    final void dismissPrivacyDialog(){
        if(privacyDialog != null){
            privacyDialog.dismiss();
        }
    }

    /**
     * Closes the privacy dialog before opening the privacy page with request code 1, the code that
     * onActivityResult checks before it continues with the stored platform.
     */
    private class PrivacySpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            dismissPrivacyDialog();
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, PrivacyActivity.class);
            startActivityForResult(intent, 1);
        }
    }
}
