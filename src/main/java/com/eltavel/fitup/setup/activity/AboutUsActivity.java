package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.CheckUpdateResultBean;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.widget.CustomDialog;

// 关于界面
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private TextView titleView;
    private Button languageSettingButton;

    private TextView appNameVersionView;
    private TextView copyrightDes1View;
    private TextView copyrightDes2View;

    private RelativeLayout newVersionLayout;
    private TextView newVersionView;
    TextView newVersionValueView;


    // 主题
    private RelativeLayout themeLayout;

    /**
     * Latest update information; null until it is set from outside this class. It is
     * package-private, so other classes in this package can read or assign it.
     */
    CheckUpdateResultBean updateInfo;
    /**
     * Installed version code, filled only as a side effect of getVersionName; stays 0 if the
     * package lookup fails.
     */
    int localVersionCode;

    private Dialog upgradeDialog;
    private View upgradeView;
    private TextView upgradeNoticeView;
    private TextView upgradeVersionView;
    private TextView upgradeValueView;
    private Button noButton;
    private Button yesButton;

    private Dialog forceUpgradeDialog;
    private View forceUpgradeView;
    private TextView forceUpgradeNoticeView;

    private TextView forceUpgradeVersionView;
    private TextView forceUpgradeValueView;
    private Button forceUpgradeButton;

    private final String tag = "AboutUsActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initViews();
        // initData must run after initViews because it writes into the views that initViews looks
        // up.
        initData();
        initListeners();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        languageSettingButton = (Button) findViewById(R.id.btn_language_setting);

        appNameVersionView = (TextView) findViewById(R.id.tv_app_name_version);
        copyrightDes1View = (TextView) findViewById(R.id.tv_copyright_des1);
        copyrightDes2View = (TextView) findViewById(R.id.tv_copyright_des2);

        newVersionLayout = (RelativeLayout) findViewById(R.id.rl_new_version);
        newVersionView = (TextView) findViewById(R.id.tv_new_version);
        newVersionValueView = (TextView) findViewById(R.id.tv_new_version_value);

        // 主题
        themeLayout = (RelativeLayout) findViewById(R.id.rl_theme);
    }

    /**
     * Calling getVersionName here also stores localVersionCode, so the comparison made when the
     * version row is tapped has a real value.
     */
    private void initData() {
        initFonts();
        appNameVersionView.setText(getString(R.string.app_name) + " " + getVersionName());
        newVersionValueView.setText(getVersionName());


    }

    private void initFonts() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

        appNameVersionView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        copyrightDes1View.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
        copyrightDes2View.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());

        newVersionView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        newVersionValueView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        languageSettingButton.setOnClickListener(this);
        newVersionLayout.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
    }

    /**
     * State of the hidden language-setting gesture: how many quick taps have been counted and when
     * the last one happened (0 means no sequence in progress).
     */
    private int clickCount = 0;
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_language_setting: {
                // Opens language settings after five taps, each within 1000 ms of the previous
                // one. Trace: tap 1 starts the sequence with count 1; taps 2 to 4 raise the count
                // to 4; tap 5 finds count >= 4 and launches.
                long currentTime = System.currentTimeMillis();
                if(lastClickTime == 0){
                    lastClickTime = currentTime;
                    clickCount++;
                    break;
                }

                long timeout = currentTime - lastClickTime;
                // A tap more than 1000 ms after the previous one only resets the sequence; it is
                // not counted, so the next tap starts again at count 1.
                if(timeout > 1000) {
                    lastClickTime = 0;
                    clickCount = 0;
                    break;
                }

                if(clickCount >= 4) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), LanguageSettingActivity.class);
                   startActivity(intent);

                    // Resetting after launch means another five taps are needed to open it again.
                    lastClickTime = 0;
                    clickCount = 0;
                    break;
                }

                lastClickTime = currentTime;
                clickCount++;

                break;
            }
            case R.id.rl_new_version: {
                // With no update information yet, a check is started with the manual flag set, and
                // nothing else is shown on this tap.
                if (updateInfo == null) {
                    checkUpdate(true);
                } else if (updateInfo.getVersionCode() > localVersionCode) {
                    if (updateInfo.getForceUpdate() == 1) {
                        showForceUpgradeDialog(updateInfo.getVersion(), updateInfo.getLink());
                    } else {
                        showUpgradeDialog(updateInfo.getVersion(), updateInfo.getLink());
                    }
                } else {
                    showInfoToast(getString(R.string.app_is_last_version));
                }
                break;
            }
            case R.id.rl_theme:{
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), ThemeSettingActivity.class);
                startActivity(intent);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Reads versionName and versionCode of this package with flags 0. On any exception it returns
     * an empty string and leaves localVersionCode unchanged.
     */
    private String getVersionName() {
        PackageManager manager;
        PackageInfo info = null;
        String versionName = "";
        manager = this.getPackageManager();
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
            localVersionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 检查更新,如果是手动检查isBenchmark=true
    private void checkUpdate(boolean isBenchmark) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).fetchConfig(new AboutUsUpdateCallback(this, isBenchmark));
    }

    /**
     * Builds the dialog, inflates its layout and sets fonts only the first time. Later calls reuse
     * the same views and only update the version text and listeners.
     */
    final void showUpgradeDialog(String version, final String url) {
        if (upgradeDialog == null) {
            upgradeDialog = new CustomDialog(this);
            upgradeView = LayoutInflater.from(this).inflate(R.layout.view_app_upgrade, null);
            upgradeNoticeView = (TextView) upgradeView.findViewById(R.id.tv_upgrade_notice);
            upgradeVersionView = (TextView) upgradeView.findViewById(R.id.tv_upgrade_version);
            upgradeValueView = (TextView) upgradeView.findViewById(R.id.tv_version_value);
            noButton = (Button) upgradeView.findViewById(R.id.btn_no);
            yesButton = (Button) upgradeView.findViewById(R.id.btn_yes);

            upgradeNoticeView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            upgradeVersionView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            upgradeValueView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());

            noButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            yesButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            upgradeDialog.setContentView(upgradeView);
            // Touching outside does not close the dialog, but it stays cancelable, so the back key
            // can still dismiss it.
            upgradeDialog.setCanceledOnTouchOutside(false);
        }
        upgradeValueView.setText(version);
        // Listeners are attached on every show so the yes button always carries the url passed in
        // this call, not one from an earlier call.
        noButton.setOnClickListener(new AboutUsClickListener(this));
        yesButton.setOnClickListener(new UpgradeClickListener(this, url));

        upgradeDialog.show();
    }

    /**
     * Does nothing if the dialog was never built.
     */
    final void dismissUpgradeDialog() {
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
        }
    }

    /**
     * Same lazy build-and-reuse pattern as the optional upgrade dialog, but with a single upgrade
     * button and no way to close it by cancelling.
     */
    final void showForceUpgradeDialog(String version, final String url) {
        if (forceUpgradeDialog == null) {
            forceUpgradeDialog = new CustomDialog(this);
            forceUpgradeView = LayoutInflater.from(this).inflate(R.layout.view_app_force_upgrade, null);
            forceUpgradeNoticeView = (TextView) forceUpgradeView.findViewById(R.id.tv_force_upgrade_notice);
            forceUpgradeVersionView = (TextView) forceUpgradeView.findViewById(R.id.tv_force_upgrade_version);
            forceUpgradeValueView = (TextView) forceUpgradeView.findViewById(R.id.tv_force_version_value);
            forceUpgradeButton = (Button) forceUpgradeView.findViewById(R.id.btn_force_upgrade);

            forceUpgradeNoticeView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            forceUpgradeVersionView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            forceUpgradeValueView.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());
            forceUpgradeButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

            forceUpgradeDialog.setContentView(forceUpgradeView);
            forceUpgradeDialog.setCanceledOnTouchOutside(false);
            // Unlike the optional dialog, neither the back key nor an outside touch can close this
            // one, so the upgrade button is the only action left.
            forceUpgradeDialog.setCancelable(false);
        }

        forceUpgradeValueView.setText(version);
        // Replaced on each show so the button uses the current url.
        forceUpgradeButton.setOnClickListener(new AboutUsUpgradeClickListener(this, url));

        forceUpgradeDialog.show();
    }

    final void dismissForceUpgradeDialog() {
        if (forceUpgradeDialog != null) {
            forceUpgradeDialog.dismiss();
        }
    }
}
