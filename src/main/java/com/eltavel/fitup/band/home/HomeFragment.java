/*
 * Drives the home screen of a wearable companion app. It shows one pager page per day, from the
 * earliest stored step date up to today, and fills step, sleep, heart-rate and blood-pressure
 * panels from local DAOs for the selected page. On start it either pulls history from the server
 * by date or goes straight to local sync, then may connect the remembered device through
 * VPOperateManager, issue setup writes, and schedule a refresh task every 5 seconds while the
 * screen is shown. Background threads build pages, save downloaded data and upload records not yet
 * sent, and hand UI work back through HomeHandler messages 1 to 4. Most methods read the activity
 * stored by onAttach, lazily create the DAO fields they need, and share the devices,
 * todayStepCount and homePagers state.
 */
package com.eltavel.fitup.band.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.band.activity.HealthDataInfoActivity;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.band.adapter.HomePagerAdapter;
import com.eltavel.fitup.band.bean.BloodPressureBean;
import com.eltavel.fitup.band.bean.DayDataBean;
import com.eltavel.fitup.band.bean.DeleteHealthBean;
import com.eltavel.fitup.band.bean.DevFunBean;
import com.eltavel.fitup.band.bean.DifferentialSync;
import com.eltavel.fitup.band.bean.GetDataByDateBean;
import com.eltavel.fitup.band.bean.GetDataByDateResultBean;
import com.eltavel.fitup.band.bean.HeartRateBean;
import com.eltavel.fitup.band.bean.HomeBpBean;
import com.eltavel.fitup.band.bean.HomePagerBean;
import com.eltavel.fitup.band.bean.HomeRateBean;
import com.eltavel.fitup.band.bean.HomeSleepBean;
import com.eltavel.fitup.band.bean.HomeStepBean;
import com.eltavel.fitup.band.bean.QueryTime;
import com.eltavel.fitup.band.bean.SleepDataBean;
import com.eltavel.fitup.band.bean.SportStepBean;
import com.eltavel.fitup.band.bean.UpdateBPBean;
import com.eltavel.fitup.band.bean.UpdateDevFunBean;
import com.eltavel.fitup.band.bean.UpdateRateBean;
import com.eltavel.fitup.band.bean.UpdateSleepBean;
import com.eltavel.fitup.band.bean.UpdateStepBean;
import com.eltavel.fitup.band.bean.UploadDayDataRequestBean;
import com.eltavel.fitup.band.bean.UploadSyncInfo;
import com.eltavel.fitup.band.database.BloodPressureDao;
import com.eltavel.fitup.band.database.DevFuncDao;
import com.eltavel.fitup.band.database.DifferentialSyncDao;
import com.eltavel.fitup.band.database.HeartRateDao;
import com.eltavel.fitup.band.database.SleepDataDao;
import com.eltavel.fitup.band.database.SportStepDao;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.services.BlueToothConnectService;
import com.eltavel.fitup.setup.activity.DeviceScanActivity;
import com.eltavel.fitup.setup.activity.SettingsActivity;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.sport.bean.BandSportData;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.bean.UploadSportBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DecimalUtil;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.eltavel.fitup.widget.CustomCalendarView;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.DateMoveView;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HomeScrollView;
import com.eltavel.fitup.widget.HomeViewPager;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.StepView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;

/**
 * 首页Fragment
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {
    /**
     * Log tag for the Logger calls that do not pass the literal "HomeFragment" themselves.
     */
    private final String tag = "HomeFragment";
    /**
     * Host activity captured in onAttach. getHostActivity returns this field rather than
     * getActivity, so it stays set for callers that run after detach.
     */
    private Activity activity;
    /**
     * Created in initViews. It must exist before connectDevice2 or buildHomePagers run, because
     * both post messages to it.
     */
    HomeHandler handler;
    HomePagerAdapter pagerAdapter;

    Map<String, BandSportData> sportDataMap;
    /**
     * Shared write-acknowledgement listener for the language, password, person-info and
     * custom-setting writes. It is only set at the end of initViews, so those writes need
     * initViews to have run first.
     */
    private IBleWriteResponse writeResponseListener;

    /**
     * The current device record. loadDevices takes it from the application or rebuilds it from
     * preferences, refreshDeviceStep reloads it, and refreshConnectState writes it back to the
     * application.
     */
    Devices devices;
    private ConfirmDialog confirmDialog;
    /**
     * Non-null only while the periodic refresh is scheduled. Start and stop are synchronized on
     * the fragment, so two callers cannot create two timers.
     */
    private Timer refreshTimer;
    private DateMoveView dateMoveView;
    /**
     * True from onAttach until onDestroy. The view-updating branches in showPagerPosition and
     * updateHomeViews skip their UI writes when it is false.
     */
    boolean alive;
    boolean paused;
    /**
     * Registered at most once, in connectDevice2. registeredMac keeps the address it was
     * registered under, so onDestroy unregisters with the same key even if devices changes later.
     */
    private IABleConnectStatusListener connectStatusListener;
    private String registeredMac;
    private Dialog guideDialog;
    private View guideDialogView;
    private View guideDialogTouchView;

    //refreshlayout
    SmartRefreshLayout refreshLayout;
    RelativeLayout updateTimeLayout;
    private TextView lastUpdateView;
    private TextView updateDateView;
    ImageView progressView;

    private HomeScrollView scrollView;
    HomeViewPager viewPager;
    ImageButton leftButton;
    ImageButton rightButton;
    TextView dateView;
    TextView todayView;
    private HomePagerIndicator2 pagerIndicator;
    private RelativeLayout stepLayout;
    private TextView stepCountView;
    private TextView targetView;
    private TextView percentView;
    private TextView targetStepLabel;
    private TextView targetStepNumView;
    private TextView stepThumbView;
    private StepView stepChart;
    private RelativeLayout sleepLayout;
    private TextView sleepTotalView;
    private TextView sleepStatusView;
    private TextView statusView;
    private TextView fallSleepView;
    private TextView wakeUpView;
    private TextView sleepTimeView;
    private TextView sleepNumView;
    private TextView awakeThumbView;
    private TextView lowThumbView;
    private TextView deepThumbView;
    private SleepView sleepChart;
    private RelativeLayout heartRateLayout;
    private TextView heartRateView;
    private TextView averageRateView;
    private TextView averageRateNumView;
    private TextView bpmView;
    private TextView recentRateView;
    private TextView recentRateNumView;
    private TextView warmUpView;
    private TextView burnFatView;
    private HeartRateView rateChart;
    private RelativeLayout bloodPressureLayout;
    private TextView bloodPressureView;
    private TextView recentPressureView;
    private TextView recentPressureNumView;
    private TextView maxPressureView;
    private TextView maxPressureNumView;
    private TextView systolicPressureView;
    private TextView diastolicPressureView;
    private BloodPressureView bloodPressureChart;
    RelativeLayout connectStatusLayout;
    private TextView connectStatesView;
    ImageButton popButton;

