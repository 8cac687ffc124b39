/*
 * Runs the firmware upgrade screen for the paired device. On creation it reads the current version
 * and OAD options from the launching intent, shows that version, and asks VPOperateManager to
 * check for a newer version and file, but only when the app holds a device with a non-empty MAC.
 * Version results, progress and failures reach the views only as messages to UpgradeHandler, which
 * runs them on the main thread. The transfer is a Nordic DFU job built from dfuAddress and
 * firmwarePath. Its progress and log listeners are registered in setListeners and removed in
 * onDestroy, and retryUpgrade restarts the job until the retry limit is reached.
 */
package com.eltavel.fitup.setup.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.oad.service.DfuService;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.UpgradeProgressBar;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.settings.OadSetting;

import java.lang.ref.WeakReference;

import no.nordicsemi.android.dfu.DfuLogListener;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class UpgradeActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "UpgradeActivity";

    /**
     * Codes run from 1 to 7 in steps of one, and UpgradeHandler switches on them. A new code needs
     * its own case there, or the default branch drops it without effect.
     */
    private static final int MSG_SHOW_LAST_VERSION = 1;
    private static final int MSG_SHOW_NEW_VERSION = MSG_SHOW_LAST_VERSION + 1;
    private static final int MSG_ENABLE_START = MSG_SHOW_NEW_VERSION + 1;
    private static final int MSG_SHOW_UPGRADING = MSG_ENABLE_START + 1;
    private static final int MSG_UPDATE_PROGRESS = MSG_SHOW_UPGRADING + 1;
    private static final int MSG_UPGRADE_FAILED = MSG_UPDATE_PROGRESS + 1;
    private static final int MSG_DISCONNECTED = MSG_UPGRADE_FAILED + 1;

    private ImageButton backButton;
    private TextView titleView;
    private LinearLayout lastVersionLayout;
    private TextView curVersionLabel;
    private TextView curVersionValue;
    private TextView lastVersionText;
    private RelativeLayout newVersionLayout;
    private TextView curVersionLabel2;
    private TextView curVersionValue2;
    private TextView newVersionLabel;
    private TextView newVersionValue;
    private TextView upgradeDesc;
    private RelativeLayout upgradingLayout;
    private UpgradeProgressBar progressBar;
    private TextView upgradingText;
    private Button startButton;

    /**
     * Created in initViews before the version check is issued, so listener callbacks from that
     * check can post to it.
     */
    UpgradeHandler handler;

    /**
     * These are package-private, so other classes in this package can set them. Here newVersion is
     * read by showNewVersion, and firmwarePath and dfuAddress are read by startDfu.
     */
    boolean forceUpgrade;
    String newVersion;
    String firmwarePath;
    String dfuAddress;
    boolean upgrading;

    /**
     * Copied from intent extras in readIntent and passed unchanged into the OadSetting built in
     * initViews. number and oadMode fall back to 0 and false when the extras are absent.
     */
    private String version, testVersion;
    private int number;
    private boolean oadMode;

    /**
     * Counts calls to retryUpgrade across the whole activity and is never reset here.
     */
    private int retryCount = 0;

    private static final int maxRetryCount = 5;
    /**
     * Field initializers run at construction, so this listener and progressListener exist before
     * setListeners registers them.
     */
    private final DfuLogListener logListener = new DfuLogForwarder(this);

    /**
     * Hiding and disabling the start button keeps a second tap from starting another run while
     * progress is shown.
     */
    private void showUpgrading() {
        upgradingLayout.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.INVISIBLE);
        startButton.setEnabled(false);
    }

    private void onUpgradeFailed() {
        showInfoToast(getString(R.string.app_upgrade_fail));
    }

    private void onDisconnected() {
        // The try keeps a failure here from skipping the toast and finish below.
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(283);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showInfoToast(getString(R.string.app_disconnect));
        finish();
    }

    private void updateProgress(Message msg) {
        // The sender must put an Integer in obj; a null or any other type throws on this unboxing
        // cast.
        int progress = (int) msg.obj;
        progressBar.setProgress(progress);
    }

    /**
     * The start button is shown but left disabled here; only an MSG_ENABLE_START message turns it
     * on.
     */
    private void showNewVersion() {
        lastVersionLayout.setVisibility(View.INVISIBLE);
        newVersionLayout.setVisibility(View.VISIBLE);
        String appVersion = newVersion;
        newVersionValue.setText(appVersion);
        upgradingLayout.setVisibility(View.INVISIBLE);
        startButton.setEnabled(false);
        startButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals lastVersionText, which initViews starts out hidden.
     */
    private void showLastVersion() {
        lastVersionLayout.setVisibility(View.VISIBLE);
        lastVersionText.setVisibility(View.VISIBLE);
        newVersionLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        // readIntent must run before initViews, which reads version, testVersion, number and
        // oadMode. bindViews must also come first, because initViews writes to the views.
        readIntent();
        bindViews();
        initViews();
        setListeners();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            version = intent.getStringExtra("version");
            number = intent.getIntExtra("number", 0);
            testVersion = intent.getStringExtra("testVersion");
            oadMode = intent.getBooleanExtra("isOadMode", false);
            Logger.log(TAG, "isOadMode=" + oadMode);
        }
    }

    private void bindViews() {
        backButton = findViewById(R.id.ib_back);
        titleView = findViewById(R.id.tv_title);
        lastVersionLayout = findViewById(R.id.ll_last_version);
        curVersionLabel = findViewById(R.id.tv_cur_version);
        curVersionValue = findViewById(R.id.tv_cur_version_value);
        lastVersionText = findViewById(R.id.tv_last_version);
        newVersionLayout = findViewById(R.id.rl_new_version);
        curVersionLabel2 = findViewById(R.id.tv_cur_version2);
        curVersionValue2 = findViewById(R.id.tv_cur_version_value2);
        newVersionLabel = findViewById(R.id.tv_new_version);
        newVersionValue = findViewById(R.id.tv_new_version_value);
        upgradeDesc = findViewById(R.id.tv_upgrad_des1);
        upgradingLayout = findViewById(R.id.rl_upgrading);
        progressBar = findViewById(R.id.pb_upgrade);
        upgradingText = findViewById(R.id.tv_upgrading);
        startButton = findViewById(R.id.btn_start_upgrade);
    }

    private void initViews() {
        applyTypefaces();

        handler = new UpgradeHandler(this);

        curVersionValue.setText(version);
        curVersionValue2.setText(version);

        lastVersionLayout.setVisibility(View.VISIBLE);
        lastVersionText.setVisibility(View.INVISIBLE);
        newVersionLayout.setVisibility(View.INVISIBLE);

        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        // With no device or an empty MAC, no check is made, so the screen stays on the current
        // version with lastVersionText hidden.
        if (null != devices && !devices.getMac().isEmpty()) {
            OadSetting oadSetting = new OadSetting(devices.getMac(), version, testVersion, number, oadMode);
            checkVersion(oadSetting);
        }
    }

    private void applyTypefaces() {
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());

        curVersionLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        curVersionValue.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());

        curVersionLabel2.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        curVersionValue2.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());

        lastVersionText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        upgradingText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        newVersionLabel.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        newVersionValue.setTypeface(FontManager.getInstance(this).getSfUiTextMedium());

        upgradeDesc.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        startButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        // These exact instances are unregistered in onDestroy; registering new objects here would
        // leave the old ones attached.
        DfuServiceListenerHelper.registerProgressListener(this, progressListener);
        DfuServiceListenerHelper.registerLogListener(this, logListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.btn_start_upgrade:
                // runOnUiThread called from the main thread runs the runnable at once, so it
                // finishes before the queued MSG_SHOW_UPGRADING is handled.
                runOnUiThread(new UpgradeCheckRunnable(this));
                handler.sendEmptyMessage(MSG_SHOW_UPGRADING);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending message and callback, so none reaches the
            // activity after it is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        DfuServiceListenerHelper.unregisterProgressListener(this, progressListener);
        DfuServiceListenerHelper.unregisterLogListener(this, logListener);
    }

    private void checkVersion(OadSetting oadSetting) {
        VPOperateManager.getMangerInstance(getApplicationContext()).checkVersionAndFile(oadSetting, new OadUpdateCheckListener(this));
    }

    private void onUpgradeSuccess() {
        upgrading = false;
        Toast.makeText(VPOperateManager.mContext, "升级成功", Toast.LENGTH_SHORT).show();
        this.finish();
    }

    final void retryUpgrade() {
        // Example: from 0, calls one to four raise the count to 1–4 and each restarts DFU. The
        // fifth call reaches 5 and posts MSG_UPGRADE_FAILED. Every later call does the same.
        retryCount++;
        try {
            Thread.currentThread();
            // The 300 ms pause blocks whichever thread calls retryUpgrade before the next attempt
            // is started.
            Thread.sleep(300);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (retryCount < maxRetryCount) {
            startDfu();
        } else {
            handler.sendEmptyMessage(MSG_UPGRADE_FAILED);
        }
    }

    private void findOadDevice(OadSetting oadSetting) {
        VPOperateManager.getMangerInstance(getApplicationContext()).findOadModelDevice(oadSetting, new OadDeviceFoundListener(this));
    }

    final void startDfu() {
        try {
            Boolean boolean1 = false;
            // The bond is not kept across the DFU run.
            DfuServiceInitiator serviceInitiator = new DfuServiceInitiator(dfuAddress).setDeviceName("evmero").setKeepBond(boolean1);
            // The Uri argument is null, so the zip is taken from the file path alone.
            serviceInitiator.setZip(null, firmwarePath);
            serviceInitiator.start(this, DfuService.class);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpgradeFailDialog() {
        upgrading = false;

        // Neither back nor touch outside closes this dialog; only the positive button does,
        // through UpgradeExitListener.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setCancelable(false)
                .setMessage("升级失败，设备名字会变成DfuLang")
                .setPositiveButton("知道了", new UpgradeExitListener(this)).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private final DfuProgressListener progressListener = new UpgradeProgressListener(this);

    static class UpgradeHandler extends Handler {
        /**
         * The weak reference means queued messages do not hold the activity in memory after it is
         * gone.
         */
        private WeakReference<UpgradeActivity> activityRef;

        UpgradeHandler(UpgradeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpgradeActivity activity = activityRef.get();
            // Once the activity has been collected, messages are dropped unhandled.
            if (activity != null) {
                switch (msg.what) {
                    case MSG_SHOW_LAST_VERSION:
                        activity.showLastVersion();
                        break;

                    case MSG_SHOW_NEW_VERSION:
                        activity.showNewVersion();
                        break;

                    case MSG_ENABLE_START:
                        activity.startButton.setEnabled(true);
                        break;

                    case MSG_SHOW_UPGRADING:
                        activity.showUpgrading();
                        break;

                    case MSG_UPDATE_PROGRESS:
                        activity.updateProgress(msg);
                        break;

                    case MSG_UPGRADE_FAILED:
                        activity.onUpgradeFailed();
                        break;

                    case MSG_DISCONNECTED:
                        activity.onDisconnected();
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
