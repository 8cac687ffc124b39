/*
 * Runs one workout screen, choosing its data source from the sportType intent extra: type 2 counts
 * steps with a step detector and shows no map, while the other types use AMap location updates, a
 * trace client and an on-screen route map. A Timer is scheduled at a one-second period, and an
 * ActivityHandler advances and shows elapsedSeconds, which later serves as the divisor for speed
 * and pace. Distance, speed or pace, and calories go to two mirrored sets of text views, the main
 * panel and the map panel, and the map panel exists only for outdoor types. onCreate reads the
 * type first because view lookup, map setup, permission requests and most later updates branch on
 * it. Permission results start the sensor or the location client. Lifecycle callbacks hold a
 * screen wake lock while visible, forward map lifecycle events, and on destroy tear down the
 * sensor, location, trace, timer and queued handler messages.
 */
package com.eltavel.fitup.sport.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceStatusListener;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.sport.bean.SportTrail;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.CustomDialog;
import com.eltavel.fitup.widget.GpsStatusView;
import com.eltavel.fitup.widget.LongClickProgressView;
import com.eltavel.fitup.widget.MapGpsStatusView;
import com.eltavel.fitup.widget.MoveUnclockView;
import com.evmero.protocol.util.SportUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

public class SportActivity extends BaseActivity implements SensorEventListener, AMapLocationListener {
    private final String tag = "SportActivity";
    /**
     * Widgets and fields declared without private are package-private, so classes in this package,
     * such as the listeners built in initViews and bindClickListeners, can reach them directly.
     */
    TextView titleText;
    private ImageButton mapButton;
    RelativeLayout dataLayout;
    private TextView speedText;
    private TextView timeText;
    private TextView calorieText;
    private TextView distanceText;
    private TextView speedDesc;
    private TextView timeDesc;
    private TextView calorieDesc;
    private TextView distanceDesc;
    /**
     * Shows the GPS level 0, 2 or 4 chosen in onLocationChanged, and is made invisible in indoor
     * mode.
     */
    private GpsStatusView gpsStatusView;

    RelativeLayout controlLayout;
    private ImageButton pauseButton;
    private ImageButton clockButton;

    LinearLayout finishLayout;
    private ImageButton goOnButton;
    LongClickProgressView longClickProgress;

    RelativeLayout unlockLayout;
    private MoveUnclockView moveUnlockView;

    /**
     * mapView and the map-panel widgets below are looked up only when sportType is not 2. In
     * indoor mode they stay null, so each use is guarded by a sportType check or a null check.
     */
    private MapView mapView;
    FrameLayout mapContainer;
    private MapGpsStatusView mapGpsStatusView;
    private ImageButton mapLocationButton;
    private ImageButton mapExitButton;
    private TextView mapDistanceText;
    private TextView mapDistanceDesc;
    private TextView mapSpeedText;
    private TextView mapSpeedDesc;
    private TextView mapTimeText;
    private TextView mapTimeDesc;
    private TextView mapCalorieText;
    private TextView mapCalorieDesc;

    /**
     * Set once in readSportType and read throughout to choose map or step sensor, speed or pace
     * text, and the calorie formula.
     */
    int sportType;
    private UserInfoResultDao userInfoHelper;
    private VisitDao visitInfoHelper;

    /**
     * While true, detected steps are not counted in onSensorChanged.
     */
    boolean isPaused = false;
    boolean isFinishing = false;
    /**
     * Incremented by updateTimeDisplay after each display, and used as the time divisor for speed
     * and pace in both update methods.
     */
    int elapsedSeconds;
    Timer timer;
    /**
     * Wall-clock start in whole seconds, taken from milliseconds divided by 1000 just before the
     * timer starts.
     */
    long startTimeSeconds;

