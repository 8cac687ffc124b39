/*
 * Drives the settings screen: it shows the signed-in user or a locally stored visitor profile with
 * follow counts, a paged row of quick-action shortcuts, the band's connection state, and rows that
 * open other screens. onResume does most of the work: it reads the login result and device from
 * MyApplication, starts a follow query whose answer updates the counts, registers a connection
 * listener for the device address, and builds the shortcut list. That list is either three fixed
 * defaults or is built from the functions the band reported through DeviceSettings. Band writes go
 * through VPOperateManager with one shared write callback and a listener object for each call.
 * Logout clears stored user, visit, sync and female data, resets preferences, disconnects the band
 * and opens the login screen, while the nested listener classes shown here hold the activity only
 * through WeakReference.
 */
package com.eltavel.fitup.setup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.band.activity.BpTestActivity;
import com.eltavel.fitup.band.activity.RateTestActivity;
import com.eltavel.fitup.band.database.BloodPressureDao;
import com.eltavel.fitup.band.database.DevFuncDao;
import com.eltavel.fitup.band.database.DifferentialSyncDao;
import com.eltavel.fitup.band.database.HeartRateDao;
import com.eltavel.fitup.band.database.SleepDataDao;
import com.eltavel.fitup.band.database.SportStepDao;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.services.BlueToothConnectService;
import com.eltavel.fitup.setup.adapter.QuickOptPagerAdapter;
import com.eltavel.fitup.setup.bean.CareUserInfo;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.FemaleSetting;
import com.eltavel.fitup.setup.bean.QueryMyCareBean;
import com.eltavel.fitup.setup.bean.QueryMyCareResultBean;
import com.eltavel.fitup.setup.bean.QuickOpt;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoRequestBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.FatigueDao;
import com.eltavel.fitup.setup.dao.FemaleSettingDao;
import com.eltavel.fitup.setup.dao.UserInfoDao;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.setup.dao.WeightDao;
import com.eltavel.fitup.sport.activity.SportCountDownActivity;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ApkUtils;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.HomePagerIndicator3;
import com.eltavel.fitup.widget.HomeScrollView;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.TipButton;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.model.settings.WomenSetting;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Setup runs once in onCreate in the order views, state, listeners. Everything that depends on the
 * login session or the band is recomputed in onResume, so returning from any screen opened here
 * redraws the name, avatar, follow counts, connection row and quick options.
 */
public class SettingsActivity extends BaseActivity {


    /**
     * Tag for every Logger call in this class, including the error log written by
     * CareRequestHandler, which reads this private field through the access Java gives nested
     * classes to their enclosing class.
     */
    private final String logTag = "SettingsActivity";

    private TextView titleText;
    private HomeScrollView scrollView;
    private RelativeLayout userInfoLayout;
    private RoundedImageView avatarImage;
    private TextView nameText;
    private TextView careNumText;
    private TextView careUnitText;
    private RadioButton rankButton;
    private TipButton careButton;
    private RelativeLayout quickOptLayout;
    private ViewPager quickOptPager;
    private HomePagerIndicator3 quickOptIndicator;
    private RelativeLayout deviceLayout;
    private TextView deviceText;
    private TextView notConnectText;
    private TextView connectedDeviceName;
    ImageView powerIcon;
    private RelativeLayout targetLayout;
    private TextView targetText;
    private RelativeLayout unitLayout;
    private TextView unitText;
    private RelativeLayout wechatLayout;
    private TextView wechatText;
    private RelativeLayout aboutLayout;
    private TextView aboutText;
    private RelativeLayout exitLoginLayout;
    private TextView exitLoginText;
    ImageButton exitButton;

    /**
     * Each of these stores stays null until the code path that needs it creates it with the
     * application context; logout creates any of its four stores that are still null before
     * clearing them.
     */
    private UserInfoDao userDataStore;
    private UserInfoResultDao sportDataStore;
    private VisitDao backupVisitInfoStore;
    private DifferentialSyncDao bandConnectStore;
    /**
     * Shared by onResume, refreshQuickOptions, syncPersonInfoFromUser and logout, and created by
     * whichever of them runs first; it supplies the visitor profile used whenever MyApplication
     * holds no login result.
     */
    private VisitDao visitInfoStore;
    private FemaleSettingDao femaleSettingStore;
    /**
     * Holds the record last read by syncFemaleSettingState; it is replaced on each call and read
     * only right after loading.
     */
    private FemaleSetting femaleSetting;

    /**
     * Visitor profile last loaded by onResume or refreshQuickOptions when no one is logged in;
     * syncPersonInfoFromUser loads its own local copy instead of using this field.
     */
    private VisitInfo visitInfo;

    private SportDataDao sportCountStore;
    private WeightDao deviceSettingStore;

    /**
     * Full option list rebuilt by initQuickOptions or refreshQuickOptions; the same list object is
     * cleared and refilled, while the adapter always receives a fresh copy in visibleQuickOpts.
     */
    private List<QuickOpt> quickOpts;

    /**
     * 当前正在展示的快捷菜单列表
     */
    private List<QuickOpt> visibleQuickOpts;
    /**
     * Replaced together with a new selection listener every time the options are rebuilt, then set
     * on quickOptPager, which is bound to the indicator again.
     */
    private QuickOptPagerAdapter quickOptAdapter;