//日期选择框
    private View dateDialogView = null;
    private View dateDialogTouchView = null;
    Button toTodayButton = null;
    TextView dateText = null;
    private TextView turnLeftView = null;
    private TextView turnRightView = null;
    CustomCalendarView calendarView = null;
    private Button cancelButton = null;
    private Button sureButton = null;
    Dialog dateDialog;

    /**
     * Year, zero-based month and day of the date the picker opened on, taken from Calendar in
     * showDatePicker.
     */
    int dialogYear;
    int dialogMonth;
    int dialogDay;
    //数据库操作
    SportStepDao stepDao;
    SleepDataDao sleepDao;
    HeartRateDao heartRateDao;
    BloodPressureDao bloodPressureDao;
    //首页数据list
    List<HomePagerBean> pagerBeans;
    List<HomePagerBean> homePagers;
    /**
     * Dates the step DAO reports as having data. The date picker's calendar receives this list to
     * mark those days.
     */
    private List<String> hasDataDates;//有数据的日期
    /**
     * Current date string from DateUtil2. It is compared by string equality with page dates to
     * decide when the live step count applies.
     */
    String today;
    VisitDao visitInfoDao;
    /**
     * Goal used when a page has no stored target. It stays 10000 unless initViews finds a non-zero
     * user target or a guest visit record.
     */
    int targetStep = 10000;
    /**
     * -1 means no live count is known, and every reader then falls back to summing today's stored
     * steps in the step DAO.
     */
    int todayStepCount = -1;
    //差异化同步数据库
    DifferentialSync differentialSync;
    DifferentialSyncDao healthDao;

    //过渡动画
    private AlphaAnimation showAnimation;
    private AlphaAnimation hideAnimation;

    /**
     * Requested visibility of the pop button. It is flipped before the fade starts, so it already
     * reads correctly during the 300 ms animation.
     */
    boolean popVisible = true;
    //手表运动数据相关内容
    List<OriginData> originData;//健康数据用于临时存储
    int syncIndex = 0;
    String syncMac = "";
    private SportDataDao sportInfoDao;

    //差异化设置数据库
    DevFuncDao devFunDao;

    public HomeFragment() {
    }

    /**
     * Returns the activity stored by onAttach instead of calling getActivity, so calls from worker
     * threads and device callbacks all use the same reference.
     */
    final Activity getHostActivity() {
        return activity;
    }

    /**
     * Only inflates the layout. findViews later looks the views up through the activity, which
     * works only once this layout is attached, so the lookups wait for onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_home, container, false);
    }

    /**
     * Sets the screen up in a fixed order (find views, initialise them, attach listeners), then
     * chooses how to get data. With the download flag set, it syncs locally straight away.
     * Otherwise an empty step table triggers a one-year server download whose callback continues
     * start-up. A non-empty table syncs locally and fetches only the days since the newest stored
     * date.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.i(tag, "onActivityCreated");
        findViews();
        initViews();
        setListeners();

        // The download flag means history was already pulled, so no server request is made on this
        // path.
        if (PrefsUtils.isDownloadFlag(getHostActivity().getApplicationContext())) {
            startDataSync();

            boolean auto = PrefsUtils.isAutoConnect(getHostActivity().getApplicationContext());
            if (auto) {
                connectDevice2();
            }

        } else {
            if (stepDao == null) {
                stepDao = new SportStepDao(getHostActivity());
            }

            // A result of 0 is what this code treats as an empty step table.
            long date = stepDao.queryMaxDate();

            if (date== 0) {

                // Fetches 365 days ending today. sync=true is handed to SyncDataCallback, so local
                // sync and auto-connect are left to that callback path instead of being started
                // here.
                requestDataByDate(true, DateUtil2.getCurrentDate(), 365);

            } else {
                startDataSync();

                boolean auto = PrefsUtils.isAutoConnect(getHostActivity().getApplicationContext());
                if (auto) {
                    connectDevice2();
                }

                long current = DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate());

                // Whole days between the newest stored date and today, by integer division.
                // Example: a newest day two day-starts before today gives 172800000 ms / 86400000
                // = 2, so two days are requested.
                int days = (int) ((current - date) / (24 * 60 * 60 * 1000));

                // 0 means the newest stored day is today, so nothing is fetched. The request uses
                // sync=false because local sync has already been started above.
                if (days > 0) {
                    requestDataByDate(false, DateUtil2.getCurrentDate(), days);
                }

            }
        }
    }

    /**
     * Runs before onActivityCreated, so activity and alive are set by the time the setup code
     * reads them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.alive = true;
        this.activity = activity;
    }


    /**
     * Recomputes the connection banner from the application's device on every resume. No device,
     * or a disconnected one, shows the banner. A connected device hides it and, depending on the
     * refresh layout's state, either starts the 5-second timer (when DeviceSettings reports data
     * synced) or calls the refresh layout instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;

        // Reads the device from the application rather than the devices field, so a connection
        // made elsewhere is seen here.
        Devices devices = ((MyApplication) getHostActivity().getApplication()).getMyDevices();

        if (devices == null) {
            this.refreshLayout.b(false);
            this.connectStatusLayout.setVisibility(View.VISIBLE);
            return;
        }

        if (devices.isConnect()) {
            this.refreshLayout.b(true);
            this.connectStatusLayout.setVisibility(View.GONE);

            if (!this.refreshLayout.p()) {
                if (DeviceSettings.getInstance().isDataSynced()) {
                    startRefreshTimer();
                } else {
                    this.refreshLayout.r();
                }
            }

        } else {
            this.refreshLayout.b(false);
            this.connectStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stopping the timer here, and restarting it in onResume, keeps device reads from running
     * while the screen is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        this.stopRefreshTimer();
    }

    /**
     * Clears pending handler messages so no queued UI update runs against a destroyed fragment. It
     * then cancels the timer, releases the scroll view, and unregisters the connection listener
     * under the address it was registered with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(this.tag, "ondestory");
        this.alive = false;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }
        if (this.scrollView != null) {
            this.scrollView.release();
        }
        if (this.connectStatusListener != null) {
            VPOperateManager.getMangerInstance(getHostActivity().getApplicationContext())
                    .unregisterConnectStatusListener(this.registeredMac, connectStatusListener);
        }
    }

    /**
     * Looks every view up in the activity's hierarchy. It therefore relies on the inflated
     * fragment layout already being attached, and on these ids being unique across the activity.
     */
    private void findViews() {
        this.refreshLayout = this.getActivity().findViewById(R.id.srl_home);
        this.updateTimeLayout = this.getActivity().findViewById(R.id.rl_update_time);
        this.lastUpdateView = this.getActivity().findViewById(R.id.tv_last_update);
        this.updateDateView = this.getActivity().findViewById(R.id.tv_update_date);
        this.progressView = this.getActivity().findViewById(R.id.iv_progress);
        this.scrollView = this.getActivity().findViewById(R.id.sv_home);
        this.viewPager = this.getActivity().findViewById(R.id.vp_step_sleep_total);
        this.leftButton = this.getActivity().findViewById(R.id.ib_left);
        this.rightButton = this.getActivity().findViewById(R.id.ib_right);
        this.dateView = this.getActivity().findViewById(R.id.tv_date);
        this.todayView = this.getActivity().findViewById(R.id.tv_today);
        this.pagerIndicator = this.getActivity().findViewById(R.id.hpi_home);
        this.stepLayout = this.getActivity().findViewById(R.id.rl_home_step);
        this.stepCountView = this.getActivity().findViewById(R.id.tv_step);
        this.targetView = this.getActivity().findViewById(R.id.tv_target);
        this.percentView = this.getActivity().findViewById(R.id.tv_percent);
        this.targetStepLabel = this.getActivity().findViewById(R.id.tv_target_step);
        this.targetStepNumView = this.getActivity().findViewById(R.id.tv_target_step_num);
        this.stepThumbView = this.getActivity().findViewById(R.id.tv_step_thumb);
        this.stepChart = this.getActivity().findViewById(R.id.sv_step);
        this.sleepLayout = this.getActivity().findViewById(R.id.rl_home_sleep);
        this.sleepTotalView = this.getActivity().findViewById(R.id.tv_sleep);
        this.sleepStatusView = this.getActivity().findViewById(R.id.tv_sleep_status);
        this.statusView = this.getActivity().findViewById(R.id.tv_status);
        this.sleepTimeView = this.getActivity().findViewById(R.id.tv_sleep_time);
        this.sleepNumView = this.getActivity().findViewById(R.id.tv_sleep_num);
        this.awakeThumbView = this.getActivity().findViewById(R.id.tv_awake_thumb);
        this.lowThumbView = this.getActivity().findViewById(R.id.tv_low_thumb);
        this.deepThumbView = this.getActivity().findViewById(R.id.tv_deep_thumb);
        this.sleepChart = this.getActivity().findViewById(R.id.sv_sleep);
        this.fallSleepView = this.getActivity().findViewById(R.id.tv_fall_sleep);
        this.wakeUpView = this.getActivity().findViewById(R.id.tv_wake_up);
        this.heartRateLayout = this.getActivity().findViewById(R.id.rl_heart_rate);
        this.heartRateView = this.getActivity().findViewById(R.id.tv_heart_rate);
        this.averageRateView = this.getActivity().findViewById(R.id.tv_average_rate);
        this.averageRateNumView = this.getActivity().findViewById(R.id.tv_avage_num);
        this.bpmView = this.getActivity().findViewById(R.id.tv_bpm);
        this.recentRateView = this.getActivity().findViewById(R.id.tv_recent_rate);
        this.recentRateNumView = this.getActivity().findViewById(R.id.tv_recent_rate_num);
        this.warmUpView = this.getActivity().findViewById(R.id.tv_warm_up);
        this.burnFatView = this.getActivity().findViewById(R.id.tv_burn_fat);
        this.rateChart = this.getActivity().findViewById(R.id.hrv_rate);
        this.bloodPressureLayout = this.getActivity().findViewById(R.id.rl_blood_pressure);
        this.bloodPressureView = this.getActivity().findViewById(R.id.tv_blood_pressure);
        this.recentPressureView = this.getActivity().findViewById(R.id.tv_recent_pressure);
        this.recentPressureNumView = this.getActivity().findViewById(R.id.tv_recent_pressure_num);
        this.maxPressureView = this.getActivity().findViewById(R.id.tv_max_pressure);
        this.maxPressureNumView = this.getActivity().findViewById(R.id.tv_max_pressure_num);
        this.systolicPressureView = this.getActivity().findViewById(R.id.tv_systolic_pressure);
        this.diastolicPressureView = this.getActivity().findViewById(R.id.tv_diastolic_pressure);
        this.bloodPressureChart = this.getActivity().findViewById(R.id.bpv_pressure);
        this.connectStatusLayout = this.getActivity().findViewById(R.id.rl_connect_status);
        this.connectStatesView = this.getActivity().findViewById(R.id.tv_connect_states);
        this.popButton = this.getActivity().findViewById(R.id.btn_pop);
    }

    /**
     * Creates the handler, shows the first-run guide once, loads the device record and resolves
     * the step goal before building an empty pager. The goal comes from the logged-in profile when
     * its target is non-zero, and from the guest visit record only when nobody is logged in. A
     * logged-in user with target 0 keeps the 10000 default.
     */
    private void initViews() {
        this.setTypefaces();

        handler = new HomeHandler(this);

        if (PrefsUtils.isShowGuide(getHostActivity().getApplicationContext())) {
            showGuideDialog();
            // Cleared right after showing, so the guide appears only on the first run.
            PrefsUtils.setShowGuide(getHostActivity().getApplicationContext(), false);
        }

        loadDevices();

        this.refreshLayout.b(false);
        // Starts with an empty page list; real pages arrive when updateHomeViews replaces the
        // adapter.
        homePagers = new ArrayList<>();

        MainActivity activity = (MainActivity) this.getHostActivity();
        if (activity != null) {
            UserInfoResultBean bean = ((MyApplication)activity.getApplication()).getUirb();
            if (bean != null) {
                UserInfo userInfo = bean.getUserinfo();
                if (userInfo != null) {
                    int target = userInfo.getTargetStep();
                    if (target != 0) {
                        this.targetStep = target;
                    }
                }
            } else {
                if (this.visitInfoDao == null) {
                    this.visitInfoDao = new VisitDao(activity);
                }

                VisitInfo visit = this.visitInfoDao.loadVisit();
                if (visit != null) {
                    this.targetStep = visit.getTargetStep();
                }
            }
        }

        this.pagerAdapter = new HomePagerAdapter(this.getHostActivity(), homePagers);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.pagerIndicator.setViewPager(this.viewPager);
        this.today = DateUtil2.getCurrentDate();
        this.dateView.setText(DateUtil2.getCurrentMonthDay());
        // Shows the last stored update time until handleDataRefresh overwrites it.
        this.updateDateView.setText(DateUtil2.formatMonthDayHourMinute(PrefsUtils
                .getLastUpdateTime(getHostActivity().getApplicationContext())));
        this.writeResponseListener = new WriteResponseListener(this);
    }

    /**
     * Requires devices, as set by loadDevices. With no remembered address it only resets the
     * update UI and marks the device disconnected. Otherwise it registers the connection listener
     * and starts the connection service once per fragment. It then scans for the address when not
     * connected, or posts message 2 to refresh the connected state.
     */
    final void connectDevice2() {
        Logger.i(this.tag, "devicesinfo=" + this.devices.toString());

        // An empty address is what loadDevices leaves when no device was remembered in
        // preferences.
        if (this.devices.getMac().isEmpty()) {
            this.updateTimeLayout.setVisibility(View.VISIBLE);
            this.devices.setConnect(false);
            this.refreshLayout.b(false);
            ((AnimationDrawable) this.progressView.getDrawable()).stop();
        } else {

            // The null check keeps repeated calls (from onActivityCreated, handleSyncFinished and
            // requestDataByDate) from registering a second listener or restarting the service.
            if (connectStatusListener == null) {
                this.connectStatusListener = new ConnectStatusListener(this);
                this.registeredMac = this.devices.getMac();
                VPOperateManager.getMangerInstance(getHostActivity().getApplicationContext())
                        .registerConnectStatusListener(this.registeredMac, connectStatusListener);
                // The service gets cmd "connect" only together with this first registration.
                Intent intent = new Intent(getHostActivity(), BlueToothConnectService.class);
                intent.putExtra("cmd", "connect");
                getHostActivity().startService(intent);
            }

            if (!this.devices.isConnect()) {
                Logger.i(this.tag, "not connect");
                this.startScan(this.devices.getMac());
            } else {
                Logger.i(this.tag, "has connected");

                // Message 2 runs refreshConnectState on the handler's thread.
                this.handler.sendEmptyMessage(2);

                if (!this.refreshLayout.p()) {
                    this.refreshLayout.r();
                }
            }
        }
    }

    /**
     * Connects straight to a known address; the connect and notify listeners receive the outcomes.
     */
    void connectDevice(String mac) {
        VPOperateManager.getMangerInstance(getHostActivity().getApplicationContext())
                .connectDevice(mac, new ConnectStateListener(this), new NotifyStateListener(this));
    }

    /**
     * The callback carries the address, so scan results can be matched against the remembered
     * device.
     */
    private void startScan(String mac) {
        VPOperateManager.getMangerInstance(getHostActivity().getApplicationContext())
                .startScanDevice(new DeviceSearchCallback(this, mac));
    }

    final void stopScan() {
        VPOperateManager.getMangerInstance(getHostActivity().getApplicationContext()).stopScanDevice();
    }

    /**
     * Wires the refresh layout, the page indicator, the scroll listener and every clickable panel
     * to this fragment's handlers.
     */
    private void setListeners() {
        refreshLayout.a(false);
        refreshLayout.a(new RefreshListener(this));

        pagerIndicator.setListener(new PageChangeListener(this));
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        dateView.setOnClickListener(this);
        todayView.setOnClickListener(this);
        stepLayout.setOnClickListener(this);
        sleepLayout.setOnClickListener(this);
        heartRateLayout.setOnClickListener(this);
        bloodPressureLayout.setOnClickListener(this);
        connectStatusLayout.setOnClickListener(this);
        scrollView.setListener(new HomeScrollListener(this));
        this.popButton.setOnClickListener(this);
    }

    private void setTypefaces() {
        this.lastUpdateView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.updateDateView.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        this.dateView.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        this.todayView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.connectStatesView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.stepCountView.setTypeface(FontManager.getInstance(getActivity()).getTitleTypeface());
        this.targetView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.percentView.setTypeface(FontManager.getInstance(getActivity()).getLargeNumberTypeface());
        this.targetStepLabel.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.targetStepNumView.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        this.stepThumbView.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        this.sleepTotalView.setTypeface(FontManager.getInstance(getActivity()).getTitleTypeface());
        this.sleepStatusView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.statusView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.sleepTimeView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.sleepNumView.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        this.awakeThumbView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.lowThumbView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.deepThumbView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.fallSleepView.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        this.wakeUpView.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        this.heartRateView.setTypeface(FontManager.getInstance(getActivity()).getTitleTypeface());
        this.averageRateView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.averageRateNumView.setTypeface(FontManager.getInstance(getActivity()).getLargeNumberTypeface());
        this.bpmView.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        this.recentRateView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.recentRateNumView.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        this.warmUpView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.burnFatView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.bloodPressureView.setTypeface(FontManager.getInstance(getActivity()).getTitleTypeface());
        this.recentPressureView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.recentPressureNumView.setTypeface(FontManager.getInstance(getActivity()).getLargeNumberTypeface());
        this.maxPressureView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.maxPressureNumView.setTypeface(FontManager.getInstance(getActivity()).getNumberTypeface());
        this.systolicPressureView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
        this.diastolicPressureView.setTypeface(FontManager.getInstance(getActivity()).getRegularTypeface());
    }

    /**
     * Routes taps. Each panel opens HealthDataInfoActivity for the selected page's date, with
     * index 0 for steps, 1 sleep, 2 heart rate and 3 blood pressure, plus whether that page
     * supports blood pressure. An empty page list falls back to today's date and false.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_pop: {
                Intent intent = new Intent(getHostActivity(), SettingsActivity.class);
                startActivity(intent);

                break;
            }
            case R.id.ib_left: {
                if (this.homePagers != null) {
                    int index = this.viewPager.getCurrentItem();
                    // Stops at the first page, which is the earliest stored date.
                    if (index > 0) {
                        this.viewPager.setCurrentItem(index - 1);
                    }
                }
                break;
            }

            case R.id.ib_right: {
                if (this.homePagers != null) {
                    int index = this.viewPager.getCurrentItem();
                    if (index < this.homePagers.size()) {
                        this.viewPager.setCurrentItem(index + 1);
                    }
                }
                break;
            }

            case R.id.rl_blood_pressure: {
                if (this.homePagers != null) {
                    Intent intent = new Intent();
                    intent.setClass(getHostActivity(), HealthDataInfoActivity.class);
                    String date = this.homePagers != null && this.homePagers.size() != 0 ? this.homePagers.get(this.viewPager.getCurrentItem()).getDate() : this.today;
                    intent.putExtra("date", date);
                    intent.putExtra("index", 3);
                    intent.putExtra("supportBp", this.homePagers != null && this.homePagers.size() != 0 ? this.homePagers.get(this.viewPager.getCurrentItem()).isSupportBp() : false);
                    this.startActivity(intent);
                }
                break;
            }
            case R.id.rl_connect_status: {
                Intent intent = new Intent();
                intent.setClass(getHostActivity(), DeviceScanActivity.class);
                intent.putExtra("cmd", "scanDevice");
                intent.putExtra("type", 1);
                // Request code 1 identifies this scan screen's result.
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.rl_heart_rate: {
                if (this.homePagers != null) {
                    Intent intent = new Intent();
                    intent.setClass(getHostActivity(), HealthDataInfoActivity.class);
                    String date = this.homePagers != null && this.homePagers.size() != 0 ? this.homePagers.get(this.viewPager.getCurrentItem()).getDate() : this.today;
                    intent.putExtra("date", date);
                    intent.putExtra("index", 2);
                    intent.putExtra("supportBp", this.homePagers != null && this.homePagers.size() != 0 ? this.homePagers.get(this.viewPager.getCurrentItem()).isSupportBp() : false);
                    this.startActivity(intent);
                }
                break;
            }
            case R.id.rl_home_sleep: {
                if (this.homePagers != null) {
                    Intent intent = new Intent();
                    intent.setClass(getHostActivity(), HealthDataInfoActivity.class);
                    String date = this.homePagers != null && this.homePagers.size() != 0 ? this.homePagers.get(this.viewPager.getCurrentItem()).getDate() : this.today;
                    intent.putExtra("date", date);
                    intent.putExtra("index", 1);
                    intent.putExtra("supportBp", this.homePagers != null && this.homePagers.size() != 0 ? this.homePagers.get(this.viewPager.getCurrentItem()).isSupportBp() : false);
                    this.startActivity(intent);
                }
                break;
            }
            case R.id.rl_home_step: {
                if (this.homePagers != null) {
                    Intent intent = new Intent();
                    intent.setClass(getHostActivity(), HealthDataInfoActivity.class);
                    String date = this.homePagers != null && this.homePagers.size() != 0 ? this.homePagers.get(this.viewPager.getCurrentItem()).getDate() : this.today;
                    intent.putExtra("date", date);
                    intent.putExtra("index", 0);

                    // Passes the live count when known, otherwise today's stored total from the
                    // step DAO.
                    if (this.todayStepCount > -1) {
                        intent.putExtra("todayStep", this.todayStepCount);
                    } else {
                        if (this.stepDao == null) {
                            this.stepDao = new SportStepDao(getHostActivity());
                        }

                        intent.putExtra("todayStep", stepDao.querySumStepByDate(DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate())));
                    }

                    intent.putExtra("supportBp", this.homePagers != null && this.homePagers.size() != 0 ? this.homePagers.get(this.viewPager.getCurrentItem()).isSupportBp() : false);
                    this.startActivity(intent);
                }
                break;
            }
            case R.id.tv_date: {
                if (this.homePagers != null) {
                    int index = this.viewPager.getCurrentItem();
                    // Guards against an index past the page list before opening the picker on that
                    // page's date.
                    if (index < homePagers.size()) {
                        this.showDatePicker(this.homePagers.get(index).getDate());
                    }
                }
                break;

            }
            case R.id.tv_today: {
                if (this.homePagers != null) {
                    // The last page is always today, because buildHomePagers runs pages from the
                    // earliest date up to today.
                    int index = this.homePagers.size() - 1;
                    if (index != this.viewPager.getCurrentItem()) {
                        this.viewPager.setCurrentItem(index);
                    }
                }
                break;
            }
        }

    }

    /**
     * Reloads the device from the application first, then asks the device for its step count;
     * SportDataListener receives the reply.
     */
    final synchronized void refreshDeviceStep() {
        this.devices = ((MyApplication) getHostActivity().getApplication()).getMyDevices();

        VPOperateManager.getMangerInstance(getHostActivity().getApplicationContext())
                .readSportStep(this, new SportDataListener(this));
    }

    /**
     * Runs a HomeRefreshTask after 5 s and then every 5 s. Only one Timer exists at a time.
     * stopRefreshTimer drops it, so the next start creates a new one, since a cancelled
     * java.util.Timer cannot take new tasks.
     */
    final synchronized void startRefreshTimer() {
        if (this.refreshTimer == null) {
            this.refreshTimer = new Timer();
            this.refreshTimer.schedule(new HomeRefreshTask(this), 5000L, 5000L);
        }

    }

    final synchronized void stopRefreshTimer() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
    }

    /**
     * Same step read as refreshDeviceStep, but it does not reload devices and
     * WatchStepDataListener handles the reply.
     */
    final void readStepFromWatch() {
        VPOperateManager.getMangerInstance(getHostActivity().getApplicationContext())
                .readSportStep(this, new WatchStepDataListener(this));
    }

    /**
     * Picks one setup step per call, and only when DeviceSettings says the device is ready. A
     * device that supports sport mode gets its sport origin data read. Otherwise custom settings
     * are synced before language, and nothing is sent once both are marked synced.
     */
    private void checkDeviceSetup() {
        if (DeviceSettings.getInstance().isDeviceReady()) {
            FunctionDeviceSupportData supportData = DeviceSettings.getInstance().getDeviceSupportData();

            if (supportData != null) {
                if (supportData.getSportModel() == EFunctionStatus.SUPPORT) {
                    this.readSportModelOrigin2();
                } else {
                    if (!DeviceSettings.getInstance().isCustomSettingSynced()) {
                        this.syncCustomSetting();
                    } else {
                        if (!DeviceSettings.getInstance().isLanguageSynced()) {
                            this.syncLanguage();
                        }
                    }
                }
            } else {
                if (!DeviceSettings.getInstance().isCustomSettingSynced()) {
                    this.syncCustomSetting();
                } else {
                    if (!DeviceSettings.getInstance().isLanguageSynced()) {
                        this.syncLanguage();
                    }
                }
            }
        }

    }

    private void readSportModelOrigin2() {
        VPOperateManager.getMangerInstance(getHostActivity().getApplicationContext())
                .readSportModelOrigin(this, new SportOriginListener(this));
    }

    /**
     * Only two languages are sent: Chinese for a Chinese locale, English for every other locale.
     */
    final void syncLanguage() {
        ELanguage language;
        if (SystemUtils.isChineseLocale(getHostActivity().getApplicationContext())) {
            language = ELanguage.CHINA;
        } else {
            language = ELanguage.ENGLISH;
        }

        this.setDeviceLanguage(language);
    }

    private void setDeviceLanguage(ELanguage language) {
        // Marked synced before the write is sent, so a later checkDeviceSetup will not repeat it
        // even if the device never answers.
        DeviceSettings.getInstance().setLanguageSynced(true);
        VPOperateManager.getMangerInstance(getHostActivity().getApplicationContext())
                .settingDeviceLanguage(writeResponseListener, new LanguageChangeListener(this, language), language);
    }

    /**
     * Moves processSportData onto its own thread, because it writes to the database and starts
     * uploads.
     */
    synchronized void startSportUpload(Collection<BandSportData> bandDatas) {
        new HomeFragment.DataUploadThread(this, bandDatas).start();
    }

    /**
     * Converts each band sport record into a SportInfoBean, stores it with uploadFlag 0, and
     * uploads it when a user is logged in. Records whose head distance is under 0.1 are skipped
     * entirely. Null input does nothing.
     */
    private void processSportData(Collection<BandSportData> bandDatas) {
        if (bandDatas != null) {
            Iterator<BandSportData> iterator = bandDatas.iterator();

            while (iterator.hasNext()) {
                BandSportData bandData = iterator.next();
                SportModelOriginHeadData headData = bandData.getHeadData();
                List<SportModelOriginItemData> listData = bandData.getListData();
                if (headData.getDistance() >= 0.1D) {
                    SportInfoBean sportInfo = new SportInfoBean();
                    sportInfo.setSportType("DEVICE");
                    sportInfo.setDatestr(headData.getDate());
                    TimeData startTime = headData.getStartTime();
                    // Builds "year-month-day hour:minute:second" from TimeData.getTwoStr parts,
                    // parses it to milliseconds, and divides by 1000 to store seconds.
                    sportInfo.setT(DateUtil2.parseDateTimeToMillis(TimeData.getTwoStr(startTime.year)
                            + "-" + TimeData.getTwoStr(startTime.month) + "-"
                            + TimeData.getTwoStr(startTime.day) + " " + TimeData.getTwoStr(startTime.hour) + ":"
                            + TimeData.getTwoStr(startTime.minute) + ":"
                            + TimeData.getTwoStr(startTime.second)) / 1000L);
                    sportInfo.setLength((float) headData.getDistance());
                    sportInfo.setDuration(headData.getSportTime());
                    sportInfo.setSpeed(headData.getPeisu());
                    sportInfo.setEnergy((int) headData.getKcals());
                    sportInfo.setSteps(headData.getStepCount());
                    sportInfo.setPauses(headData.getPauseCount());
                    sportInfo.setDurAe(headData.getOxsporttimes());
                    sportInfo.setDurPause(headData.getPauseTime());
                    sportInfo.setJoule(headData.getSportCount());
                    // Each array has one entry per item record, so all five have listData's
                    // length.
                    int[] steps = new int[listData.size()];
                    float[] lens = new float[listData.size()];
                    float[] cal = new float[listData.size()];
                    int[] hbs = new int[listData.size()];
                    int[] jos = new int[listData.size()];

                    for (int i = 0; i < listData.size(); ++i) {
                        SportModelOriginItemData itemData = listData.get(i);
                        steps[i] = itemData.getStepCount();
                        // Distance and calories are divided by 1000 and floored to two decimals;
                        // for example, 1234 becomes 1.23 and 999 becomes 0.99.
                        lens[i] = DecimalUtil.floorToTwoDecimals((float) itemData
                                .getDistance() / 1000.0F);
                        cal[i] = DecimalUtil.floorToTwoDecimals((float) itemData
                                .getKcal() / 1000.0F);
                        hbs[i] = itemData.getRate();
                        jos[i] = itemData.getSportCount();
                    }

                    sportInfo.setArrSteps(steps);
                    sportInfo.setArrLen(lens);
                    sportInfo.setArrCal(cal);
                    sportInfo.setArrHB(hbs);
                    sportInfo.setArrJo(jos);
                    // The key is the record CRC followed by the device address when one is known,
                    // so the same CRC from two devices gives two different keys.
                    String dmKey = "" + headData.getCrc();
                    Devices devices = ((MyApplication) this.getHostActivity().getApplication())
                            .getMyDevices();
                    if (devices != null) {
                        dmKey = dmKey + devices.getMac();
                    }

                    sportInfo.setDmKey(dmKey);
                    sportInfo.setUploadFlag(0);
                    if (this.sportInfoDao == null) {
                        this.sportInfoDao = new SportDataDao(this.getHostActivity());
                    }

                    this.sportInfoDao.save(sportInfo);
                    UserInfoResultBean uirb = ((MyApplication) this.getHostActivity()
                            .getApplication()).getUirb();
                    // Without a logged-in user, the record stays saved locally with uploadFlag 0.
                    if (uirb != null) {
                        UploadSportBean usb = new UploadSportBean();
                        usb.setSessionID(uirb.getSessionID());
                        usb.setUserID(uirb.getUserID());
                        usb.setData(sportInfo);
                        this.uploadSport(usb);
                    }
                }
            }
        }
    }

    private void uploadSport(UploadSportBean usb) {
        FitupHttpUtil.getInstance((MyApplication) this.getHostActivity().getApplication())
                .uploadSportData(usb, new SportUploadCallback(this));
    }

    void deleteHealth(DeleteHealthBean dhb) {
        FitupHttpUtil.getInstance((MyApplication) this.getHostActivity().getApplication())
                .deleteHealthData(dhb, new HealthDeleteCallback(this));
    }

    /**
     * Synchronized, and resets the buffer, syncIndex and syncMac before every read, so two reads
     * cannot interleave their state. Sleep is read with day + 1 and daySize + 1; other health data
     * uses day, period and daySize unchanged.
     */
    final synchronized void readHealthData(String mac, int day, int period, int daySize, boolean isSleep) {
        Logger.i("HomeFragment", "mac=" + mac + "day=" + day + "position=" + period + "watchDay=" + daySize);
        if (this.originData == null) {
            this.originData = new ArrayList<>();
        }

        this.originData.clear();
        this.syncIndex = 0;
        this.syncMac = "";
        if (isSleep) {
            VPOperateManager.getMangerInstance(getHostActivity().getApplicationContext())
                    .readSleepDataFromDay(this, new SleepDataListener(this, mac, daySize, day, period), day + 1, daySize + 1);
        } else {
            VPOperateManager.getMangerInstance(getHostActivity().getApplicationContext())
                    .readAllHealthDataBySettingOrigin(new HealthDataListener(
                            this, mac, daySize), day, period, daySize);
        }
    }

    /**
     * Deletes steps, sleep, heart rate and blood pressure for the same start and end bounds,
     * creating any missing DAO first.
     */
    void deleteDataRange(long start, long end) {
        if (this.stepDao == null) {
            this.stepDao = new SportStepDao(this.getHostActivity());
        }

        this.stepDao.deleteStepsInRange(start, end);
        if (this.sleepDao == null) {
            this.sleepDao = new SleepDataDao(this.getHostActivity());
        }

        this.sleepDao.deleteSleepDataBetween(start, end);
        if (this.heartRateDao == null) {
            this.heartRateDao = new HeartRateDao(this.getHostActivity());
        }

        this.heartRateDao.deleteRecordsBetween(start, end);
        if (this.bloodPressureDao == null) {
            this.bloodPressureDao = new BloodPressureDao(this.getHostActivity());
        }

        this.bloodPressureDao.deleteBetween(start, end);
    }


    /**
     * Both fade animations are built once and reused. The listeners attached here and in
     * hidePopButton receive each 300 ms fade's callbacks.
     */
    final void showPopButton() {
        this.popVisible = true;
        if (this.showAnimation == null) {
            this.showAnimation = new AlphaAnimation(0.0F, 1.0F);
            this.showAnimation.setDuration(300L);
            this.showAnimation.setRepeatCount(0);
            this.showAnimation.setAnimationListener(new FadeInAnimationListener(this));
        }

        this.popButton.startAnimation(this.showAnimation);
    }

    final void hidePopButton() {
        this.popVisible = false;
        if (this.hideAnimation == null) {
            this.hideAnimation = new AlphaAnimation(1.0F, 0.0F);
            this.hideAnimation.setDuration(300L);
            this.hideAnimation.setRepeatCount(0);
            this.hideAnimation.setAnimationListener(new FadeOutAnimationListener(this));
        }

        this.popButton.startAnimation(this.hideAnimation);
    }

    /**
     * Sends every step row the DAO reports as not uploaded, as "HALFHOUR_STEP" records with an
     * 1800-second span and times in seconds. Nothing is sent without a logged-in user or pending
     * rows. StepUploadCallback gets the server reply.
     */
    private void uploadStepData() {
        UserInfoResultBean uirb = ((MyApplication) this.getHostActivity().getApplication()).getUirb();
        if (uirb != null) {
            if (this.stepDao == null) {
                this.stepDao = new SportStepDao(this.getHostActivity());
            }

            List<SportStepBean> dataList = this.stepDao.queryUnuploadedSteps();
            if (dataList != null && dataList.size() > 0) {
                UpdateStepBean asb = new UpdateStepBean();
                asb.setSessionID(uirb.getSessionID());
                asb.setUserID(uirb.getUserID());
                List<HomeStepBean> homeStepBeans = new ArrayList<HomeStepBean>();
                Iterator<SportStepBean> iterator = dataList.iterator();

                while (iterator.hasNext()) {
                    SportStepBean stepBean = iterator.next();
                    HomeStepBean homeStepBean = new HomeStepBean();
                    homeStepBean.setDataType("HALFHOUR_STEP");
                    homeStepBean.setT(stepBean.getTime() / 1000L);
                    homeStepBean.setDatestr(DateUtil2.formatDate(stepBean.getDate()));
                    homeStepBean.setSpan(1800);
                    homeStepBean.setStepValue(stepBean.getStep());
                    homeStepBean.setSportValue(stepBean.getSport());
                    homeStepBean.setTarget(stepBean.getTarget());
                    homeStepBeans.add(homeStepBean);
                }

                asb.setUserData(homeStepBeans);
                FitupHttpUtil.getInstance((MyApplication) ((MyApplication) this.getHostActivity()
                        .getApplication())).uploadStep(asb, new StepUploadCallback(this));
            }

        }
    }

    private void uploadSleepData() {
        UserInfoResultBean uirb = ((MyApplication) this.getHostActivity().getApplication()).getUirb();
        if (uirb != null) {
            if (this.sleepDao == null) {
                this.sleepDao = new SleepDataDao(this.getHostActivity());
            }

            List<SleepDataBean> dataList = this.sleepDao.getUnuploadedSleepData();
            if (dataList != null && dataList.size() > 0) {
                UpdateSleepBean ssb = new UpdateSleepBean();
                ssb.setSessionID(uirb.getSessionID());
                ssb.setUserID(uirb.getUserID());
                List<HomeSleepBean> homeSleepBeans = new ArrayList<HomeSleepBean>();
                Iterator<SleepDataBean> iterator = dataList.iterator();

                while (iterator.hasNext()) {
                    SleepDataBean sleepDataBean = iterator.next();
                    HomeSleepBean homeSleepBean = new HomeSleepBean();
                    homeSleepBean.setDataType("SLEEP");
                    homeSleepBean.setT(sleepDataBean.getDate() / 1000L);
                    homeSleepBean.setDatestr(DateUtil2.formatDate(sleepDataBean.getDate()));
                    // Minutes become fractional hours; for example, 90 deep-sleep minutes become
                    // 1.5.
                    homeSleepBean.setDeepHour((float) sleepDataBean.getDeepSleepTime() / 60.0F);
                    homeSleepBean.setLightHour((float) sleepDataBean.getLowSleepTime() / 60.0F);
                    homeSleepBean.setSleepLevel(sleepDataBean.getSleepQulity());
                    homeSleepBean.setSleepTime(sleepDataBean.getSleepDown() / 1000L);
                    homeSleepBean.setWakeTime(sleepDataBean.getSleepUp() / 1000L);
                    homeSleepBean.setWakeupTime(sleepDataBean.getWakeCount());
                    // Total minutes are split into hours and minutes; 455 gives 7 and 35.
                    homeSleepBean.setSleHour(sleepDataBean.getAllSleepTime() / 60);
                    homeSleepBean.setSleMinute(sleepDataBean.getAllSleepTime() % 60);
                    homeSleepBean.setSleLine(sleepDataBean.getSleepLine());
                    homeSleepBeans.add(homeSleepBean);
                }

                ssb.setUserData(homeSleepBeans);
                FitupHttpUtil.getInstance((MyApplication) ((MyApplication) this.getHostActivity()
                        .getApplication())).uploadSleep(ssb, new SleepUploadCallback(this));
            }

        }
    }

    /**
     * Same pattern as uploadStepData: pending heart-rate rows become "HALFHOUR_HB" records with an
     * 1800-second span, sent only for a logged-in user.
     */
    private void uploadHeartRateData() {
        UserInfoResultBean uirb = ((MyApplication) this.getHostActivity().getApplication()).getUirb();
        if (uirb != null) {
            if (this.heartRateDao == null) {
                this.heartRateDao = new HeartRateDao(this.getHostActivity());
            }

            List<HeartRateBean> dataList = this.heartRateDao.getUnuploadedRecords();
            if (dataList != null && dataList.size() > 0) {
                UpdateRateBean hrsb = new UpdateRateBean();
                hrsb.setSessionID(uirb.getSessionID());
                hrsb.setUserID(uirb.getUserID());
                List<HomeRateBean> homeRateBeans = new ArrayList<HomeRateBean>();
                Iterator<HeartRateBean> iterator = dataList.iterator();

                while (iterator.hasNext()) {
                    HeartRateBean rateBean = iterator.next();
                    HomeRateBean homeRateBean = new HomeRateBean();
                    homeRateBean.setDataType("HALFHOUR_HB");
                    homeRateBean.setSpan(1800);
                    homeRateBean.setT(rateBean.getTime() / 1000L);
                    homeRateBean.setDatestr(DateUtil2.formatDate(rateBean.getDate()));
                    homeRateBean.setHeartValue(rateBean.getRate());
                    homeRateBeans.add(homeRateBean);
                }

                hrsb.setUserData(homeRateBeans);
                FitupHttpUtil.getInstance((MyApplication) ((MyApplication) this.getHostActivity()
                        .getApplication())).uploadHeartRate(hrsb, new RateUploadCallback(this));
            }

        }
    }

    /**
     * Pending blood-pressure rows become "BP" records, with vein fixed at 0 and the manual flag
     * true for any non-zero isManual value.
     */
    private void uploadBloodPressureData() {
        UserInfoResultBean uirb = ((MyApplication) this.getHostActivity().getApplication()).getUirb();
        if (uirb != null) {
            if (this.bloodPressureDao == null) {
                this.bloodPressureDao = new BloodPressureDao(this.getHostActivity());
            }

            List<BloodPressureBean> dataList = this.bloodPressureDao.getUnuploadedRecords();
            if (dataList != null && dataList.size() > 0) {
                UpdateBPBean bsb = new UpdateBPBean();
                bsb.setSessionID(uirb.getSessionID());
                bsb.setUserID(uirb.getUserID());
                List<HomeBpBean> homeBpBeans = new ArrayList<HomeBpBean>();
                Iterator<BloodPressureBean> iterator = dataList.iterator();

                while (iterator.hasNext()) {
                    BloodPressureBean bpBean = iterator.next();
                    HomeBpBean homeBpBean = new HomeBpBean();
                    homeBpBean.setDataType("BP");
                    homeBpBean.setT(bpBean.getTime() / 1000L);
                    homeBpBean.setDatestr(DateUtil2.formatDate(bpBean.getDate()));
                    homeBpBean.setVein(0);
                    homeBpBean.setManual(bpBean.getIsManual() != 0);
                    homeBpBean.setDiastolic(bpBean.getLowPressure());
                    homeBpBean.setSystolic(bpBean.getHighPressure());
                    homeBpBeans.add(homeBpBean);
                }

                bsb.setUserData(homeBpBeans);
                FitupHttpUtil.getInstance((MyApplication) ((MyApplication) this.getHostActivity()
                        .getApplication())).uploadBloodPressure(bsb, new BpUploadCallback(this));
            }

        }
    }

    private void uploadDevFun(UpdateDevFunBean udb) {
        FitupHttpUtil.getInstance((MyApplication) this.getHostActivity().getApplication())
                .updateDeviceFunction(udb, new DevFuncUploadCallback(this));
    }

    /**
     * Sends the password with the 24-hour flag. Separate listeners take the verification,
     * function-support, social-message and custom-setting replies.
     */
    void confirmDevicePassword(String pwd, boolean is24) {
        Logger.i("HomeFragment", "confirmPwd, is24mode=" + is24);
        VPOperateManager.getMangerInstance(getHostActivity().getApplicationContext())
                .confirmDevicePwd(this.writeResponseListener, new PasswordVerifyListener(this, pwd),
                        new FunctionSupportListener(this), new SocialMsgListener(this),
                        new CustomSettingListener(this), pwd, is24);
    }

    /**
     * Builds the device's person info from the logged-in profile, or from the guest visit record
     * when nobody is logged in. Gender "FEMALE" maps to WOMEN, and anything else, including null
     * or other casing, maps to MAN. When no profile data exists, it skips the write and reads the
     * step count instead.
     */
    final void syncPersonInfoFromUser() {
        UserInfoResultBean userinfo = ((MyApplication) this.getHostActivity().getApplication()).getUirb();
        PersonInfoData info;
        String birthday;
        if (userinfo != null) {
            UserInfo uinfo = userinfo.getUserinfo();
            if (uinfo != null) {
                String gender = uinfo.getGender();

                ESex sex;
                if (gender != null && gender.equals("FEMALE")) {
                    sex = ESex.WOMEN;
                } else {
                    sex = ESex.MAN;
                }

                birthday = uinfo.getBirthday();
                long birthdate = DateUtil2.parseDateToMillis(birthday);
                long currentDate = DateUtil2.getCurrentMillis();
                // Age in whole 365-day years (31536000000 ms); for example, 10950 elapsed days
                // gives 30. A zero or negative result, such as a birthday today or in the future,
                // becomes 18.
                int ageInt = (int) ((currentDate - birthdate) / 31536000000L);
                if (ageInt <= 0) {
                    ageInt = 18;
                }

                info = new PersonInfoData(sex, (int) uinfo.getHeight(), (int) uinfo.getWeight(), ageInt, uinfo.getTargetStep());
            } else {
                info = null;
            }
        } else {
            if (this.visitInfoDao == null) {
                this.visitInfoDao = new VisitDao(this.getHostActivity());
            }

            VisitInfo visitInfo = this.visitInfoDao.loadVisit();
            if (visitInfo != null) {
                String gendor = visitInfo.getGendor();

                ESex sex;
                if (gendor != null && gendor.equals("FEMALE")) {
                    sex = ESex.WOMEN;
                } else {
                    sex = ESex.MAN;
                }

                birthday = visitInfo.getBirthday();
                long birthdate = DateUtil2.parseDateToMillis(birthday);
                long currentDate = DateUtil2.getCurrentMillis();
                int ageInt = (int) ((currentDate - birthdate) / 31536000000L);
                if (ageInt <= 0) {
                    ageInt = 18;
                }

                info = new PersonInfoData(sex, (int) visitInfo.getHeight(), (int) visitInfo.getWeight(), ageInt, visitInfo.getTargetStep());
            } else {
                info = null;
            }
        }

        if (info != null) {
            this.syncPersonInfo2(info);
        } else {
            this.refreshDeviceStep();
        }

    }

    /**
     * The write's acknowledgement goes to writeResponseListener and its data reply to
     * PersonInfoListener.
     */
    void syncPersonInfo2(PersonInfoData personInfo) {
        VPOperateManager.getMangerInstance(getHostActivity().getApplicationContext())
                .syncPersonInfo(this.writeResponseListener, new PersonInfoListener(this), personInfo);
    }

    /**
     * Rebuilds the device's custom settings from the values it reported, but replaces the unit and
     * clock flags with the phone's metric preference and 24-hour setting. When the device reported
     * no settings, it moves on to language, or to the refresh timer if language is already synced.
     * Does nothing unless the device is ready.
     */
    final void syncCustomSetting() {
        if (DeviceSettings.getInstance().isDeviceReady()) {
            CustomSettingData data = DeviceSettings.getInstance().getCustomSetting();
            if (data != null) {
                CustomSetting customSetting = new CustomSetting(data.isHaveMetricSystem(),
                        PrefsUtils.isMetricSystem(this.getHostActivity().getApplicationContext()),
                        SystemUtils.is24HourFormat(this.getHostActivity().getApplicationContext()),
                        data.isOpenAutoHeartDetect(), data.isOpenAutoBpDetect(),
                        data.getSportOverRemain(), data.getVoiceBpHeart(), data.getFindPhoneUi(),
                        data.getSecondsWatch(), data.getLowSpo2hRemain(), data.getSkin(),
                        data.getAutoIncall(), data.getAutoHrv(), data.getDisconnectRemind());
                VPOperateManager.getMangerInstance(getHostActivity().getApplicationContext())
                        .changeCustomSetting(this.writeResponseListener, new CustomSettingSyncListener(this), customSetting);
            } else if (!DeviceSettings.getInstance().isLanguageSynced()) {
                this.syncLanguage();
            } else {
                this.startRefreshTimer();
            }
        }

    }

    /**
     * The dialog is created once with its input callback and reused on later calls.
     */
    final void showConfirmDialog() {
        if (this.confirmDialog == null) {
            this.confirmDialog = new ConfirmDialog(getHostActivity(), R.style.centerDialog);
            this.confirmDialog.setInputCallback(new InputDialogListener(this));
        }

        this.confirmDialog.show();
    }

    final void dismissConfirmDialog() {
        if (this.confirmDialog != null) {
            this.confirmDialog.dismiss();
        }

    }

    /**
     * Prefers the application's device. Otherwise it rebuilds one from preferences, marks it
     * disconnected, and stores it in the application so other code shares the same object.
     */
    private void loadDevices() {
        this.devices = ((MyApplication) this.getHostActivity().getApplication()).getMyDevices();
        if (this.devices == null) {
            this.devices = new Devices();
            // Preference file and key are both "mac". Missing entries default to empty strings,
            // which connectDevice2 treats as no remembered device.
            SharedPreferences preferences = getHostActivity().getSharedPreferences("mac", Context.MODE_PRIVATE);
            this.devices.setName(preferences.getString("name", ""));
            this.devices.setMac(preferences.getString("mac", ""));
            this.devices.setRssi(preferences.getString("rssi", ""));
            this.devices.setConnect(false);
            ((MyApplication) this.getHostActivity().getApplication()).setMyDevices(this.devices);
            Logger.i(this.tag, "myDevice is null" + this.devices.toString());
        } else {
            Logger.i(this.tag, "myDevice not null" + this.devices.toString());
        }

    }

    /**
     * Runs RefreshRunnable on a fresh thread; every call starts another thread.
     */
    final void startDataSync() {
        new Thread(new RefreshRunnable(this)).start();
    }

    /**
     * Builds one page per day from the earliest stored step date through today, then posts message
     * 1 so updateHomeViews swaps the adapter on the handler's thread. With an empty table, minDate
     * becomes today, count is 0 and a single page is built. Example: an earliest date two days ago
     * gives count 2 and pages for that day, yesterday and today.
     */
    final synchronized void buildHomePagers() {
        this.pagerBeans = new ArrayList<>();
        if (this.stepDao == null) {
            this.stepDao = new SportStepDao(this.getHostActivity());
        }

        this.hasDataDates = this.stepDao.queryHasDataDates();
        long minDate = this.stepDao.queryMinDate();
        this.today = DateUtil2.getCurrentDate();
        long todayMillis = DateUtil2.parseDateToMillis(this.today);
        if (minDate == 0) {
            minDate = todayMillis;
        }

        // Whole days between the earliest stored date and today. Both values are day-start millis;
        // rounding absorbs the hour a daylight-saving change adds or removes.
        int count = Integer.parseInt(String.valueOf(Math.round((todayMillis - minDate) / (24d * 60 * 60 * 1000))));

        for (int i = 0; i <= count; ++i) {
            HomePagerBean pagerBean = new HomePagerBean();
            // Page i is the earliest date plus i days, taken at midday so a daylight-saving change
            // cannot move it to a neighbouring day. The 1000L keeps the product in long arithmetic.
            long dayMillis = i * 24 * 60 * 60 * 1000L + minDate + 12 * 60 * 60 * 1000L;
            pagerBean.setDate(DateUtil2.formatDate(dayMillis));
            this.pagerBeans.add(pagerBean);
        }

        this.handler.sendEmptyMessage(1);
    }

    /**
     * Fills a page's target, step total, sleep hours and blood-pressure flag. Today's steps come
     * from the live count when known. Sleep is the total stored for the day before the page date,
     * converted to hours.
     */
    private void loadDayData(HomePagerBean pagerBean) {
        if (this.stepDao == null) {
            this.stepDao = new SportStepDao(this.getHostActivity());
        }

        String date = pagerBean.getDate();
        long dayMillis = DateUtil2.parseDateToMillis(date);
        // Largest target stored for the day. A value of 0 or less makes showPagerPosition fall
        // back to targetStep.
        int target = this.stepDao.queryMaxTarget(dayMillis);
        pagerBean.setTarget(target);
        long latestTime;
        if (date.equals(this.today)) {
            if (this.todayStepCount > -1) {
                pagerBean.setStep(this.todayStepCount);
            } else {
                pagerBean.setStep(this.stepDao.querySumStepByDate(dayMillis));
            }
        } else {
            pagerBean.setStep(this.stepDao.querySumStepByDate(dayMillis));
        }

        if (this.sleepDao == null) {
            this.sleepDao = new SleepDataDao(this.getHostActivity());
        }

        latestTime = dayMillis - (24 * 60 * 60 * 1000);
        // Minutes to hours; 450 minutes show as 7.5.
        float sleepHours = (float) this.sleepDao.getTotalSleepSum(latestTime) / 60.0F;
        pagerBean.setSleepHour(sleepHours);
        if (this.devFunDao == null) {
            this.devFunDao = new DevFuncDao(this.getHostActivity());
        }

        // Function records are keyed by seconds, so the day start in milliseconds is divided by
        // 1000.
        DevFunBean devFunBean = this.devFunDao.getByTime(dayMillis / 1000L);
        String funcString;
        int archiveNumber;
        if (devFunBean != null) {
            funcString = devFunBean.getDevFunc();
            // The second character of the function string is the blood-pressure flag: "x1", as
            // written by handleDataRefresh, gives true, and "x0" gives false.
            if (funcString != null && funcString.length() >= 2) {
                archiveNumber = Integer.parseInt(funcString.substring(1, 2));
                if (archiveNumber == 1) {
                    pagerBean.setSupportBp(true);
                } else {
                    pagerBean.setSupportBp(false);
                }
            } else {
                // With no usable function string, support is inferred from whether any
                // blood-pressure record exists for that day.
                if (this.bloodPressureDao == null) {
                    this.bloodPressureDao = new BloodPressureDao(this.getHostActivity());
                }

                List<BloodPressureBean> bpBeans = this.bloodPressureDao.getRecordsByDate(dayMillis);
                if (bpBeans != null && bpBeans.size() > 0) {
                    pagerBean.setSupportBp(true);
                } else {
                    pagerBean.setSupportBp(false);
                }
            }
        } else {
            if (this.bloodPressureDao == null) {
                this.bloodPressureDao = new BloodPressureDao(this.getHostActivity());
            }

            List<BloodPressureBean> bpBeans = this.bloodPressureDao.getRecordsByDate(dayMillis);
            if (bpBeans != null && bpBeans.size() > 0) {
                pagerBean.setSupportBp(true);
            } else {
                pagerBean.setSupportBp(false);
            }
        }
    }

    /**
     * Uploads run on their own thread, because each queries a DAO before posting.
     */
    private synchronized void startHomeSync() {
        new HomeSyncThread(this).start();
    }

    /**
     * Runs on the handler's thread after message 1. It copies pagerBeans into a new list and
     * adapter, selects the last page (today) and shows it. The left button is enabled only with
     * more than one page, and the right button is disabled because the last page is selected. With
     * no pages, every panel is reset to its empty placeholder.
     */
    private synchronized void updateHomeViews() {
        if (this.pagerBeans != null && this.pagerBeans.size() > 0) {
            this.homePagers = new ArrayList<>();
            this.homePagers.addAll(this.pagerBeans);
            this.pagerAdapter = new HomePagerAdapter(this.getHostActivity(), this.homePagers);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.setCurrentItem(this.homePagers.size() - 1);
            this.pagerIndicator.setViewPager(this.viewPager);
            String date = this.homePagers.get(this.homePagers.size() - 1).getDate();
            long dayMillis = DateUtil2.parseDateToMillis(date);
            this.dateView.setText(DateUtil2.formatMonthDay(dayMillis));
            if (this.alive) {
                this.showPagerPosition(this.homePagers.size() - 1);
            }

            if (this.homePagers.size() > 1) {
                this.leftButton.setEnabled(true);
            } else {
                this.leftButton.setEnabled(false);
            }

            this.rightButton.setEnabled(false);
        } else if (this.alive) {
            this.homePagers = new ArrayList<>();
            this.pagerAdapter = new HomePagerAdapter(this.getHostActivity(), this.homePagers);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.setCurrentItem(0);
            this.pagerIndicator.setViewPager(this.viewPager);
            this.leftButton.setEnabled(false);
            this.rightButton.setEnabled(false);
            this.stepThumbView.setText("2000");
            this.stepChart.setData(null, 2000);
            this.stepChart.startAnimation();
            this.percentView.setText("0%");
            this.targetStepNumView.setText("" + this.targetStep);
            List<SleepDataBean> dataBeans = null;
            this.sleepChart.setData(dataBeans);
            this.statusView.setText(this.getString(R.string.app_empty));
            this.sleepNumView.setText(this.getString(R.string.app_empty));
            this.fallSleepView.setText("00:00");
            this.wakeUpView.setText("00:00");
            this.rateChart.setData(null, 0, 160, 40);
            this.averageRateNumView.setTextSize(15.8F);
            this.averageRateNumView.setTypeface(FontManager.getInstance(this.getHostActivity()).getRegularTypeface());
            this.averageRateNumView.setText(this.getString(R.string.app_empty));
            this.bpmView.setVisibility(View.GONE);
            this.recentRateNumView.setText(this.getString(R.string.app_empty));
            this.bloodPressureChart.setBloodPressures(null, 130, 30);
            this.recentPressureNumView.setTextSize(15.8F);
            this.recentPressureNumView.setTypeface(FontManager.getInstance(this.getHostActivity()).getRegularTypeface());
            this.recentPressureNumView.setText(this.getString(R.string.app_empty));
            this.maxPressureNumView.setText(this.getString(R.string.app_empty));
        }
    }

    /**
     * Asks the server for `days` days of data ending on `date`. $lt is the start of the following
     * day in seconds (parsed day start / 1000 + 86400), and $gte is left null; if parsing fails,
     * no bound is set. Without a logged-in user no request is made, and local sync and
     * auto-connect start directly instead.
     */
    private void requestDataByDate(boolean sync, String date, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        UserInfoResultBean uirb = ((MyApplication) this.getHostActivity().getApplication()).getUirb();
        if (uirb != null) {
            QueryTime time = new QueryTime();
            Date d = null;
            try {
                d = format.parse(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (d != null) {
                time.set$lt(d.getTime() / 1000 + 24 * 60 * 60);
                time.set$gte(null);
            }
            GetDataByDateBean gdb = new GetDataByDateBean();
            gdb.setSessionID(uirb.getSessionID());
            gdb.setUserID(uirb.getUserID());
            gdb.setT(time);
            gdb.setDays(days);
            FitupHttpUtil.getInstance((MyApplication) ((MyApplication) this.getHostActivity()
                    .getApplication())).getDataByDate(gdb, new SyncDataCallback(this, sync, date));
        } else {
            this.startDataSync();
            boolean auto = PrefsUtils.isAutoConnect(getHostActivity().getApplicationContext());
            if (auto) {
                this.connectDevice2();
            }
        }

    }

    /**
     * Saving the downloaded result happens off the main thread, and sync is passed along with it.
     */
    void processDataByDate(boolean sync, GetDataByDateResultBean gdrb) {
        (new Thread(new SaveDataRunnable(this, gdrb, sync))).start();
    }

    /**
     * Each save method starts its own thread and hands it the shared latch.
     */
    void saveStepData(List<HomeStepBean> stepData, CountDownLatch latch) {
        (new Thread(new SaveStepTask(this, stepData, latch))).start();
    }

    final void saveSleepData(List<HomeSleepBean> sleepData, CountDownLatch latch) {
        (new Thread(new SaveSleepTask(this, sleepData, latch))).start();
    }

    final void saveRateData(List<HomeRateBean> rateData, CountDownLatch latch) {
        (new Thread(new SaveHeartRateTask(this, rateData, latch))).start();
    }

    final void saveBpData(List<HomeBpBean> bpData, CountDownLatch latch) {
        (new Thread(new SaveBloodPressureTask(this, bpData, latch))).start();
    }

    final void saveDevFunData(List<DevFunBean> devBeans, CountDownLatch latch) {
        (new Thread(new SaveDeviceTask(this, devBeans, latch))).start();
    }

    /**
     * Shows one page: it loads the page's day data, refreshes the adapter, then fills the step,
     * sleep, heart-rate and blood-pressure panels from the DAOs. Each panel either draws its data
     * or resets to placeholders, and the UI writes are skipped when alive is false. position must
     * be a valid index into homePagers.
     */
    synchronized void showPagerPosition(int position) {
        HomePagerBean pagerBean = this.homePagers.get(position);
        String date = pagerBean.getDate();
        long dayMillis = DateUtil2.parseDateToMillis(date);
        this.loadDayData(pagerBean);
        this.pagerAdapter.notifyDataSetChanged();
        if (this.stepDao == null) {
            this.stepDao = new SportStepDao(this.getHostActivity());
        }

        List<SportStepBean> dataBeans = this.stepDao.querySportStepsByDate(dayMillis);
        if (dataBeans != null && dataBeans.size() != 0) {
            if (this.alive) {
                int max = 0;

                for (SportStepBean step : dataBeans) {
                    max = Math.max(max, step.getStep());
                }

                // The chart's top is the highest stored value rounded up to the next thousand:
                // 3450 gives 4000, and an exact 3000 also gives 4000.
                int scale = max / 1000;
                int stepMax = (scale + 1) * 1000;
                this.stepThumbView.setText("" + stepMax);
                this.stepChart.setData(dataBeans, stepMax);
                this.stepChart.startAnimation();
                int target = pagerBean.getTarget();
                if (target <= 0) {
                    target = this.targetStep;
                }

                // The ratio is rounded to two decimals before scaling: 7532 steps of a 10000 goal
                // gives 0.75, shown as 75%.
                float step = DecimalUtil.roundToTwoDecimals((float) pagerBean.getStep() / (float) target);
                int percent = (int) (step * 100.0F);
                this.percentView.setText(percent + "%");
                this.targetStepNumView.setText("" + target);
            }
        } else if (this.alive) {
            this.stepThumbView.setText("1000");
            this.stepChart.setData(null, 2000);
            this.stepChart.startAnimation();
            this.percentView.setText("0%");
            this.targetStepNumView.setText("" + this.targetStep);
        }

        if (this.sleepDao == null) {
            this.sleepDao = new SleepDataDao(this.getHostActivity());
        }

        // sleep is stored on the day before the displayed date
        long previous = dayMillis - (24 * 60 * 60 * 1000);
        List<SleepDataBean> sleepBeans = this.sleepDao.getSleepDataByDate(previous);
        if (sleepBeans != null && sleepBeans.size() != 0) {
            if (this.alive) {
                this.sleepChart.setData(sleepBeans);
                // Quality is read from the first record only. Values 5 to 2 map to distinct
                // labels, and any other value shows the poor label.
                int sleepQuality = sleepBeans.get(0).getSleepQulity();
                if (sleepQuality == 5) {
                    this.statusView.setText(this.getString(R.string.app_perfet));
                } else if (sleepQuality == 4) {
                    this.statusView.setText(this.getString(R.string.app_well));
                } else if (sleepQuality == 3) {
                    this.statusView.setText(this.getString(R.string.app_good));
                } else if (sleepQuality == 2) {
                    this.statusView.setText(this.getString(R.string.app_general));
                } else {
                    this.statusView.setText(this.getString(R.string.app_poor));
                }

                // Deep-sleep minutes are summed across all records; 95 minutes show as 1 hour 35
                // minutes.
                int deepTotal = 0;

                for (SleepDataBean sleep : sleepBeans) {
                    deepTotal += sleep.getDeepSleepTime();
                }

                int sleepHour = deepTotal / 60;
                int sleepMin = deepTotal % 60;
                this.sleepNumView.setText(sleepHour + " " + this.getString(R.string.app_sleep_hour_unit)
                        + " " + sleepMin + " " + this.getString(R.string.app_sleep_min_unit));
                // Fall-asleep time comes from the first record and wake time from the last, so the
                // DAO's record order decides both.
                this.fallSleepView.setText(DateUtil2.formatHourMinute(sleepBeans.get(0).getSleepDown()));
                this.wakeUpView.setText(DateUtil2.formatHourMinute(sleepBeans.get(sleepBeans.size() - 1).getSleepUp()));
            }
        } else if (this.alive) {
            this.sleepChart.setData(null);
            this.statusView.setText(this.getString(R.string.app_empty));
            this.sleepNumView.setText(this.getString(R.string.app_empty));
            this.fallSleepView.setText("00:00");
            this.wakeUpView.setText("00:00");
        }

        if (this.heartRateDao == null) {
            this.heartRateDao = new HeartRateDao(this.getHostActivity());
        }

        List<HeartRateBean> rateBeans = this.heartRateDao.getRecordsByDate(dayMillis);
        if (rateBeans != null && rateBeans.size() != 0) {
            if (this.alive) {
                int minRate = 0;
                int maxRate = 0;
                int sum = 0;

                for (int i = 0; i < rateBeans.size(); ++i) {
                    HeartRateBean rateBean = rateBeans.get(i);
                    if (i == 0) {
                        maxRate = rateBean.getRate();
                        minRate = rateBean.getRate();
                        sum = rateBean.getRate();
                    } else {
                        sum += rateBean.getRate();
                        maxRate = Math.max(maxRate, rateBean.getRate());
                        minRate = Math.min(minRate, rateBean.getRate());
                    }
                }

                // Integer division truncates: rates 70, 71 and 73 average to 71.
                int average = sum / rateBeans.size();
                // Axis bounds sit two tens beyond the extremes after truncating to tens: a maximum
                // of 127 gives 140, and a minimum of 58 gives 30.
                int zoom = (maxRate / 10 + 2) * 10;
                int bottom = (minRate / 10 - 2) * 10;
                Logger.i("HomeFragment", "max=" + zoom + "min=" + bottom);
                this.rateChart.setData(rateBeans, average, zoom, bottom);
                this.averageRateNumView.setTextSize(18.9F);
                this.averageRateNumView.setTypeface(FontManager.getInstance(this.getHostActivity()).getLargeNumberTypeface());
                this.averageRateNumView.setText("" + average);
                this.bpmView.setVisibility(View.VISIBLE);
                this.recentRateNumView.setText(rateBeans.get(rateBeans.size() - 1).getRate()
                        + " " + this.getString(R.string.app_limit_unit));
            }
        } else if (this.alive) {
            this.rateChart.setData(null, 0, 160, 40);
            this.averageRateNumView.setTextSize(15.8F);
            this.averageRateNumView.setTypeface(FontManager.getInstance(this.getHostActivity()).getRegularTypeface());
            this.averageRateNumView.setText(this.getString(R.string.app_empty));
            this.bpmView.setVisibility(View.GONE);
            this.recentRateNumView.setText(this.getString(R.string.app_empty));
        }

        // Pages without blood-pressure support hide the whole panel.
        if (pagerBean.isSupportBp()) {
            this.bloodPressureLayout.setVisibility(View.VISIBLE);
            if (this.bloodPressureDao == null) {
                this.bloodPressureDao = new BloodPressureDao(this.getHostActivity());
            }

            List<BloodPressureBean> bloodPressures = this.bloodPressureDao.getRecordsByDate(dayMillis);
            if (bloodPressures != null && bloodPressures.size() != 0) {
                if (this.alive) {
                    int maxIndex = 0;
                    int maxHigh = 0;
                    // The starting values pin the scale to at least 130 at the top and at most 30
                    // at the bottom, so readings inside that range keep the default axis.
                    int minLow = 30;
                    int highScale = 130;

                    for (int i = 0; i < bloodPressures.size(); ++i) {
                        BloodPressureBean bloodPressure = bloodPressures.get(i);
                        int valueHigh = bloodPressure.getHighPressure();
                        // The strict comparison keeps the first record with the highest systolic
                        // value as the one shown as the maximum.
                        if (valueHigh > maxHigh) {
                            maxIndex = i;
                            maxHigh = valueHigh;
                        }

                        highScale = Math.max(highScale, bloodPressure.getHighPressure());
                        minLow = Math.min(minLow, bloodPressure.getLowPressure());
                    }

                    // Example: highs up to 142 give a top of 160, and with the low floor at 30 the
                    // bottom is 10.
                    int zoom = (highScale / 10 + 2) * 10;
                    int bottom = (minLow / 10 - 2) * 10;
                    this.bloodPressureChart.setBloodPressures(bloodPressures, zoom, bottom);
                    // The last record is shown as the most recent reading, so the DAO's order
                    // decides it.
                    BloodPressureBean bloodPressure = bloodPressures.get(bloodPressures.size() - 1);
                    String bpValue = bloodPressure.getHighPressure() + "/" + bloodPressure.getLowPressure();
                    this.recentPressureNumView.setTextSize(18.9F);
                    this.recentPressureNumView.setTypeface(FontManager.getInstance(this.getHostActivity()).getLargeNumberTypeface());
                    this.recentPressureNumView.setText(bpValue);
                    bloodPressure = bloodPressures.get(maxIndex);
                    bpValue = bloodPressure.getHighPressure() + "/" + bloodPressure.getLowPressure();
                    this.maxPressureNumView.setText(bpValue);
                }
            } else if (this.alive) {
                this.bloodPressureChart.setBloodPressures(null, 130, 30);
                this.recentPressureNumView.setTextSize(15.8F);
                this.recentPressureNumView.setTypeface(FontManager.getInstance(this.getHostActivity()).getRegularTypeface());
                this.recentPressureNumView.setText(this.getString(R.string.app_empty));
                this.maxPressureNumView.setText(this.getString(R.string.app_empty));
            }
        } else if (this.alive) {
            this.bloodPressureLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the date dialog on the given date. The dialog and its listeners are built on the first
     * call and reused afterwards. Each call resets the month label, the calendar's selected date
     * and its data marks, and hides "to today" when the date is already today.
     */
    private void showDatePicker(String date) {
        Long temp = DateUtil2.parseDateToMillis(date);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(temp);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH.
        this.dialogYear = calendar.get(1);
        this.dialogMonth = calendar.get(2);
        this.dialogDay = calendar.get(5);
        if (this.dateDialog == null) {
            this.dateDialog = new CustomDialog(this.getHostActivity());
            this.dateDialogView = LayoutInflater.from(this.getHostActivity()).inflate(R.layout.view_date_dialog, null);
            this.dateDialogTouchView = this.dateDialogView.findViewById(R.id.view);
            this.dateMoveView = this.dateDialogView.findViewById(R.id.dmv_date);
            this.toTodayButton = this.dateDialogView.findViewById(R.id.btn_to_today);
            this.toTodayButton.setTypeface(FontManager.getInstance(this.getHostActivity()).getRegularTypeface());
            this.dateText = this.dateDialogView.findViewById(R.id.tv_date);
            this.dateText.setTypeface(FontManager.getInstance(this.getHostActivity()).getNumberTypeface());
            this.turnLeftView = this.dateDialogView.findViewById(R.id.tv_turn_left);
            this.turnLeftView.setTypeface(FontManager.getInstance(this.getHostActivity()).getNumberTypeface());
            this.turnRightView = this.dateDialogView.findViewById(R.id.tv_turn_right);
            this.turnRightView.setTypeface(FontManager.getInstance(this.getHostActivity()).getNumberTypeface());
            this.calendarView = this.dateDialogView.findViewById(R.id.ccv_date);
            this.cancelButton = this.dateDialogView.findViewById(R.id.btn_cancel);
            this.cancelButton.setTypeface(FontManager.getInstance(this.getHostActivity()).getTitleTypeface());
            this.sureButton = this.dateDialogView.findViewById(R.id.btn_sure);
            this.sureButton.setTypeface(FontManager.getInstance(this.getHostActivity()).getTitleTypeface());
            this.dateMoveView.setListener(new PreviousNextDateListener(this));
            this.calendarView.setListener(new CalendarPickListener(this));
            this.dateDialogTouchView.setOnClickListener(new DismissDialogClickListener(this));
            this.toTodayButton.setOnClickListener(new TodayClickListener(this));
            this.turnLeftView.setOnClickListener(new PreviousDayClickListener(this));
            this.turnRightView.setOnClickListener(new NextDayClickListener(this));
            this.cancelButton.setOnClickListener(new CloseDialogClickListener(this));
            this.sureButton.setOnClickListener(new DatePickConfirmListener(this));
            String dateNumber;
            // Zero-based months above 8 are October to December and need no padding: index 9 gives
            // "-10", and index 2 gives "-03".
            if (this.dialogMonth > 8) {
                dateNumber = this.dialogYear + "-" + (this.dialogMonth + 1);
            } else {
                dateNumber = this.dialogYear + "-0" + (this.dialogMonth + 1);
            }

            this.dateText.setText(dateNumber);
            this.calendarView.setDate(this.dialogYear, this.dialogMonth, this.dialogDay);
            this.calendarView.setHasData(this.hasDataDates);
            this.dateDialog.setContentView(this.dateDialogView);
            this.dateDialog.setCanceledOnTouchOutside(true);
            if (date.equals(DateUtil2.getCurrentDate())) {
                this.toTodayButton.setVisibility(View.INVISIBLE);
            } else {
                this.toTodayButton.setVisibility(View.VISIBLE);
            }

            this.dateDialog.show();
        } else {
            String dateNumber;
            if (this.dialogMonth > 8) {
                dateNumber = this.dialogYear + "-" + (this.dialogMonth + 1);
            } else {
                dateNumber = this.dialogYear + "-0" + (this.dialogMonth + 1);
            }

            this.dateText.setText(dateNumber);
            this.calendarView.setDate(this.dialogYear, this.dialogMonth, this.dialogDay);
            this.calendarView.setHasData(this.hasDataDates);
            if (date.equals(DateUtil2.getCurrentDate())) {
                this.toTodayButton.setVisibility(View.INVISIBLE);
            } else {
                this.toTodayButton.setVisibility(View.VISIBLE);
            }

            this.dateDialog.show();
        }

    }

    /**
     * Uploads one summary for the given date. It holds the step total (the live count for today
     * when known), deep, light and total sleep in hours, average heart rate, and average blood
     * pressures. It is sent only for a logged-in user.
     */
    final void uploadDayData(String date) {
        UserInfoResultBean uirb = ((MyApplication) this.getHostActivity().getApplication()).getUirb();
        if (uirb != null) {
            Long dayMillis = DateUtil2.parseDateToMillis(date);
            int stepSum;
            if (date.equals(DateUtil2.getCurrentDate())) {
                if (this.todayStepCount == -1) {
                    if (this.stepDao == null) {
                        this.stepDao = new SportStepDao(this.getHostActivity());
                    }

                    stepSum = this.stepDao.querySumStepByDate(dayMillis);
                } else {
                    stepSum = this.todayStepCount;
                }
            } else {
                if (this.stepDao == null) {
                    this.stepDao = new SportStepDao(this.getHostActivity());
                }

                stepSum = this.stepDao.querySumStepByDate(dayMillis);
            }

            if (this.sleepDao == null) {
                this.sleepDao = new SleepDataDao(this.getHostActivity());
            }

            // These sleep sums use the date itself, not the day before as the page display does.
            int deepSum = this.sleepDao.getDeepSleepSum(dayMillis);
            int lowSum = this.sleepDao.getLowSleepSum(dayMillis);
            int sleepSum = this.sleepDao.getTotalSleepSum(dayMillis);
            if (this.heartRateDao == null) {
                this.heartRateDao = new HeartRateDao(this.getHostActivity());
            }

            int rate = this.heartRateDao.getAvgRate(dayMillis);
            if (this.bloodPressureDao == null) {
                this.bloodPressureDao = new BloodPressureDao(this.getHostActivity());
            }

            int bpHigh = this.bloodPressureDao.getAvgHighPressure(dayMillis);
            int bpLow = this.bloodPressureDao.getAvgLowPressure(dayMillis);
            DayDataBean ddb = new DayDataBean();
            ddb.setDatestr(date);
            ddb.setSteps(stepSum);
            ddb.setSleepDeep((float) deepSum / 60.0F);
            ddb.setSleepLight((float) lowSum / 60.0F);
            ddb.setSleepTotal((float) sleepSum / 60.0F);
            ddb.setHeartbeat(rate);
            ddb.setBpHigh(bpHigh);
            ddb.setBpLow(bpLow);
            UploadDayDataRequestBean rb = new UploadDayDataRequestBean();
            rb.setUserID(uirb.getUserID());
            rb.setSessionID(uirb.getSessionID());
            rb.setData(new DayDataBean[]{ddb});
            FitupHttpUtil.getInstance((MyApplication) ((MyApplication) this.getHostActivity()
                    .getApplication())).uploadDayData(rb, new DayDataUploadCallback(this));
        }

    }

    /**
     * Write acknowledgements for calls that pass this fragment as the listener are ignored.
     */
    @Override
    public void onResponse(int i) {
    }

    /**
     * Tells the connection service to disconnect, then asks the device to disconnect;
     * DisconnectOnWriteListener gets the write result.
     */
    final void disconnectDevice() {
        Intent intent1 = new Intent(this.getHostActivity().getApplication(), BlueToothConnectService.class);
        intent1.putExtra("cmd", "disconnect");
        this.getHostActivity().startService(intent1);
        VPOperateManager.getMangerInstance(this.getHostActivity().getApplicationContext())
                .disconnectWatch(new DisconnectOnWriteListener(this));
    }

    /**
     * Built once and reused; a tap on the dialog's touch area goes to ReconnectClickListener.
     */
    private void showGuideDialog() {
        if (this.guideDialog == null) {
            this.guideDialog = new CustomDialog(this.getHostActivity());
            this.guideDialogView = LayoutInflater.from(getHostActivity()).inflate(R.layout.view_setting_guide, null);
            this.guideDialogTouchView = this.guideDialogView.findViewById(R.id.view);
            this.guideDialogTouchView.setOnClickListener(new ReconnectClickListener(this));
            this.guideDialog.setContentView(this.guideDialogView);
            this.guideDialog.setCanceledOnTouchOutside(true);
        }

        this.guideDialog.show();
    }

    final void dismissGuideDialog() {
        if (this.guideDialog != null) {
            this.guideDialog.dismiss();
        }

    }

    /**
     * Sends sync details to the server; SyncUploadCallback gets the reply.
     */
    void uploadSyncInfo(UploadSyncInfo info) {
        FitupHttpUtil.getInstance((MyApplication) this.getHostActivity().getApplication())
                .uploadSyncInfo(info, new SyncUploadCallback(this));
    }

    /**
     * Holds the fragment weakly, so pending messages do not keep it alive. It dispatches 1 to
     * updateHomeViews, 2 to refreshConnectState, 3 to handleSyncFinished and 4 to
     * handleDataRefresh. Messages that arrive after the fragment is collected are dropped.
     */
    static class HomeHandler extends Handler {
        private WeakReference<HomeFragment> fragment;

        HomeHandler(HomeFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeFragment homeFragment = this.fragment.get();
            if (homeFragment != null) {
                if (msg.what == 1) {
                    homeFragment.updateHomeViews();
                } else if (msg.what == 2) {
                    homeFragment.refreshConnectState();
                } else if (msg.what == 3) {
                    homeFragment.handleSyncFinished(msg);
                } else if (msg.what == 4) {
                    homeFragment.handleDataRefresh(msg);
                }
            }

        }
    }

    /**
     * Runs after a device data refresh; msg.obj must be the Integer count of past days covered. It
     * continues device setup, records and shows the update time, restarts local sync and pending
     * uploads. It then uploads a daily summary and a device-function record for today and each of
     * the previous `days` days.
     */
    private void handleDataRefresh(Message msg) {
        this.checkDeviceSetup();
        this.updateTimeLayout.setVisibility(View.VISIBLE);
        this.refreshLayout.n(true);
        long currentTimeMillis = (new Date()).getTime();
        PrefsUtils.setLastUpdateTime(this.getHostActivity().getApplicationContext(), currentTimeMillis);
        String afterTime = DateUtil2.formatMonthDayHourMinute(currentTimeMillis);
        this.updateDateView.setText(afterTime);
        ((AnimationDrawable) this.progressView.getDrawable()).stop();
        this.startDataSync();

        this.startHomeSync();
        int days = (int) msg.obj;
        String today = DateUtil2.getCurrentDate();

        int i;
        // Inclusive loop: days = 2 uploads today, yesterday and the day before.
        for (i = 0; i <= days; ++i) {
            String itemDate = DateUtil2.addDaysToString(today, -i);
            this.uploadDayData(itemDate);
        }

        List<DevFunBean> devFunBeans = new ArrayList<>();
        if (this.devFunDao == null) {
            this.devFunDao = new DevFuncDao(this.getHostActivity());
        }

        for (i = 0; i <= days; ++i) {
            DevFunBean bean = new DevFunBean();
            bean.setDataType("DEVICE");
            String dateString = DateUtil2.addDaysToString(today, -i);
            bean.setDatestr(dateString);
            // Seconds at the start of that day, matching the key loadDayData looks up.
            long time = DateUtil2.parseDateToMillis(dateString) / 1000L;
            bean.setT(time);
            bean.setMac(this.devices.getMac());
            FunctionDeviceSupportData supportData = DeviceSettings.getInstance().getDeviceSupportData();
            // "x1" marks blood-pressure support and "x0" its absence; loadDayData reads the second
            // character. replace stores each day's record locally even when no user is logged in.
            if (supportData != null && supportData.getBp() == EFunctionStatus.SUPPORT) {
                bean.setDevFunc("x1");
            } else {
                bean.setDevFunc("x0");
            }

            this.devFunDao.replace(bean);
            devFunBeans.add(bean);
        }

        UserInfoResultBean uirb = ((MyApplication) this.getHostActivity().getApplication()).getUirb();
        if (uirb != null) {
            UpdateDevFunBean udb = new UpdateDevFunBean();
            udb.setSessionID(uirb.getSessionID());
            udb.setUserID(uirb.getUserID());
            udb.setUserData(devFunBeans);
            this.uploadDevFun(udb);
        }

    }

    /**
     * msg.obj must be a Boolean. Only success continues start-up: the progress dialog closes,
     * local sync starts, and the device connects when auto-connect is on. Failure leaves
     * everything as it is.
     */
    private void handleSyncFinished(Message msg) {
        boolean isSuccess = (boolean) msg.obj;
        if (isSuccess) {
            ((MainActivity) this.getHostActivity()).dismissProgress();
            this.startDataSync();
            boolean isAutoConnect = PrefsUtils.isAutoConnect(this.getHostActivity().getApplicationContext());
            if (isAutoConnect) {
                this.connectDevice2();
            }
        }

    }

    /**
     * Writes devices back to the application, then shows the connected or disconnected state.
     * Disconnection also stops the refresh timer and the progress animation, so no device reads
     * continue.
     */
    private void refreshConnectState() {
        MainActivity mainActivity = (MainActivity) this.getHostActivity();
        if (mainActivity != null) {
            ((MyApplication) mainActivity.getApplication()).setMyDevices(this.devices);
        }

        if (this.devices.isConnect()) {
            this.connectStatusLayout.setVisibility(View.GONE);
            this.refreshLayout.b(true);
        } else {
            this.stopRefreshTimer();
            this.connectStatusLayout.setVisibility(View.VISIBLE);
            this.updateTimeLayout.setVisibility(View.VISIBLE);
            this.refreshLayout.n(false);
            ((AnimationDrawable) this.progressView.getDrawable()).stop();
            this.refreshLayout.b(false);
        }

    }


    /**
     * Holds the fragment weakly and skips processing if it has been collected before the thread
     * runs.
     */
    private static class DataUploadThread extends Thread {
        private WeakReference<HomeFragment> fragment;
        private Collection<BandSportData> data;

        DataUploadThread(HomeFragment fragment, Collection<BandSportData> data) {
            this.fragment = new WeakReference<>(fragment);
            this.data = data;
        }

        @Override
        public void run() {
            super.run();
            HomeFragment homeFragment = this.fragment.get();
            if (homeFragment != null) {
                homeFragment.processSportData(this.data);
            }

        }
    }


    /**
     * Uploads steps, sleep, heart rate and blood pressure, in that order, on one thread. It holds
     * the fragment weakly and does nothing once the fragment has been collected.
     */
    private static class HomeSyncThread extends Thread {
        private WeakReference<HomeFragment> fragment;

        HomeSyncThread(HomeFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            super.run();
            HomeFragment homeFragment = this.fragment.get();
            if (homeFragment != null) {
                homeFragment.uploadStepData();
                homeFragment.uploadSleepData();
                homeFragment.uploadHeartRateData();
                homeFragment.uploadBloodPressureData();
            }

        }
    }

}