    /**
     * Counted only while not paused, and the sole input for indoor distance and calories.
     */
    private int stepCount;
    private SensorManager sensorManager;
    private Sensor stepSensor;
    /**
     * Compared with event.sensor.getType(). startStepSensor registers only the detector type, and
     * onSensorChanged merely logs counter events.
     */
    private static final int STEP_DETECTOR_TYPE = 18;
    private static final int STEP_COUNTER_TYPE = 19;
    /**
     * Fallback body measures used when neither the user profile nor the visit record supplies
     * them. Height feeds step distance and calories, and weight feeds route calories.
     */
    private int userHeight = 170;
    private int userWeight = 60;
    /**
     * Shared results. distance holds kilometres computed from steps, and calorie holds whatever
     * updateStepDisplay or updateRouteDisplay wrote last.
     */
    float distance;
    float calorie;

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    private MyLocationStyle locationStyle;
    private AMap map;
    /**
     * Created by startLocation. updateRouteDisplay reads its total distance and point list, so
     * that method needs startLocation to have run first.
     */
    SportTrail trail;
    private int lastIndex;

    private UiSettings uiSettings;

    /**
     * Built on first use by showShortDistanceDialog and reused afterwards.
     */
    Dialog shortDistanceDialog;//距离太短弹窗
    private View dialogView;
    private TextView dialogContentText;
    private Button yesButton;
    private Button noButton;
    /**
     * Each route redraw removes and re-adds these two, so the map holds at most one start marker
     * and one end marker.
     */
    private Marker startMarker;
    private Marker endMarker;

    private PowerManager powerManager;
    /**
     * A new lock is created in each onResume and released in onPause.
     */
    private PowerManager.WakeLock wakeLock;
    private LBSTraceClient traceClient;
    private TraceStatusListener traceListener;
    /**
     * The current route line, which each redraw removes and replaces.
     */
    private Polyline routeLine;

    /**
     * One listener is shared by all buttons, including the dialog's yes and no buttons. It is
     * created in initViews, so anything that attaches it must run afterwards.
     */
    private View.OnClickListener clickListener;

    /**
     * Shows the current count and then increments it, so the first call displays 0 seconds and the
     * field stays one ahead of the text. The map panel is skipped indoors because its views are
     * null. The method itself does not check isPaused.
     */
    private void updateTimeDisplay() {
        timeText.setText(UnitConverter.formatDuration(elapsedSeconds));
        if (sportType != 2) {
            mapTimeText.setText(UnitConverter.formatDuration(elapsedSeconds));
        }
        elapsedSeconds++;
        Logger.c(tag, "timer is run");
    }

    ActivityHandler handler;
    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a finished
     * activity alive. A message that arrives after the activity has been collected is dropped.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<SportActivity> activityRef;

        ActivityHandler(SportActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SportActivity activity = activityRef.get();
            if (activity == null) return;
            // Only what == 1 is handled. It advances and shows the elapsed time on the thread that
            // created the handler, which is the UI thread, because initViews runs from onCreate.
            if (msg.what == 1) {
                activity.updateTimeDisplay();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);
        setSwipeBackEnable(false);
        // Order matters here. The type must be known before bindViews, which skips the map views
        // indoors. mapView.onCreate must also run before initViews, whose initMap calls
        // mapView.getMap().
        readSportType();
        bindViews();

        if(sportType != 2){
            if (mapView != null) {
                mapView.onCreate(savedInstanceState);
            }
        }

        initViews();

        // This runs after initViews because clickListener is created there. Running it earlier
        // would give every button a null listener.
        bindClickListeners();
    }

    // 0: riding, 2: indoor (step sensor, no map)
    private void readSportType() {
        // A missing extra defaults the type to 1. With no intent at all, the field keeps its
        // initial 0 and the screen runs as riding.
        Intent intent = getIntent();
        if (intent != null) {
            sportType = intent.getIntExtra("sportType", 1);
        }
    }