    /**
     * Tracks which of the two fades was started last: showExitButton sets it to true and
     * hideExitButton to false, each before starting its animation.
     */
    boolean indicatorShown = true;
    /**
     * One instance serves the page rows, the close button, and the unit and female dialogs; it is
     * created in initViews, so anything that attaches it must run after that.
     */
    private ClickHandler clickHandler;
    /**
     * Both fades are built on first use and then reused; only the fade-in is cancelled in
     * onDestroy.
     */
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    /**
     * The exit dialog and its views are inflated on the first request and kept for later shows.
     */
    private Dialog exitDialog;
    private View exitDialogView;
    private TextView exitDialogContent;
    private Button exitDialogCancelButton;
    private Button exitDialogConfirmButton;
    /**
     * Built on first use by showUnitDialog; the button highlight is recomputed on every show.
     */
    private Dialog unitDialog;
    private View unitDialogView;
    private View unitDialogBackground;
    private Button metricButton;
    private Button englishButton;
    private Button unitCancelButton;
    /**
     * A single write callback passed to every VPOperateManager call in this class; its onResponse
     * does nothing, so outcomes are handled only by the data listener given with each call.
     */
    private WriteResponseHandler writeResponseHandler;
    /**
     * Registered for the current device address by registerConnectListener and unregistered in
     * onDestroy; the handler itself refers to the activity only weakly.
     */
    private ConnectStatusHandler connectStatusHandler;
    /**
     * Address whose connection listener is registered now, or null before any device has been
     * seen; both onDestroy and the next registration use it to unregister.
     */
    private String registeredMac;
    private SportStepDao bandSettingsStore;
    private FatigueDao settingsCache;
    private DevFuncDao bandStepStore;
    private SleepDataDao bandDataStore;
    private ConfirmDialog loadingView;
    private String pendingText;
    private HeartRateDao heartRateStore;
    private BloodPressureDao bandHeartStore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // findViews must run first because initViews and bindListeners use the view fields, and
        // initViews must come before bindListeners because it creates clickHandler; swapping them
        // would attach null click listeners.
        findViews();
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-null login result means a signed-in user. With none, the page falls back to the
        // visitor profile stored through VisitDao and makes no network request.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userInfo = uirb.getUserinfo();
            if (userInfo != null) {
                ImageLoader.loadAvatar(getApplication(), userInfo.getProfilePhoto(), avatarImage);
                nameText.setText(userInfo.getName());
            }
            // The follow query carries the stored user id and session id; its answer arrives later
            // through CareRequestHandler, which hands it to handleCareResponse to refresh the
            // counts.
            UserInfoRequestBean bean = new UserInfoRequestBean();
            bean.setUserID(uirb.getUserID());
            bean.setSessionID(uirb.getSessionID());
            requestUserInfo(bean);

        }else{
            if (visitInfoStore == null){
                visitInfoStore = new VisitDao(getApplicationContext());
            }
            // A missing visit record leaves the name text unchanged, since only a non-null record
            // sets it.
            visitInfo = visitInfoStore.loadVisit();
            if (visitInfo != null){
                nameText.setText(visitInfo.getName());
            }

        }

        // The device object lives in MyApplication, so its connection flag reflects whatever
        // onConnected or onDisconnected last wrote, possibly while an earlier instance of this
        // page was open.
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            // Registration repeats on every resume; registerConnectListener first unregisters the
            // address registered before, so each resume swaps one registration for another.
            registerConnectListener(devices.getMac());
            if (devices.isConnect()) {
                notConnectText.setVisibility(View.INVISIBLE);
                connectedDeviceName.setVisibility(View.VISIBLE);
                powerIcon.setVisibility(View.VISIBLE);
                connectedDeviceName.setText(devices.getName());
                // The WeChat row is hidden here before refreshQuickOptions runs; that method shows
                // it again only when the band supports it and the WeChat package is installed.
                wechatLayout.setVisibility(View.GONE);
                // With a connected band the options depend on what the band reported;
                // refreshQuickOptions itself falls back to the three defaults while DeviceSettings
                // has not set its first flag.
                refreshQuickOptions();
            } else {
                // A known but disconnected device and a missing device both get the same three
                // default options and hidden connection details.
                initQuickOptions();
                notConnectText.setVisibility(View.VISIBLE);
                connectedDeviceName.setVisibility(View.INVISIBLE);
                powerIcon.setVisibility(View.INVISIBLE);
                wechatLayout.setVisibility(View.GONE);
            }
        } else {
            initQuickOptions();
            notConnectText.setVisibility(View.VISIBLE);
            connectedDeviceName.setVisibility(View.INVISIBLE);
            powerIcon.setVisibility(View.INVISIBLE);
            wechatLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 初始化快捷操作
     */
    private void initQuickOptions() {
        // The list object is kept across calls and cleared, so any earlier band-specific options
        // are dropped.
        if (quickOpts == null) {
            quickOpts = new ArrayList<>();
        } else {
            quickOpts.clear();
        }

        QuickOpt quickOpt;
        // These three types need no band: QuickOptSelectionListener maps 11 to the weight list, 10
        // to the countdown with sportType 1, and 12 to the countdown with sportType 3, so they
        // stay usable while disconnected.
        quickOpt = new QuickOpt(11, getString(R.string.app_weight_short),R.mipmap.setting_weight_icon);
        quickOpts.add(quickOpt);

        quickOpt = new QuickOpt(10, getString(R.string.app_run_short), R.mipmap.setting_runing_icon);
        quickOpts.add(quickOpt);

        quickOpt = new QuickOpt(12, getString(R.string.app_plank_short), R.mipmap.setting_plank_icon);
        quickOpts.add(quickOpt);

        // The adapter gets its own copy of the list, separate from quickOpts, which the next
        // rebuild clears and refills before it creates a new adapter.
        visibleQuickOpts = new ArrayList<>();
        visibleQuickOpts.addAll(quickOpts);
        quickOptAdapter = new QuickOptPagerAdapter(getApplicationContext(), visibleQuickOpts);
        quickOptPager.setAdapter(quickOptAdapter);
        quickOptIndicator.setViewPager(quickOptPager);
        // A fresh listener is attached to each new adapter; it refers to this activity weakly, so
        // selections after the activity is collected are ignored.
        quickOptAdapter.setListener(new QuickOptSelectionListener(this));
        // The page indicator stays hidden for the three defaults, matching refreshQuickOptions,
        // which shows it only when there are more than four options.
        quickOptIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each cast must match the widget type declared in activity_settings; a mismatch fails here
     * with a ClassCastException.
     */
    private void findViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        scrollView = (HomeScrollView) findViewById(R.id.sv_setting);
        userInfoLayout = (RelativeLayout) findViewById(R.id.rl_user_info);
        avatarImage = (RoundedImageView) findViewById(R.id.riv_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        careNumText = (TextView) findViewById(R.id.tv_care_num);
        careUnitText = (TextView) findViewById(R.id.tv_care_unit);
        rankButton = (RadioButton) findViewById(R.id.rb_rank);
        careButton = (TipButton) findViewById(R.id.rb_care);
        quickOptLayout = (RelativeLayout) findViewById(R.id.rl_quick_opt);
        quickOptPager = (ViewPager) findViewById(R.id.vp_quick);
        quickOptIndicator = (HomePagerIndicator3) findViewById(R.id.vpi_quick);
        deviceLayout = (RelativeLayout) findViewById(R.id.rl_device);
        deviceText = (TextView) findViewById(R.id.tv_device);
        notConnectText = (TextView) findViewById(R.id.tv_not_connect);
        connectedDeviceName = (TextView) findViewById(R.id.tv_connect_device_name);
        powerIcon = (ImageView) findViewById(R.id.iv_power);
        targetLayout = (RelativeLayout) findViewById(R.id.rl_target);
        targetText = (TextView) findViewById(R.id.tv_target);
        unitLayout = (RelativeLayout) findViewById(R.id.rl_unit);
        unitText = (TextView) findViewById(R.id.tv_unit);
        wechatLayout = (RelativeLayout) findViewById(R.id.rl_wechat_sport);
        wechatText = (TextView) findViewById(R.id.tv_wechat);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about_us);
        aboutText = (TextView) findViewById(R.id.tv_about_us);
        exitLoginLayout = (RelativeLayout) findViewById(R.id.rl_exit_login);
        exitLoginText = (TextView) findViewById(R.id.tv_exit_login);
        exitButton = (ImageButton) findViewById(R.id.ib_exit);
    }

    private void initViews() {
        applyTypefaces();

        // Counts cached in preferences are shown at once; handleCareResponse overwrites both the
        // text and the stored values when a successful answer arrives.
        int careNum = PrefsUtils.getCareNum(getApplicationContext());
        careNumText.setText(careNum + "");

        int confirmNum = PrefsUtils.getConfirmNum(getApplicationContext());
        // Example: a stored confirm count of 3 shows a tip with 3 on the follow button, while 0 or
        // a negative value hides the tip.
        if (confirmNum > 0) {
            careButton.showTip(confirmNum);
        } else {
            careButton.hideTip();
        }

        // The connection handler and the click handler hold the activity only through weak
        // references, and the write handler holds no reference to it at all.
        writeResponseHandler = new WriteResponseHandler();
        connectStatusHandler = new ConnectStatusHandler(this);
        clickHandler = new ClickHandler(this);
    }

    private void openAbout() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), AboutUsActivity.class);
        startActivity(intent);
    }

    private void openWeRun() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), WeRunActivity.class);
        startActivity(intent);
    }



    private void openTargetSet() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), TargetSetActivity.class);
        startActivity(intent);
    }

    /**
     * Only a device whose connection flag is set opens the device page; a missing or disconnected
     * device goes to scanning with the same extras as openDeviceScan.
     */
    private void openDevice(Devices devices) {
        if (devices == null) {
            openDeviceScan();
        } else if (devices.isConnect()) {
            Intent intent = new Intent();
            intent.setClass(getApplication(), DeviceActivity.class);
            startActivity(intent);
        } else {
            openDeviceScan();
        }
    }

    /**
     * The follow page, like the rank page below, opens only with a login result; visitors get a
     * login prompt toast instead.
     */
    private void openCare(UserInfoResultBean uirb) {
        if (uirb != null) {
            Intent intent = new Intent();
            intent.setClass(getApplication(), CareActivity.class);
            startActivity(intent);
        } else {
            showInfoToast(getString(R.string.app_please_login));
        }
    }

    private void openRank(UserInfoResultBean uirb) {
        if (uirb != null) {
            Intent intent = new Intent();
            intent.setClass(getApplication(), RankActivity.class);
            startActivity(intent);
        } else {
            showInfoToast(getString(R.string.app_please_login));
        }
    }

    private void openUserInfo() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), UserInfoActivity.class);
        startActivity(intent);
    }

    /**
     * 清除相关用户数据，退出登录
     */
    final void logout() {


        // Teardown runs in this order: user and result stores, the app-wide login result, the
        // visitor record, follow counts, the band link, the sync store, the female settings, then
        // preferences. The device object is dropped from MyApplication only after disconnectWatch3
        // has issued its disconnect.
        if (userDataStore == null) {
            userDataStore = new UserInfoDao(getApplicationContext());
        }
        userDataStore.clearUser();

        if (sportDataStore == null) {
            sportDataStore = new UserInfoResultDao(getApplicationContext());
        }
        sportDataStore.deleteAll();
        ((MyApplication) getApplication()).setUirb(null);

        if (visitInfoStore == null){
            visitInfoStore = new VisitDao(getApplicationContext());
        }
        visitInfoStore.clearVisit();

        // Zeroing both counts means the next settings page shows 0 and no tip until a new follow
        // query succeeds.
        PrefsUtils.setCareNum(getApplicationContext(), 0);
        PrefsUtils.setConfirmNum(getApplicationContext(), 0);

        // The disconnect is sent while the saved MAC info and the device object in MyApplication
        // are still set; both are cleared further down.
        disconnectWatch3();

        if (bandConnectStore == null) {
            bandConnectStore = new DifferentialSyncDao(getApplicationContext());
        }
        bandConnectStore.clear();

        if (femaleSettingStore == null) {
            femaleSettingStore = new FemaleSettingDao(getApplicationContext());
        }
        femaleSettingStore.deleteAll();

        // These writes reset sync progress, auto-connect, the female-feature choice and the saved
        // device address and password. Female value 0 is the one for which refreshQuickOptions
        // offers the feature and shows the prompt again.
        PrefsUtils.setLastDownloadDate(getApplicationContext(), "");
        PrefsUtils.setBindDate(getApplicationContext(), "");
        PrefsUtils.setDownloadFlag(getApplicationContext(), false);

        PrefsUtils.setSportDownload(getApplicationContext(), false);
        PrefsUtils.setAutoConnect(getApplicationContext(), false);
        PrefsUtils.setFemaleOpen(getApplicationContext(), 0);
        PrefsUtils.saveMacInfo(getApplicationContext(), "", "", "");
        PrefsUtils.setDevicePwd(getApplicationContext(), "0000");

        ((MyApplication) getApplication()).setMyDevices(null);
        ((MyApplication) getApplication()).exit();

        // The login screen is started after the MyApplication exit call and the device reset.
        Intent intent = new Intent();
        intent.setClass(getApplication(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 断开界面处理逻辑
     */
    private void onDisconnected() {
        // The shared device object is updated in place and stored back, so other screens reading
        // MyApplication see it as disconnected.
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(false);
            ((MyApplication) getApplication()).setMyDevices(devices);
        }
        // The cached band state in DeviceSettings is reset before the view change, and the option
        // list falls back to the three defaults that need no band.
        DeviceSettings.getInstance().reset();

        notConnectText.setVisibility(View.VISIBLE);
        connectedDeviceName.setVisibility(View.INVISIBLE);
        powerIcon.setVisibility(View.INVISIBLE);
        initQuickOptions();
    }

    /**
     * 连接设备界面处理
     */
    private void onConnected() {
        // Only the connection row is updated here; the option list keeps its current contents
        // until refreshQuickOptions runs on the next onResume.
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(true);
            ((MyApplication) getApplication()).setMyDevices(devices);
            connectedDeviceName.setText(devices.getName());
        }

        notConnectText.setVisibility(View.INVISIBLE);
        connectedDeviceName.setVisibility(View.VISIBLE);
        powerIcon.setVisibility(View.VISIBLE);
    }




    private void requestUserInfo(UserInfoRequestBean uirb) {
        // The request runs through FitupHttpUtil with a fresh CareRequestHandler that holds the
        // activity weakly, so an answer arriving after the activity is collected is dropped.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).queryUserInfo(uirb, new CareRequestHandler(this));
    }

    private void handleCareResponse(String response) {
        // Both counters start at zero, so a successful answer with no matching records stores and
        // shows zero.
        int careNum = 0;
        int confirmNum = 0;

        Logger.log(logTag, "response=" + response);
        Gson gson = new Gson();

        // The response is parsed into QueryMyCareResultBean; a null parse result returns before
        // any count or preference changes.
        QueryMyCareResultBean qmcrb = gson.fromJson(response, QueryMyCareResultBean.class);
        if (qmcrb == null) return;

        // Only result code 0 updates anything; any other code leaves the cached counts and the
        // button tip as they were.
        if (qmcrb.getResult_code() == 0) {
            QueryMyCareBean[] qmcbs = qmcrb.getData();
                if (qmcbs.length >= 0) {
                    UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                    String uid = "";
                    if (uirb != null) {
                        uid = uirb.getUserID();
                    }
                    // Each record counts at most once, matched against the logged-in user's id. A
                    // CONFIRMED status whose followee id equals it adds to careNum, any other
                    // status with a matching followee adds to confirmNum, and records with a null
                    // followee or another id are skipped. Example: two CONFIRMED records and one
                    // with another status, all naming the current user, give careNum 2 and
                    // confirmNum 1, so the text reads 2 and the tip shows 1.
                    for (QueryMyCareBean qmcb : qmcbs) {
                        if (qmcb.getStatus().equals("CONFIRMED")) {
                            CareUserInfo cui = qmcb.getFollowee();
                            if (cui != null) {
                                if (cui.getUserID().equals(uid)) {
                                    careNum++;
                                }
                            }

                        } else {
                            if (qmcb.getFollowee() != null && qmcb.getFollowee().getUserID().equals(uid)) {
                                confirmNum++;
                            }
                        }
                    }
                }
            // Stored so that initViews can show these numbers before the next network answer.
            PrefsUtils.setCareNum(getApplicationContext(), careNum);
            PrefsUtils.setConfirmNum(getApplicationContext(), confirmNum);

            careNumText.setText(careNum + "");
            if (confirmNum > 0) {
                careButton.showTip(confirmNum);
            } else {
                careButton.hideTip();
            }
        }
    }


    /**
     * 设备已确认时按设备支持的功能刷新快捷菜单
     */
    private void refreshQuickOptions() {
        // The band's function data is used only once the DeviceSettings singleton reports its
        // first flag set; until then the page shows the three defaults.
        if (DeviceSettings.getInstance().isFlagOne()) {
            Logger.log(logTag, "confirmed");
            DeviceSettings.getInstance().getPwdData();
            // All three snapshots come from the DeviceSettings singleton; any of them may be null,
            // and each is checked before use.
            FunctionDeviceSupportData fdsd = DeviceSettings.getInstance().getDeviceSupportData();
            FunctionSocailMsgData fsmd = DeviceSettings.getInstance().getSocialMsgData();
            CustomSettingData csd = DeviceSettings.getInstance().getCustomSetting();
            // The app-wide find-phone listener follows the band's find-phone status. It is
            // registered for SUPPORT_OPEN, unregistered for any other value, and left as is when
            // no custom setting is cached.
            if (csd != null) {
                if (csd.getFindPhoneUi() == EFunctionStatus.SUPPORT_OPEN) {
                    ((MyApplication) getApplication()).registerFindPhoneListener();
                } else {
                    ((MyApplication) getApplication()).unRegisterFindPhoneListener();
                }
            }

            DeviceSettings.getInstance().setFlagOne(true);
            // Battery level is requested on every confirmed refresh; the result goes to
            // SettingsBatteryListener, not to this method.
            readBattery2();

            // Without support data the option list, pager and WeChat row are left as they were, so
            // an adapter built earlier keeps showing.
            if (fdsd != null) {
                EFunctionStatus alarm2 = fdsd.getAlarm2();
                EFunctionStatus countDown = fdsd.getCountDown();
                EFunctionStatus camera = fdsd.getCamera();
                EFunctionStatus women = fdsd.getWomen();
                fdsd.getSpo2H();
                EFunctionStatus fatigue = fdsd.getFatigue();
                fdsd.getSportModel();
                EFunctionStatus bp = fdsd.getBp();
                EFunctionStatus hr = fdsd.getHeartDetect();
                EFunctionStatus weChatSport = fdsd.getWeChatSport();

                // Options are appended in a fixed order: women 4, fatigue 9, weight 11, run 10,
                // heart rate 6, blood pressure 7, camera 2, timer 1, event reminder 5, clock 3,
                // plank 12. Example: a band supporting only heart rate and blood pressure yields
                // weight, run, 6, 7 and plank, five items, so the indicator is shown.
                if (quickOpts == null) {
                    quickOpts = new ArrayList<>();
                } else {
                    quickOpts.clear();
                }
                // The WeChat sport row needs both band support and the com.tencent.mm package on
                // the phone; every other case hides it.
                if (weChatSport == EFunctionStatus.SUPPORT) {
                    if (ApkUtils.isAppInstalled(getApplicationContext(), "com.tencent.mm")) {
                        wechatLayout.setVisibility(View.VISIBLE);
                    } else {
                        wechatLayout.setVisibility(View.GONE);
                    }

                } else {
                    wechatLayout.setVisibility(View.GONE);
                }

                // For a female profile, preference value 0 adds the women option and opens the
                // prompt dialog, and 2 adds it and pushes the stored cycle setting to the band.
                // Any other value adds nothing, such as the 1 written when the user taps ignore. A
                // male or unknown gender never gets the option.
                if (women != null && women==EFunctionStatus.SUPPORT) {
                    UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                    if (uirb != null) {
                        UserInfo userInfo = uirb.getUserinfo();
                        if (userInfo != null) {
                            String gender = userInfo.getGender();
                            if (gender != null && gender.equals("FEMALE")) {
                                if (PrefsUtils.getFemaleOpen(getApplicationContext()) == 0) {
                                    QuickOpt quickOpt = new QuickOpt(4, getString(R.string.app_women_short), R.mipmap.setting_women_icon);
                                    quickOpts.add(quickOpt);
                                    showFemaleDialog();
                                } else if (PrefsUtils.getFemaleOpen(getApplicationContext()) == 2) {
                                    QuickOpt quickOpt = new QuickOpt(4, getString(R.string.app_women_short), R.mipmap.setting_women_icon);
                                    quickOpts.add(quickOpt);
                                    syncFemaleSettingState();
                                }
                            }
                        }

                    }else{
                        // Visitors follow the same rule using the gender saved in the visit
                        // record; a missing visit record adds nothing.
                        if (visitInfoStore == null){
                            visitInfoStore = new VisitDao(getApplicationContext());
                        }
                        visitInfo = visitInfoStore.loadVisit();
                        if (visitInfo != null){
                            String gender = visitInfo.getGendor();
                            if (gender != null && gender.equals("FEMALE")) {
                                if (PrefsUtils.getFemaleOpen(getApplicationContext()) == 0) {
                                    QuickOpt quickOpt = new QuickOpt(4, getString(R.string.app_women_short), R.mipmap.setting_women_icon);
                                    quickOpts.add(quickOpt);
                                    showFemaleDialog();
                                } else if (PrefsUtils.getFemaleOpen(getApplicationContext()) == 2) {
                                    QuickOpt quickOpt = new QuickOpt(4, getString(R.string.app_women_short), R.mipmap.setting_women_icon);
                                    quickOpts.add(quickOpt);
                                    syncFemaleSettingState();
                                }
                            }
                        }
                    }

                }

                if (fatigue != null && fatigue == EFunctionStatus.SUPPORT) {
                    QuickOpt quickOpt = new QuickOpt(9, getString(R.string.app_fatigue_short), R.mipmap.setting_fatigue_icon);
                    quickOpts.add(quickOpt);
                }

                // Weight and run are added whatever the band supports, because selecting them does
                // not need a band.
                QuickOpt quickOpt = new QuickOpt(11, getString(R.string.app_weight_short), R.mipmap.setting_weight_icon);
                quickOpts.add(quickOpt);

                QuickOpt quickOpt_run = new QuickOpt(10, getString(R.string.app_run_short), R.mipmap.setting_runing_icon);
                quickOpts.add(quickOpt_run);
                // Heart rate and blood pressure are added only for plain SUPPORT; selecting them
                // later still checks the connection and opens scanning if the band has dropped.
                if (hr == EFunctionStatus.SUPPORT) {
                    QuickOpt quickOpt2 = new QuickOpt(6, getString(R.string.app_heart_rate_short), R.mipmap.setting_heartratr_icon);
                    quickOpts.add(quickOpt2);
                }
                if (bp == EFunctionStatus.SUPPORT) {
                    QuickOpt quickOpt2 = new QuickOpt(7, getString(R.string.app_blood_pressure_short), R.mipmap.setting_bloodpress_icon);
                    quickOpts.add(quickOpt2);
                }

                if (camera != null && camera == EFunctionStatus.SUPPORT) {
                    QuickOpt quickOpt2 = new QuickOpt(2, getString(R.string.app_take_photo_short), R.mipmap.setting_camera_icon);
                    quickOpts.add(quickOpt2);
                }

                if (countDown != null && countDown == EFunctionStatus.SUPPORT) {
                    QuickOpt quickOpt2 = new QuickOpt(1, getString(R.string.app_timer_short), R.mipmap.setting_timer_icon);
                    quickOpts.add(quickOpt2);
                }
                // One alarm capability adds two options, the event reminder (5) and then the clock
                // (3).
                if (alarm2 != null && alarm2 == EFunctionStatus.SUPPORT) {
                    QuickOpt quickOpt2 = new QuickOpt(5, getString(R.string.app_event_reminder_short), R.mipmap.setting_events_icon);
                    QuickOpt quickOpt3 = new QuickOpt(3, getString(R.string.app_clock_short), R.mipmap.setting_clock_icon);
                    quickOpts.add(quickOpt2);
                    quickOpts.add(quickOpt3);
                }

                // Plank always closes the list.
                QuickOpt quickOpt_plank = new QuickOpt(12, getString(R.string.app_plank_short), R.mipmap.setting_plank_icon);
                quickOpts.add(quickOpt_plank);

                visibleQuickOpts = new ArrayList<>();
                visibleQuickOpts.addAll(quickOpts);

                // More than four options shows the page indicator; four or fewer hides it.
                if (visibleQuickOpts != null && visibleQuickOpts.size() > 4) {
                    quickOptIndicator.setVisibility(View.VISIBLE);
                } else {
                    quickOptIndicator.setVisibility(View.INVISIBLE);
                }
                // The pager gets the new adapter, and the indicator is bound again to the same
                // pager after it.
                quickOptAdapter = new QuickOptPagerAdapter(getApplicationContext(), visibleQuickOpts);
                quickOptPager.setAdapter(quickOptAdapter);
                quickOptIndicator.setViewPager(quickOptPager);
                quickOptAdapter.setListener(new QuickOptSelectionListener(this));
                // The quick option area is made visible only on this path; initQuickOptions leaves
                // its visibility unchanged.
                quickOptLayout.setVisibility(View.VISIBLE);
            }


            // The incoming-call listener follows the band's social-message phone status in the
            // same way: registered for SUPPORT_OPEN, otherwise unregistered.
            if (fsmd != null) {
                if (fsmd.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                    ((MyApplication) getApplication()).regiestPhoneListener();
                } else {
                    ((MyApplication) getApplication()).unRegiestPhoneListener();
                }
            }
        } else {
            Logger.log(logTag, "not confirmed");
            // Reached while the first flag is not set; the three defaults are shown, and neither
            // the battery read nor any listener change happens.
            initQuickOptions();
        }
    }

    private void applyTypefaces() {
        // Every call goes through the FontManager singleton: the title face for the heading and
        // name, the item face for row labels and the count, and the content face for secondary
        // text and the two buttons.
        titleText.setTypeface(FontManager.getInstance(this).getTitleTypeface());
        nameText.setTypeface(FontManager.getInstance(this).getTitleTypeface());
        careNumText.setTypeface(FontManager.getInstance(this).getItemTypeface());
        careUnitText.setTypeface(FontManager.getInstance(this).getContentTypeface());
        rankButton.setTypeface(FontManager.getInstance(this).getContentTypeface());
        careButton.setTypeface(FontManager.getInstance(this).getContentTypeface());
        deviceText.setTypeface(FontManager.getInstance(this).getItemTypeface());
        notConnectText.setTypeface(FontManager.getInstance(this).getContentTypeface());
        connectedDeviceName.setTypeface(FontManager.getInstance(this).getItemTypeface());
        targetText.setTypeface(FontManager.getInstance(this).getItemTypeface());
        unitText.setTypeface(FontManager.getInstance(this).getItemTypeface());
        wechatText.setTypeface(FontManager.getInstance(this).getItemTypeface());
        aboutText.setTypeface(FontManager.getInstance(this).getItemTypeface());
        exitLoginText.setTypeface(FontManager.getInstance(this).getItemTypeface());
    }

    private void bindListeners() {
        // SettingsScrollListener receives the activity; clicks on all rows and the close button go
        // through the single clickHandler, whose switch on view id decides what opens.
        scrollView.setListener(new SettingsScrollListener(this));
        userInfoLayout.setOnClickListener(clickHandler);
        rankButton.setOnClickListener(clickHandler);
        careButton.setOnClickListener(clickHandler);
        deviceLayout.setOnClickListener(clickHandler);
        targetLayout.setOnClickListener(clickHandler);
        unitLayout.setOnClickListener(clickHandler);
        wechatLayout.setOnClickListener(clickHandler);
        aboutLayout.setOnClickListener(clickHandler);
        exitLoginLayout.setOnClickListener(clickHandler);
        exitButton.setOnClickListener(clickHandler);
    }
    private void openWeightList() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), WeightListActivity.class);
        startActivity(intent);
    }
    private void openCountDownType3() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), SportCountDownActivity.class);
        // The countdown screen receives sportType 3 for the plank option (12), and 1 from
        // openCountDownType1 for the run option (10).
        intent.putExtra("sportType", 3);
        startActivity(intent);
    }

    private void openCountDownType1() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), SportCountDownActivity.class);
        intent.putExtra("sportType", 1);
        startActivity(intent);
    }

    private void openFatigueTest() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), FatigueTestActivity.class);
        startActivity(intent);
    }

    private void openBpTest() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), BpTestActivity.class);
        startActivity(intent);
    }

    private void openRateTest() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), RateTestActivity.class);
        startActivity(intent);
    }


    private void openEventRemind() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), EventRemindActivity.class);
        startActivity(intent);
    }

    private void openFemale() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), FemaleActivity.class);
        startActivity(intent);
    }

    private void openClockSetting() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), ClockSettingActivity.class);
        startActivity(intent);
    }

    private void openTakePhoto() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), TakePhotoActivity.class);
        startActivity(intent);
    }

    private void openTimerSetting() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), TimerSettingActivity.class);
        startActivity(intent);
    }

    private void openDeviceScan() {
        Intent intent = new Intent();
        intent.setClass(getApplication(), DeviceScanActivity.class);
        // The scan screen is started with type 2 from every path here: the device row and any
        // band-only quick option while no band is connected.
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup after super releases the scroll view, cancels the fade-in if it was built, and
        // unregisters the connection handler for the last registered address.
        if (scrollView != null) {
            scrollView.release();
        }
        if (fadeInAnimation != null) {
            fadeInAnimation.cancel();
        }
        if (registeredMac != null) {
            VPOperateManager.getMangerInstance(getApplicationContext()).unregisterConnectStatusListener(registeredMac, connectStatusHandler);
        }
    }

    /**
     * 女性功能提示对话框
     */
    private Dialog femaleDialog;
    /**
     * Views of the female prompt, created together on the first showFemaleDialog call and kept for
     * later shows.
     */
    private View femaleDialogView;
    private TextView femaleDialogTitle;
    private TextView femaleDialogHint;
    private Button femaleIgnoreButton;
    private Button femaleYesButton;

    private void showFemaleDialog() {
        // The dialog is built once. Its two buttons go through clickHandler: btn_ignored stores
        // preference value 1, so refreshQuickOptions stops adding the option and the prompt, and
        // btn_yes opens the female setting page.
        if (femaleDialog == null) {
            femaleDialog = new CustomDialog(this);
            femaleDialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_female, null);
            femaleDialogTitle = (TextView) femaleDialogView.findViewById(R.id.tv_title);
            femaleDialogHint = (TextView) femaleDialogView.findViewById(R.id.tv_hint);

            femaleIgnoreButton = (Button) femaleDialogView.findViewById(R.id.btn_ignored);
            femaleYesButton = (Button) femaleDialogView.findViewById(R.id.btn_yes);

            femaleDialogTitle.setTypeface(FontManager.getInstance(this).getContentTypeface());
            femaleDialogHint.setTypeface(FontManager.getInstance(this).getContentTypeface());
            femaleIgnoreButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());
            femaleYesButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());

            femaleIgnoreButton.setOnClickListener(clickHandler);
            // The exit dialog also has a view with id btn_yes, but that one gets its own listener,
            // so ClickHandler's btn_yes case is reached only from this dialog.
            femaleYesButton.setOnClickListener(clickHandler);

            femaleDialog.setContentView(femaleDialogView);

        }
        femaleDialog.show();
    }
    private void openFemaleSettingPage() {
        Intent intent = new Intent();
        intent.setClass(this, FemaleSettingActivity.class);
        startActivity(intent);
    }
    private void dismissFemaleDialog() {
        if (femaleDialog != null) {
            femaleDialog.dismiss();
        }
    }
    /**
     * Both fades last 300 ms with no repeat and are reused across calls; each animation listener
     * class is constructed with this activity.
     */
    final void showExitButton() {
        indicatorShown = true;
        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0, 1.0f);
            fadeInAnimation.setDuration(300);
            fadeInAnimation.setRepeatCount(0);
            fadeInAnimation.setAnimationListener(new FadeInAnimationListener(this));
        }
        exitButton.startAnimation(fadeInAnimation);
    }

    final void hideExitButton() {
        indicatorShown = false;
        if (fadeOutAnimation == null) {
            fadeOutAnimation = new AlphaAnimation(1.0f, 0);
            fadeOutAnimation.setDuration(300);
            fadeOutAnimation.setRepeatCount(0);
            fadeOutAnimation.setAnimationListener(new FadeOutAnimationListener(this));
        }
        exitButton.startAnimation(fadeOutAnimation);
    }

    private void readBattery2() {
        // Called from refreshQuickOptions on each confirmed refresh; the level arrives in
        // SettingsBatteryListener.
        VPOperateManager.getMangerInstance(getApplicationContext()).readBattery(writeResponseHandler, new SettingsBatteryListener(this));
    }
    final void syncPersonInfoFromUser() {
        // Builds the band's person profile from the login result or, without one, from the visitor
        // record. With neither it skips straight to the custom setting sync.
        PersonInfoData personInfoData = null;

        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userInfo = uirb.getUserinfo();
            if (userInfo != null) {
                ESex eSex = ESex.MAN;
                String sex = userInfo.getGender();
                if (sex != null && sex.equals("FEMALE")) {
                    eSex = ESex.WOMEN;
                }
                // Height and weight are truncated, not rounded: 172.8 becomes 172.
                int heightCm = (int) userInfo.getHeight();
                int weightKg = (int) userInfo.getWeight();
                long birthDay = DateUtil2.parseDateToMillis(userInfo.getBirthday());
                // Age is elapsed milliseconds divided by a 365-day year. The int product
                // 365*24*60*60 is 31,536,000, and the trailing 1000L makes the last step long,
                // giving 31,536,000,000. Example: 10,957 days since birth divide to 30.02, so age
                // 30. A quotient of zero or less keeps the default 18, such as a birthday under
                // 365 days ago or in the future.
                long yearLong = (DateUtil2.getCurrentMillis() - birthDay) / (365 * 24 * 60 * 60 * 1000L);
                int age = 18;
                if (yearLong > 0) {
                    age = (int) yearLong;
                }
                // The step goal is passed as stored, without a range check.
                int stepGoal = userInfo.getTargetStep();
                personInfoData = new PersonInfoData(eSex, heightCm, weightKg, age, stepGoal);
            }
        }else{
            if (visitInfoStore == null){
                visitInfoStore = new VisitDao(getApplicationContext());
            }
            // A local visit record is loaded here, leaving the visitInfo field untouched.
            VisitInfo visitInfo = visitInfoStore.loadVisit();
            if (visitInfo != null){
                ESex eSex = ESex.MAN;
                String sex = visitInfo.getGendor();
                if (sex != null && sex.equals("FEMALE")) {
                    eSex = ESex.WOMEN;
                }
                int heightCm = (int) visitInfo.getHeight();
                int weightKg = (int) visitInfo.getWeight();
                long birthDay = DateUtil2.parseDateToMillis(visitInfo.getBirthday());
                long yearLong = (DateUtil2.getCurrentMillis() - birthDay) / (365 * 24 * 60 * 60 * 1000L);
                int age = 18;
                if (yearLong > 0) {
                    age = (int) yearLong;
                }
                int stepGoal = visitInfo.getTargetStep();
                personInfoData = new PersonInfoData(eSex, heightCm, weightKg, age, stepGoal);
            }
        }


        // A built profile goes to syncPersonInfo3, whose result is handled by
        // SettingsPersonInfoListener.
        if (personInfoData != null) {
            syncPersonInfo3(personInfoData);
        } else {
            syncCustomSettingFromDevice();
        }
    }
    private void syncPersonInfo3(PersonInfoData personInfoData) {
        VPOperateManager.getMangerInstance(getApplicationContext()).syncPersonInfo(writeResponseHandler, new SettingsPersonInfoListener(this), personInfoData);
    }


    /**
     * 同步自定义设置，包含单位、时制、心率、血压检测等
     */
    final void syncCustomSettingFromDevice() {
        // Nothing happens until the first flag is set. With cached custom data, it writes a full
        // CustomSetting that echoes the band's own values except two: the metric flag comes from
        // preferences and the 24-hour flag from the phone. Without cached data it falls back to
        // the language sync.
        if (DeviceSettings.getInstance().isFlagOne()) {
            CustomSettingData csd = DeviceSettings.getInstance().getCustomSetting();
            if (csd != null) {
                // Argument order must match the fourteen-parameter CustomSetting constructor; only
                // the second and third arguments come from the phone rather than from csd.
                CustomSetting customSetting = new CustomSetting(csd.isHaveMetricSystem(),
                        PrefsUtils.isMetricSystem(getApplicationContext()),
                        SystemUtils.is24HourFormat(getApplicationContext()), csd.isOpenAutoHeartDetect(),
                        csd.isOpenAutoBpDetect(), csd.getSportOverRemain(), csd.getVoiceBpHeart(),
                        csd.getFindPhoneUi(), csd.getSecondsWatch(), csd.getLowSpo2hRemain(), csd.getSkin(),
                        csd.getAutoIncall(), csd.getAutoHrv(), csd.getDisconnectRemind());
                VPOperateManager.getMangerInstance(getApplicationContext()).changeCustomSetting(writeResponseHandler, new SettingsCustomDataListener(this), customSetting);
            } else {
                // The fourth flag guards the language write: syncLanguage sets it, so this
                // fallback sends the language only while the flag is still unset.
                if (!DeviceSettings.getInstance().isFlagFour()) {
                    syncLanguageSetting();
                }
            }
        }
    }

    /**
     * Any locale that SystemUtils does not report as Chinese gets English.
     */
    final void syncLanguageSetting() {
        ELanguage language = ELanguage.ENGLISH;
        if (SystemUtils.isChineseLocale(getApplicationContext())) {
            language = ELanguage.CHINA;
        }
        syncLanguage(language);
    }
    private void syncLanguage(ELanguage eLanguage) {
        // The flag is set before the write is issued, so it stays set even if the band never
        // answers.
        DeviceSettings.getInstance().setFlagFour(true);
        // SettingsLanguageListener receives the chosen language along with the activity.
        VPOperateManager.getMangerInstance(getApplicationContext()).settingDeviceLanguage(writeResponseHandler, new SettingsLanguageListener(this, eLanguage), eLanguage);
    }
    private void syncCustomSetting(CustomSetting customSetting) {
        // Used by both unit choices; its result goes to SettingsSettingSuccessListener, a
        // different listener from the one syncCustomSettingFromDevice passes.
        VPOperateManager.getMangerInstance(getApplicationContext()).changeCustomSetting(writeResponseHandler, new SettingsSettingSuccessListener(this), customSetting);
    }

    private void showExitLoginDialog() {
        // The dialog is inflated once. The Cancel field holds btn_yes, labelled app_no and wired
        // to SettingsClickListener. The Confirm field holds btn_no, labelled app_yes, coloured red
        // and wired to ExitConfirmClickListener.
        if (exitDialog == null) {
            exitDialog = new CustomDialog(this);

            exitDialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_distance_short, null);
            exitDialogContent = (TextView) exitDialogView.findViewById(R.id.tv_content);
            exitDialogCancelButton = (Button) exitDialogView.findViewById(R.id.btn_yes);
            exitDialogConfirmButton = (Button) exitDialogView.findViewById(R.id.btn_no);

            exitDialogContent.setTypeface(FontManager.getInstance(this).getContentTypeface());
            exitDialogCancelButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());
            exitDialogConfirmButton.setTypeface(FontManager.getInstance(this).getTitleTypeface());

            exitDialogConfirmButton.setTextColor(Color.parseColor("#fb4444"));
            exitDialogContent.setText(getString(R.string.app_exit_login_hint));
            exitDialogCancelButton.setText(getString(R.string.app_no));
            exitDialogConfirmButton.setText(getString(R.string.app_yes));
            exitDialogCancelButton.setOnClickListener(new SettingsClickListener(this));
            exitDialogConfirmButton.setOnClickListener(new ExitConfirmClickListener(this));

            exitDialog.setContentView(exitDialogView);
            // Both branches end by showing the dialog; only the first call builds it.
            exitDialog.show();

        } else {
            exitDialog.show();
        }
    }
    final void dismissExitLoginDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }
    private void showUnitDialog() {
        if (unitDialog == null) {
            unitDialog = new CustomDialog(this);
            // The background view (id view), the two unit buttons and cancel all share
            // clickHandler. The background and cancel only dismiss, while the unit buttons save
            // the choice and sync it to the band.
            unitDialogView = LayoutInflater.from(getApplication()).inflate(R.layout.view_system, null);
            unitDialogBackground = unitDialogView.findViewById(R.id.view);
            metricButton = (Button) unitDialogView.findViewById(R.id.btn_metric_system);
            englishButton = (Button) unitDialogView.findViewById(R.id.btn_english_system);
            unitCancelButton = (Button) unitDialogView.findViewById(R.id.btn_system_cancel);

            metricButton.setTypeface(FontManager.getInstance(getApplication()).getContentTypeface());
            englishButton.setTypeface(FontManager.getInstance(getApplication()).getContentTypeface());
            unitCancelButton.setTypeface(FontManager.getInstance(getApplication()).getTitleTypeface());

            unitDialogBackground.setOnClickListener(clickHandler);
            metricButton.setOnClickListener(clickHandler);
            englishButton.setOnClickListener(clickHandler);
            unitCancelButton.setOnClickListener(clickHandler);

            unitDialog.setContentView(unitDialogView);
        }
        // The highlight reflects the stored unit each time the dialog opens. The selected button
        // gets the select drawable and one text colour, and the other button gets the normal
        // drawable and a second colour.
        if (PrefsUtils.isMetricSystem(getApplicationContext())) {
            metricButton.setBackgroundResource(R.drawable.st_unit_top_select);
            englishButton.setBackgroundResource(R.drawable.st_unit_bottom_normal);
            metricButton.setTextColor(Color.parseColor("#5c5ce0"));
            englishButton.setTextColor(Color.parseColor("#171c3c"));
        } else {
            metricButton.setBackgroundResource(R.drawable.st_unit_top_normal);
            englishButton.setBackgroundResource(R.drawable.st_unit_bottom_select);
            metricButton.setTextColor(Color.parseColor("#171c3c"));
            englishButton.setTextColor(Color.parseColor("#5c5ce0"));
        }
        unitDialog.show();
    }
    /**
     * 英制单位
     * 1. 修改单位参数
     * 2. 同步时制参数
     */
    private void selectEnglishUnit() {
        // The preference is written first, so the choice is kept even with no band connected. The
        // band is updated only when it is connected and its cached custom data reports metric
        // support.
        dismissUnitDialog();
        PrefsUtils.setMetricSystem(getApplicationContext(), false);
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {
            CustomSettingData csd = DeviceSettings.getInstance().getCustomSetting();
            if (csd != null && csd.isHaveMetricSystem()) {
                // This shorter CustomSetting form sends the unit, the phone's 24-hour flag and the
                // two auto-detect flags echoed from the band.
                CustomSetting customSetting = new CustomSetting(csd.isHaveMetricSystem(),
                        false,
                        SystemUtils.is24HourFormat(getApplicationContext()),
                        csd.isOpenAutoHeartDetect(), csd.isOpenAutoBpDetect());
                syncCustomSetting(customSetting);
            }
        }
    }
    /**
     * 公制单位
     * 1. 修改单位参数
     * 2. 同步时制参数
     */
    private void selectMetricUnit() {
        // Mirrors selectEnglishUnit with the metric flag true; ClickHandler has already called
        // dismissUnitDialog before this runs.
        dismissUnitDialog();
        PrefsUtils.setMetricSystem(getApplicationContext(), true);
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {
            CustomSettingData csd = DeviceSettings.getInstance().getCustomSetting();
            if (csd != null && csd.isHaveMetricSystem()) {
                CustomSetting customSetting = new CustomSetting(csd.isHaveMetricSystem(),
                        true,
                        SystemUtils.is24HourFormat(getApplicationContext()),
                        csd.isOpenAutoHeartDetect(), csd.isOpenAutoBpDetect());
                syncCustomSetting(customSetting);
            }
        }
    }
    private void dismissUnitDialog() {
        if (unitDialog != null) {
            unitDialog.dismiss();
        }
    }

    private void disconnectWatch3() {
        // The disconnect is requested twice: through the app's BlueToothConnectService with cmd
        // disconnect, and directly through VPOperateManager.disconnectWatch with a
        // SettingsWriteResponse callback.
        Intent intent = new Intent(getApplication(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        startService(intent);
        VPOperateManager.getMangerInstance(getApplicationContext()).disconnectWatch(new SettingsWriteResponse(this));
    }
    /**
     * The same handler instance is passed on every registration, for whichever address the current
     * device has. The previous registration is removed first, and the last one in onDestroy.
     */
    private void registerConnectListener(String mac) {
        if (registeredMac != null) {
            VPOperateManager.getMangerInstance(getApplicationContext()).unregisterConnectStatusListener(registeredMac, connectStatusHandler);
        }
        registeredMac = mac;
        VPOperateManager.getMangerInstance(getApplicationContext()).registerConnectStatusListener(mac, connectStatusHandler);
    }

    /**
     * 同步女性生理周期设置
     */
    private void syncFemaleSettingState() {

        // The band-notify preference picks the action: true pushes the stored cycle setting, and
        // false sends status NONE built from the same record. Either way nothing is sent unless a
        // device is connected, the first flag is set and a stored record exists.
        if (PrefsUtils.isFemaleBandNotify(getApplicationContext())) {
            Devices devices = ((MyApplication) getApplication()).getMyDevices();
            if (devices != null && devices.isConnect() && DeviceSettings.getInstance().isFlagOne()) {
                if (femaleSettingStore == null) {
                    femaleSettingStore = new FemaleSettingDao(getApplicationContext());
                }
                femaleSetting = femaleSettingStore.get();
                if (femaleSetting != null) {
                    syncFemaleSetting(femaleSetting);
                }
            }
        } else {
            Devices devices = ((MyApplication) getApplication()).getMyDevices();
            if (devices != null && devices.isConnect() && DeviceSettings.getInstance().isFlagOne()) {
                if (femaleSettingStore == null) {
                    femaleSettingStore = new FemaleSettingDao(getApplicationContext());
                }
                femaleSetting = femaleSettingStore.get();
                if (femaleSetting != null) {
                    clearFemaleSetting(femaleSetting);
                }
            }
        }

    }
    private void syncFemaleSetting(FemaleSetting femaleSetting) {
        WomenSetting womenSetting = null;
        // Types map to band states: 1 MENES, 2 PREREADY, 3 PREING, 4 MAMAMI. Every type parses the
        // last-period day from a dash-separated year-month-day string, and types 3 and 4 also
        // parse the due date or the child's birthday.
        if (femaleSetting.getType() == 1) {
            TimeData lastPeriodTime = null;
            // Fewer than three parts throws ArrayIndexOutOfBoundsException and a non-numeric part
            // throws NumberFormatException; neither is caught here, so the write is not sent.
            String ds[] = femaleSetting.getLastDay().split("-");
            int year = Integer.parseInt(ds[0]);
            int month = 0;
            // A leading zero is dropped by keeping only the second character: "09" becomes 9,
            // while "12" is parsed whole as 12.
            if (ds[1].startsWith("0")) {
                month = Integer.parseInt(ds[1].substring(1, 2));
            } else {
                month = Integer.parseInt(ds[1]);
            }
            int day = 0;
            if (ds[2].startsWith("0")) {
                day = Integer.parseInt(ds[2].substring(1, 2));
            } else {
                day = Integer.parseInt(ds[2]);
            }
            lastPeriodTime = new TimeData(year, month, day);
            // MENES sends the stored period length and interval together with the last period day.
            womenSetting = new WomenSetting(EWomenStatus.MENES, femaleSetting.getLengh(), femaleSetting.getInterval(), lastPeriodTime);
        } else if (femaleSetting.getType() == 2) {
            TimeData lastPeriodTime = null;
            String ds[] = femaleSetting.getLastDay().split("-");
            int year = Integer.parseInt(ds[0]);
            int month = 0;
            if (ds[1].startsWith("0")) {
                month = Integer.parseInt(ds[1].substring(1, 2));
            } else {
                month = Integer.parseInt(ds[1]);
            }
            int day = 0;
            if (ds[2].startsWith("0")) {
                day = Integer.parseInt(ds[2].substring(1, 2));
            } else {
                day = Integer.parseInt(ds[2]);
            }
            lastPeriodTime = new TimeData(year, month, day);
            womenSetting = new WomenSetting(EWomenStatus.PREREADY, femaleSetting.getLengh(), femaleSetting.getInterval(), lastPeriodTime);
        } else if (femaleSetting.getType() == 3) {
            TimeData lastPeriodTime = null;
            String ds[] = femaleSetting.getLastDay().split("-");
            int year = Integer.parseInt(ds[0]);
            int month = 0;
            if (ds[1].startsWith("0")) {
                month = Integer.parseInt(ds[1].substring(1, 2));
            } else {
                month = Integer.parseInt(ds[1]);
            }
            int day = 0;
            if (ds[2].startsWith("0")) {
                day = Integer.parseInt(ds[2].substring(1, 2));
            } else {
                day = Integer.parseInt(ds[2]);
            }
            lastPeriodTime = new TimeData(year, month, day);
            TimeData prepregnantTime = null;
            String dp[] = femaleSetting.getDueDate().split("-");
            int yearp = Integer.parseInt(dp[0]);
            int monthp = 0;
            if (dp[1].startsWith("0")) {
                monthp = Integer.parseInt(dp[1].substring(1, 2));
            } else {
                monthp = Integer.parseInt(dp[1]);
            }
            int dayp = 0;
            if (dp[2].startsWith("0")) {
                dayp = Integer.parseInt(dp[2].substring(1, 2));
            } else {
                dayp = Integer.parseInt(dp[2]);
            }
            prepregnantTime = new TimeData(yearp, monthp, dayp);
            // PREING leaves out length and interval and sends the last period day with the parsed
            // due date.
            womenSetting = new WomenSetting(EWomenStatus.PREING, lastPeriodTime, prepregnantTime);
        } else if (femaleSetting.getType() == 4) {
            TimeData lastPeriodTime = null;
            String ds[] = femaleSetting.getLastDay().split("-");
            int year = Integer.parseInt(ds[0]);
            int month = 0;
            if (ds[1].startsWith("0")) {
                month = Integer.parseInt(ds[1].substring(1, 2));
            } else {
                month = Integer.parseInt(ds[1]);
            }
            int day = 0;
            if (ds[2].startsWith("0")) {
                day = Integer.parseInt(ds[2].substring(1, 2));
            } else {
                day = Integer.parseInt(ds[2]);
            }
            lastPeriodTime = new TimeData(year, month, day);
            ESex sex = ESex.WOMEN;
            String gender = femaleSetting.getGender();
            if (gender != null) {
                // Only the exact string "Male" selects MAN; null, "male" or any other value leaves
                // WOMEN.
                if (gender.equals("Male")) {
                    sex = ESex.MAN;
                } else {
                    sex = ESex.WOMEN;
                }
            }
            TimeData birthDay = null;
            String bt[] = femaleSetting.getBirthDay().split("-");
            int byear = Integer.parseInt(bt[0]);
            int bmonth = 0;
            if (bt[1].startsWith("0")) {
                bmonth = Integer.parseInt(bt[1].substring(1, 2));
            } else {
                bmonth = Integer.parseInt(bt[1]);
            }
            int bday = 0;
            if (bt[2].startsWith("0")) {
                bday = Integer.parseInt(bt[2].substring(1, 2));
            } else {
                bday = Integer.parseInt(bt[2]);
            }
            birthDay = new TimeData(byear, bmonth, bday);
            // MAMAMI adds the child's sex and birthday to the cycle values.
            womenSetting = new WomenSetting(EWomenStatus.MAMAMI, femaleSetting.getLengh(), femaleSetting.getInterval(), lastPeriodTime, sex, birthDay);
        }
        // The write result goes to SettingsWomenDataListener.
        VPOperateManager.getMangerInstance(getApplicationContext()).settingWomenState(writeResponseHandler, new SettingsWomenDataListener(this), womenSetting);
    }
    private void clearFemaleSetting(FemaleSetting femaleSetting) {
        TimeData lastPeriodTime = null;
        // Uses the same date parsing as syncFemaleSetting. The stored length, interval and last
        // period day are sent with status NONE, and the answer goes to WomenDataLogger.
        String ds[] = femaleSetting.getLastDay().split("-");
        int year = Integer.parseInt(ds[0]);
        int month = 0;
        if (ds[1].startsWith("0")) {
            month = Integer.parseInt(ds[1].substring(1, 2));
        } else {
            month = Integer.parseInt(ds[1]);
        }
        int day = 0;
        if (ds[2].startsWith("0")) {
            day = Integer.parseInt(ds[2].substring(1, 2));
        } else {
            day = Integer.parseInt(ds[2]);
        }
        lastPeriodTime = new TimeData(year, month, day);
        WomenSetting womenSetting = new WomenSetting(EWomenStatus.NONE, femaleSetting.getLengh(), femaleSetting.getInterval(), lastPeriodTime);
        VPOperateManager.getMangerInstance(getApplicationContext()).settingWomenState(writeResponseHandler, new WomenDataLogger(this), womenSetting);
    }


    private static class ClickHandler implements View.OnClickListener {
        /**
         * Weak reference, so a click delivered after the activity is collected does nothing.
         */
        private WeakReference<SettingsActivity> activityRef;

        ClickHandler(SettingsActivity setupActivity) {
            activityRef = new WeakReference<>(setupActivity);
        }

        @Override
        public void onClick(View v) {
            SettingsActivity setupActivity = activityRef.get();
            if (setupActivity != null) {
                // The login result and device are read at click time, so each target reflects the
                // state when tapped, not when the listener was attached.
                UserInfoResultBean uirb = ((MyApplication) setupActivity.getApplication()).getUirb();
                Devices devices = ((MyApplication) setupActivity.getApplication()).getMyDevices();
                switch (v.getId()) {
                    case R.id.rl_user_info:
                        setupActivity.openUserInfo();
                        break;
                    case R.id.rb_rank:
                        setupActivity.openRank(uirb);
                        break;
                    case R.id.rb_care:
                        setupActivity.openCare(uirb);
                        break;
                    case R.id.rl_device:
                        setupActivity.openDevice(devices);
                        break;
                    case R.id.rl_target:
                        setupActivity.openTargetSet();
                        break;
                    case R.id.rl_unit:
                        setupActivity.showUnitDialog();
                        break;
                    case R.id.rl_wechat_sport:
                        setupActivity.openWeRun();
                        break;
                    case R.id.rl_about_us:
                        setupActivity.openAbout();
                        break;
                    case R.id.rl_exit_login:
                        setupActivity.showExitLoginDialog();
                        break;
                    // The close button only finishes this activity.
                    case R.id.ib_exit:
                        setupActivity.finish();
                        break;
                    // R.id.view is the unit dialog's background; tapping it dismisses the dialog
                    // without changing units.
                    case R.id.view:
                        setupActivity.dismissUnitDialog();
                        break;
                    case R.id.btn_metric_system:
                        setupActivity.dismissUnitDialog();
                        setupActivity.selectMetricUnit();
                        break;
                    case R.id.btn_english_system:
                        setupActivity.dismissUnitDialog();
                        setupActivity.selectEnglishUnit();
                        break;
                    case R.id.btn_system_cancel:
                        setupActivity.dismissUnitDialog();
                        break;
                    case R.id.btn_ignored:
                        setupActivity.dismissFemaleDialog();
                        // Writing 1 removes the women option from later refreshes and stops the
                        // prompt, since refreshQuickOptions acts only on 0 or 2.
                        PrefsUtils.setFemaleOpen(setupActivity.getApplicationContext(), 1);
                        break;
                    case R.id.btn_yes:
                        setupActivity.dismissFemaleDialog();
                        setupActivity.openFemaleSettingPage();
                        break;
                    default:
                        break;
                }
            }
        }
    }


    private static class QuickOptSelectionListener implements QuickOptPagerAdapter.PagerSelectListener {
        private WeakReference<SettingsActivity> activityRef;

        QuickOptSelectionListener(SettingsActivity setupActivity) {
            activityRef = new WeakReference<>(setupActivity);
        }

        @Override
        public void onOptionSelected(int type) {
            SettingsActivity setupActivity = activityRef.get();
            if (setupActivity != null) {
                Devices devices = ((MyApplication) setupActivity.getApplication()).getMyDevices();
                // Band-only types (1 timer, 5 event reminder, 3 clock, 9 fatigue, 2 camera, 6
                // heart rate, 7 blood pressure) open scanning when the device is missing or
                // disconnected. Types 10, 12, 4 and 11 open their screens directly, and unlisted
                // types do nothing.
                switch (type) {
                    case 1:
                        if (devices == null) {
                            setupActivity.openDeviceScan();
                        } else if (devices.isConnect()) {
                            setupActivity.openTimerSetting();
                        } else {
                            setupActivity.openDeviceScan();
                        }
                        break;
                    case 5:
                        if (devices == null) {
                            setupActivity.openDeviceScan();
                        } else if (devices.isConnect()) {
                            setupActivity.openEventRemind();
                        } else {
                            setupActivity.openDeviceScan();
                        }
                        break;
                    case 3:
                        if (devices == null) {
                            setupActivity.openDeviceScan();
                        } else if (devices.isConnect()) {
                            setupActivity.openClockSetting();
                        } else {
                            setupActivity.openDeviceScan();
                        }
                        break;
                    case 9:
                        if (devices == null) {
                            setupActivity.openDeviceScan();
                        } else if (devices.isConnect()) {
                            setupActivity.openFatigueTest();
                        } else {
                            setupActivity.openDeviceScan();
                        }
                        break;
                    case 10:
                        setupActivity.openCountDownType1();
                        break;
                    case 2:
                        if (devices == null) {
                            setupActivity.openDeviceScan();
                        } else if (devices.isConnect()) {
                            setupActivity.openTakePhoto();
                        } else {
                            setupActivity.openDeviceScan();
                        }
                        break;
                    case 12:
                        setupActivity.openCountDownType3();
                        break;
                    case 4:
                        setupActivity.openFemale();
                        break;
                    case 6:
                        if (devices == null) {
                            setupActivity.openDeviceScan();
                        } else if (devices.isConnect()) {
                            setupActivity.openRateTest();
                        } else {
                            setupActivity.openDeviceScan();
                        }
                        break;
                    case 7:
                        if (devices == null) {
                            setupActivity.openDeviceScan();
                        } else if (devices.isConnect()) {
                            setupActivity.openBpTest();
                        } else {
                            setupActivity.openDeviceScan();
                        }
                        break;
                    case 11:
                        setupActivity.openWeightList();
                        break;
                }
            }
        }

    }



    /**
     * 监听连接状态变化
     */
    private static class ConnectStatusHandler extends IABleConnectStatusListener {
        private WeakReference<SettingsActivity> settingsActivityRef;

        ConnectStatusHandler(SettingsActivity settingsActivity) {
            settingsActivityRef = new WeakReference<>(settingsActivity);
        }

        /**
         * Status 16 runs onConnected and 32 runs onDisconnected; every other status, and the mac
         * argument, are ignored.
         */
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            SettingsActivity settingsActivity = settingsActivityRef.get();
            if (settingsActivity != null) {
                if (status == 16) {
                    settingsActivity.onConnected();
                } else if (status == 32) {
                    settingsActivity.onDisconnected();
                }
            }
        }
    }

    /**
     * Receives each write's state without acting on it.
     */
    private static class WriteResponseHandler implements IBleWriteResponse {

        @Override
        public void onResponse(int state) {

        }
    }

    private static class CareRequestHandler implements ResponseListener {
        private WeakReference<SettingsActivity> activityRef;

        CareRequestHandler(SettingsActivity settingsActivity) {
            activityRef = new WeakReference<>(settingsActivity);
        }

        @Override
        public void onDone() {

        }

        /**
         * A successful answer reaches handleCareResponse only while the activity is still
         * reachable.
         */
        @Override
        public void onSuccess(String msg) {
            SettingsActivity settingsActivity = activityRef.get();
            if (settingsActivity != null) {
                settingsActivity.handleCareResponse(msg);
            }
        }

        /**
         * Errors are only logged; the counts and the tip keep their cached values.
         */
        @Override
        public void onError(String msg) {
            SettingsActivity settingsActivity = activityRef.get();
            if (settingsActivity != null) {
                Logger.log(settingsActivity.logTag, "msg=" + msg);
            }
        }
    }
}