    private void bindViews() {
        dataLayout = (RelativeLayout) findViewById(R.id.rl_sport_data);
        titleText = (TextView) findViewById(R.id.tv_title);
        speedText = (TextView) findViewById(R.id.tv_speed);
        speedDesc = (TextView) findViewById(R.id.tv_speed_des);
        timeText = (TextView) findViewById(R.id.tv_time);
        timeDesc = (TextView) findViewById(R.id.tv_time_des);
        calorieText = (TextView) findViewById(R.id.tv_calorie);
        calorieDesc = (TextView) findViewById(R.id.tv_calorie_des);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        distanceDesc = (TextView) findViewById(R.id.tv_distance_des);
        mapButton = (ImageButton) findViewById(R.id.ib_map);
        gpsStatusView = (GpsStatusView) findViewById(R.id.gsv);
        controlLayout = (RelativeLayout) findViewById(R.id.rl_control);
        pauseButton = (ImageButton) findViewById(R.id.ib_pause);
        clockButton = (ImageButton) findViewById(R.id.ib_clock);
        finishLayout = (LinearLayout) findViewById(R.id.ll_finish);
        goOnButton = (ImageButton) findViewById(R.id.ib_go_on);
        longClickProgress = (LongClickProgressView) findViewById(R.id.ib_long_click_finish);
        unlockLayout = (RelativeLayout) findViewById(R.id.rl_unclock);
        moveUnlockView = (MoveUnclockView) findViewById(R.id.muv_clock);
        mapContainer = (FrameLayout) findViewById(R.id.fl_sport_map);
        if(sportType != 2) {
            mapView = (MapView) findViewById(R.id.mv_map);
            mapGpsStatusView = (MapGpsStatusView) findViewById(R.id.gsv_map);
            mapLocationButton = (ImageButton) findViewById(R.id.ib_map_location);
            mapExitButton = (ImageButton) findViewById(R.id.ib_map_exit);
            mapDistanceText = (TextView) findViewById(R.id.tv_map_distance);
            mapDistanceDesc = (TextView) findViewById(R.id.tv_map_distance_des);
            mapSpeedText = (TextView) findViewById(R.id.tv_map_speed);
            mapSpeedDesc = (TextView) findViewById(R.id.tv_map_speed_des);
            mapTimeText = (TextView) findViewById(R.id.tv_map_time);
            mapTimeDesc = (TextView) findViewById(R.id.tv_map_time_des);
            mapCalorieText = (TextView) findViewById(R.id.tv_map_calorie);
            mapCalorieDesc = (TextView) findViewById(R.id.tv_map_calorie_des);
        }
    }

    private void initViews() {
        applyTypefaces();

        handler = new ActivityHandler(this);

        // Height and weight come from the stored user profile. If the profile or its user info is
        // missing, they come from the visit record, and otherwise the 170/60 defaults remain.
        // Values are truncated to int, so 172.8 becomes 172.
        if (userInfoHelper == null) {
            userInfoHelper = new UserInfoResultDao(this);
        }
        UserInfoResultBean userInfoResultBean = userInfoHelper.get();
        if (userInfoResultBean != null) {
            UserInfo userInfo = userInfoResultBean.getUserinfo();
            if (userInfo != null) {
                userHeight = (int) userInfo.getHeight();
                userWeight = (int) userInfo.getWeight();
            } else {
                //解决用户信息不完整，获取不到身高体重情况
                if (visitInfoHelper == null) {
                    visitInfoHelper = new VisitDao(this);
                }
                VisitInfo visitInfo = visitInfoHelper.loadVisit();
                if (visitInfo != null) {
                    userHeight = (int) visitInfo.getHeight();
                    userWeight = (int) visitInfo.getWeight();
                }
            }
        } else {
            //解决用户信息获取不到的情况
            if (visitInfoHelper == null) {
                visitInfoHelper = new VisitDao(this);
            }
            VisitInfo visitInfo = visitInfoHelper.loadVisit();
            if (visitInfo != null) {
                userHeight = (int) visitInfo.getHeight();
                userWeight = (int) visitInfo.getWeight();
            }
        }
        // Unit labels are set once from the metric preference. The map label is touched only for
        // outdoor types because it is null indoors.
        if (PrefsUtils.isMetricSystem(getApplicationContext())) {
            distanceDesc.setText(R.string.app_sport_distance_unit);
            if(sportType != 2)mapDistanceDesc.setText(R.string.app_sport_distance_unit);
        } else {
            distanceDesc.setText(R.string.app_sport_distance_unit2);
            if(sportType != 2)mapDistanceDesc.setText(R.string.app_sport_distance_unit2);
        }

        clickListener = new SportButtonClickListener(this);

        // Indoor mode hides the map container and GPS widgets. Outdoor mode keeps the container
        // INVISIBLE rather than GONE, so it keeps its layout space, and initializes the map here,
        // after mapView.onCreate.
        if (sportType == 2) {
            dataLayout.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);
            mapButton.setVisibility(View.INVISIBLE);
            gpsStatusView.setVisibility(View.INVISIBLE);
        } else {
            dataLayout.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.INVISIBLE);
            initMap();
            mapButton.setVisibility(View.VISIBLE);
            gpsStatusView.setVisibility(View.VISIBLE);
            //骑行还是走路更改文字//
            if (sportType == 0) {
                // Riding starts both speed fields at "0" with the ride speed unit. Other outdoor
                // types keep the layout's initial speed text, show the app_speed_unit label, and
                // later get pace strings from updateRouteDisplay.
                speedText.setText("0");
                mapSpeedText.setText("0");
                speedDesc.setText(getString(R.string.app_ride_speed_unit));
                mapSpeedDesc.setText(getString(R.string.app_ride_speed_unit));
            } else {
                speedDesc.setText(getString(R.string.app_speed_unit));
                mapSpeedDesc.setText(getString(R.string.app_speed_unit));
            }
        }
        controlLayout.setVisibility(View.VISIBLE);
        finishLayout.setVisibility(View.INVISIBLE);
        unlockLayout.setVisibility(View.INVISIBLE);
        startTimeSeconds = DateUtil2.getCurrentMillis() / 1000;
        // The timer starts before any permission is answered, so time keeps running while the
        // sensor or location start waits on the user.
        startTimer();
        checkPermissions();
    }

    private void checkPermissions() {
        // Types 0 and 1 need location and type 2 needs body sensors. Any other value requests
        // nothing and starts no data source, leaving only the timer running.
        if (sportType == 0) {
            requestLocationPermission();
        } else if (sportType == 1) {
            requestLocationPermission();
        } else if (sportType == 2) {
            requestSensorPermission();
        }
    }

    private void requestSensorPermission() {
        // Below Android M, permissions are granted at install, so the sensor starts at once.
        // Request code 1 routes the answer to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BODY_SENSORS}, 1);
            } else {
                startStepSensor();
            }
        } else {
            startStepSensor();
        }
    }

    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for both location permissions if either one is missing. Request code 2 routes
            // the answer back.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides; for code 2 that is the coarse-location entry,
        // because it comes first in the request. An empty result array is treated the same as a
        // denial and shows the toast.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startStepSensor();
                } else {
                    showInfoToast(getString(R.string.app_sensor_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sensor_permission_not_granted));
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    showInfoToast(getString(R.string.app_location_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_location_permission_not_granted));
            }
        }
    }

    private void startStepSensor() {
        // If the device has no sensor of the detector type, nothing is registered and steps stay
        // at zero without any message. SENSOR_DELAY_FASTEST delivers each detection with the least
        // delay.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            stepSensor = sensorManager.getDefaultSensor(STEP_DETECTOR_TYPE);
            if (stepSensor != null) {
                sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
    }

    private void stopStepSensor() {
        // Both fields are checked because onDestroy calls this for every type, and outdoor types
        // never set them.
        if (sensorManager != null && stepSensor != null) {
            sensorManager.unregisterListener(this, stepSensor);
        }
    }

    final void startLocation() {
        // Each object is created lazily, so a repeat call reuses the trail, client and option. The
        // option is built with high-accuracy mode, plus a 5000 ms interval for types 0 and 1, and
        // is applied only when first created.
        if (trail == null) {
            trail = new SportTrail();
        }
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
        }
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            if (sportType == 0) {
                locationOption.setInterval(5000);
            } else if (sportType == 1) {
                locationOption.setInterval(5000);
            }
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
        }
        // Setting the listener and starting are repeated on every call, so calling again after
        // stopLocation resumes updates.
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    final void stopLocation() {
        // Unregisters before stopping, so no further fixes reach onLocationChanged. It does
        // nothing if location was never started.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
        }
    }

    private void initMap() {
        // Needs mapView from bindViews and its onCreate from onCreate, and is called only for
        // outdoor types. The location style is built here but applied only in enableMyLocation.
        map = mapView.getMap();
        if (SystemUtils.isChineseLocale(this)) {
            map.setMapLanguage(AMap.CHINESE);
        } else {
            map.setMapLanguage(AMap.ENGLISH);
        }
        uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        locationStyle = new MyLocationStyle().myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(16);
        map.moveCamera(zoom);
    }

    /**
     * Depends on initMap having set map and locationStyle, so it is usable only for outdoor types.
     */
    final void enableMyLocation() {
        map.setMyLocationStyle(locationStyle);
        map.setMyLocationEnabled(true);
    }

    /**
     * The map-panel fields are null indoors, hence the type check before styling them.
     */
    private void applyTypefaces() {
        titleText.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        speedText.setTypeface(FontManager.getInstance(this).getDinMedium());
        speedDesc.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        timeText.setTypeface(FontManager.getInstance(this).getDinMedium());
        timeDesc.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        calorieText.setTypeface(FontManager.getInstance(this).getDinMedium());
        calorieDesc.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        distanceText.setTypeface(FontManager.getInstance(this).getDinMedium());
        distanceDesc.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        if(sportType != 2) {
            mapSpeedText.setTypeface(FontManager.getInstance(this).getDinMedium());
            mapSpeedDesc.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            mapTimeText.setTypeface(FontManager.getInstance(this).getDinMedium());
            mapTimeDesc.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            mapCalorieText.setTypeface(FontManager.getInstance(this).getDinMedium());
            mapCalorieDesc.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            mapDistanceText.setTypeface(FontManager.getInstance(this).getDinMedium());
            mapDistanceDesc.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        }
    }

    private void bindClickListeners() {
        mapButton.setOnClickListener(clickListener);
        pauseButton.setOnClickListener(clickListener);
        clockButton.setOnClickListener(clickListener);
        goOnButton.setOnClickListener(clickListener);
        // Long-press finish and slide-to-unlock use their own listener objects rather than
        // clickListener.
        longClickProgress.setListener(new LongPressFinishListener(this));
        moveUnlockView.setListener(new ProgressActionListener(this));
        // These null checks cover indoor mode, where the map buttons were never looked up.
        if (mapLocationButton != null) {
            mapLocationButton.setOnClickListener(clickListener);
        }
        if (mapExitButton != null) {
            mapExitButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == STEP_COUNTER_TYPE) {
            Logger.c(tag, sensorEvent.values[0] + "");
        }
        if (sensorEvent.sensor.getType() == STEP_DETECTOR_TYPE) {
            // A detector event with value 1.0 counts one step unless paused. The display refreshes
            // every tenth step, so steps 1 to 9 change nothing visible, while the 10th, 20th and
            // so on call updateStepDisplay.
            if (sensorEvent.values[0] == 1.0f && !isPaused) {
                stepCount++;
                if (stepCount % 10 == 0) {
                    updateStepDisplay();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix. Failures are only logged, leaving the GPS level and
        // trace untouched.
        if (aMapLocation.getErrorCode() == 0) {
            Logger.c(tag, "getLocationSuccess lng=" + aMapLocation.getLongitude() + "lat" + aMapLocation.getLatitude());
            // Accuracy status -1, 0 and 1 map to levels 0, 2 and 4, and any other status leaves
            // both indicators unchanged. The type check keeps indoor mode, whose map indicator is
            // null, out of this path.
            int gpsAccuracyStatus = aMapLocation.getGpsAccuracyStatus();
            if (gpsAccuracyStatus == -1) {
                if (sportType != 2) {
                    gpsStatusView.setLevel(0);
                    mapGpsStatusView.setLevel(0);
                }
            } else if (gpsAccuracyStatus == 0) {
                if (sportType != 2) {
                    gpsStatusView.setLevel(2);
                    mapGpsStatusView.setLevel(2);
                }
            } else if (gpsAccuracyStatus == 1) {
                if (sportType != 2) {
                    gpsStatusView.setLevel(4);
                    mapGpsStatusView.setLevel(4);
                }
            }
            // The trace client and listener are created once and reused, and startTrace is called
            // again with the same listener on every successful fix.
            if (traceClient == null) {
                traceClient = new LBSTraceClient(getApplicationContext());
            }
            if (traceListener == null) {
                traceListener = new TraceStatusHandler(this);
            }
            traceClient.startTrace(traceListener);
        } else {
            Logger.c(tag, "getLocationFail" + aMapLocation.getErrorCode() + aMapLocation.getErrorInfo());
        }

    }

    /**
     * Recomputes the outdoor panels from trail. getTotalDistance()/1000 is passed to kmToMiles, so
     * it is used as kilometres. Riding shows speed as kilometres over hours; other types show pace
     * as seconds per distance unit. Example: 5000 over 1800 s gives 5 / 0.5 = 10 for riding, and
     * 1800 / 5 = 360 seconds per kilometre otherwise.
     */
    final void updateRouteDisplay() {
        if (sportType != 2) {
            String speedValue;
            if (PrefsUtils.isMetricSystem(getApplicationContext())) {
                distanceText.setText(UnitConverter.formatFloatText(trail.getTotalDistance() / 1000));
                mapDistanceText.setText(UnitConverter.formatFloatText(trail.getTotalDistance() / 1000));
                // Zero distance short-circuits to fixed text, which also keeps the pace formula
                // from dividing by zero.
                if (sportType == 0) {
                    if (trail.getTotalDistance() == 0) {
                        speedValue = "0";
                    } else {
                        speedValue = UnitConverter.formatFloatText((trail.getTotalDistance() / 1000) / ((float) elapsedSeconds / 3600));
                    }
                } else {
                    if (trail.getTotalDistance() == 0) {
                        speedValue = "0'00''";
                    } else {
                        speedValue = UnitConverter.formatMinutesSeconds((int) (elapsedSeconds / (trail.getTotalDistance() / 1000)));
                    }
                }
            } else {
                distanceText.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles(trail.getTotalDistance() / 1000)));
                mapDistanceText.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles(trail.getTotalDistance() / 1000)));
                // Imperial riding converts the finished km/h value with kmToMiles. Imperial pace
                // divides seconds by miles, giving seconds per mile.
                if (sportType == 0) {
                    if (trail.getTotalDistance() == 0) {
                        speedValue = "0";
                    } else {
                        speedValue = UnitConverter.formatFloatText(UnitConverter.kmToMiles((trail.getTotalDistance() / 1000) / ((float) elapsedSeconds / 3600)));
                    }
                } else {
                    if (trail.getTotalDistance() == 0) {
                        speedValue = "0'00''";
                    } else {
                        speedValue = UnitConverter.formatMinutesSeconds((int) (elapsedSeconds / UnitConverter.kmToMiles(trail.getTotalDistance() / 1000)));
                    }
                }
            }
            speedText.setText(speedValue);
            mapSpeedText.setText(speedValue);

            // Calories come from weight and kilometres, using a different scaler for riding and
            // for type 1, and are truncated to whole numbers. For any other type, calorie keeps
            // its previous value.
            if (sportType == 0) {
                calorie = (int) UnitConverter.scaleByRatioAlt(userWeight, (trail.getTotalDistance() / 1000));
            } else if (sportType == 1) {
                calorie = (int) UnitConverter.scaleByRatio(userWeight, (trail.getTotalDistance() / 1000));
            }
            calorieText.setText((int) calorie + "");
            mapCalorieText.setText((int) calorie + "");

            // The old line is removed before a new one is added with the full point list, so the
            // map shows only one route line.
            if (routeLine != null) {
                routeLine.remove();
            }

            routeLine = map.addPolyline(new PolylineOptions()
                    .addAll(trail.getLatLngs())
                    .width(10)
                    .useGradient(true)
                    .color(Color.parseColor("#4fe0c7")));

            List<LatLng> latLngs = trail.getLatLngs();
            if (latLngs != null && latLngs.size() != 0) {//设置起点终点
                // Each redraw replaces both markers at the first and last points. With a single
                // point, both markers sit on the same spot.
                if (startMarker != null) {
                    startMarker.remove();
                }
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(latLngs.get(0));
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.movement_icon_begin_1)));
                markerOption.setFlat(true);
                startMarker = map.addMarker(markerOption);

                if (endMarker != null) {
                    endMarker.remove();
                }

                MarkerOptions markerOption1 = new MarkerOptions();
                markerOption1.position(latLngs.get(latLngs.size() - 1));
                markerOption1.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.movement_icon_over_1)));
                markerOption1.setFlat(true);

                endMarker = map.addMarker(markerOption1);
            }
        }
    }

    /**
     * Built on the first call and reused afterwards. Its yes and no buttons share clickListener,
     * so initViews must have run first, and touches outside the dialog do not close it.
     */
    final void showShortDistanceDialog() {
        if (shortDistanceDialog == null) {
            shortDistanceDialog = new CustomDialog(this);
            dialogView = LayoutInflater.from(this).inflate(R.layout.view_distance_short, null);
            dialogContentText = (TextView) dialogView.findViewById(R.id.tv_content);
            dialogContentText.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
            yesButton = (Button) dialogView.findViewById(R.id.btn_yes);
            yesButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            noButton = (Button) dialogView.findViewById(R.id.btn_no);
            noButton.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
            yesButton.setOnClickListener(clickListener);
            noButton.setOnClickListener(clickListener);
            shortDistanceDialog.setContentView(dialogView);
            shortDistanceDialog.setCanceledOnTouchOutside(false);
        }
        shortDistanceDialog.show();
    }

    /**
     * Indoor counterpart of updateRouteDisplay, and it fills only the main panel. Distance from
     * steps and height is shown as kilometres or converted with kmToMiles. Calories from steps and
     * height are shown as a float string, not truncated. The sensor that drives this method is
     * started only on the indoor path, so the pace branch applies: 2.0 km after 900 s gives 900 /
     * 2.0 = 450 seconds per kilometre.
     */
    private void updateStepDisplay() {
        distance = (float) SportUtil.getDistance2(stepCount, userHeight);
        if (PrefsUtils.isMetricSystem(getApplicationContext())) {
            distanceText.setText(UnitConverter.formatFloatText(distance));
        } else {
            distanceText.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles(distance)));
        }
        calorie = SportUtil.getKcal0(stepCount, userHeight, false);
        calorieText.setText(calorie + "");
        String displayText;
        if (PrefsUtils.isMetricSystem(getApplicationContext())) {
            if (sportType == 0) {
                // Zero distance yields fixed text, so neither formula divides by zero.
                if (distance == 0) {
                    displayText = "0";
                } else {
                    displayText = UnitConverter.formatFloatText(distance / ((float) elapsedSeconds / 3600));
                }
            } else {
                if (distance == 0) {
                    displayText = "0'00''";
                } else {
                    displayText = UnitConverter.formatMinutesSeconds((int) (elapsedSeconds / distance));
                }
            }
        } else {
            if (sportType == 0) {
                if (distance == 0) {
                    displayText = "0";
                } else {
                    displayText = UnitConverter.formatFloatText(UnitConverter.kmToMiles(distance / ((float) elapsedSeconds / 3600)));
                }
            } else {
                if (distance == 0) {
                    displayText = "0'00''";
                } else {
                    displayText = UnitConverter.formatMinutesSeconds((int) (elapsedSeconds / UnitConverter.kmToMiles(distance)));
                }
            }
        }
        speedText.setText(displayText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new screen-bright wake lock is acquired on each resume, without a timeout, and
        // released in onPause. This keeps the screen lit only while the workout is in the
        // foreground. ON_AFTER_RELEASE resets the user-activity timer on release, so the screen
        // stays on a little longer afterwards.
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "SportActivity");
            wakeLock.acquire();
            if(sportType != 2){
                if (mapView != null) {
                    mapView.onResume();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.c(tag, "onPause");
        if (wakeLock != null) {
            wakeLock.release();
        }
        // Map lifecycle calls are forwarded only for outdoor types, matching the onCreate call.
        if(sportType != 2){
            if (mapView != null) {
                mapView.onPause();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the bundle that later returns to
        // mapView.onCreate.
        if(sportType != 2){
            if (mapView != null) {
                mapView.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.c(tag, "onDestory");
        // Teardown order: the sensor, location updates, the client itself, then the trace and the
        // timer. The client is set to null so any later startLocation builds a new one.
        stopStepSensor();
        stopLocation();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        if (traceClient != null) {
            traceClient.stopTrace();
        }
        if (timer != null) {
            timer.cancel();
        }
        if(sportType != 2){
            if (mapView != null) {
                mapView.onDestroy();
            }
        }

        // Removing all callbacks and messages drops any queued tick, so none reaches
        // updateTimeDisplay after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (longClickProgress != null) {
            longClickProgress.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and does nothing, so a back press cannot leave the workout.
        // Other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates a new Timer on each call, with no initial delay and a 1000 ms period. The field
     * keeps only the latest timer, which is the one onDestroy cancels.
     */
    final void startTimer() {
        timer = new Timer();
        timer.schedule(new SportTimerTask(this), 0, 1 * 1000);
    }
}
