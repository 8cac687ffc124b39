/*
 * Shows the result of a just-finished ride or run. It reads the totals and the GPS track from the
 * starting Intent, draws the track with start and end markers on an AMap view, and fills in
 * distance, pace or speed, duration and calories in metric or imperial units, plus the user's or
 * guest's name. populateViews shows a progress indicator and posts a task to run one second later
 * on a handler that holds the activity weakly. takeMapShot and uploadSport are package-visible, so
 * code outside the class can request the map screenshot and the save-and-upload step. The share
 * button turns the track into screen points at the current camera and passes them with the totals
 * to SportShareTypeActivity.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.bean.UploadSportBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.SystemUtils;
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动结果界面
 */

public class SportFinishActivity extends BaseActivity implements View.OnClickListener {

    private MapView mapView;//地图
    private RoundedImageView avatarView;//头像
    private TextView nameView;//名字
    private TextView dateView;//日期和时间
    private TextView distanceView;//距离文字
    private TextView distanceDesView;//距离提示
    private TextView speedView;//配速或速度
    private TextView speedDesView;//配速或速度提示
    private TextView timeView;//时间
    private TextView timeDesView;//时间提示
    private TextView calorieView;//卡路里
    private TextView calorieDesView;//卡路里提示
    /**
     * Track from the Intent in recording order; null when the Intent carries none, in which case
     * drawRoute adds nothing to the map.
     */
    private List<LatLng> latLngs;

    /**
     * Captured on each share tap to convert track points into screen pixels at the camera of that
     * moment.
     */
    private Projection projection;
    private ImageButton shareButton;
    private ImageButton backButton;
    private TextView titleView;

    /**
     * Kilometres, as the metric label and the kmToMiles conversion show; it is also the divisor
     * for pace.
     */
    private float distance;//距离
    private int secondCount;//秒数
    private float calorie;//卡路里
    private long startTime;//运动开始时间，秒
    private int sportType;//运动类型：0：骑行；1：跑步
    /**
     * Screen positions of the track, rebuilt on every share tap, in the same order as latLngs.
     */
    private ArrayList<Point> points;
    private VisitDao visitInfoLoader;
    private SportDataDao sportRecordStore;
    /**
     * Request body built in uploadSport, assigned only when a login result exists.
     */
    private UploadSportBean uploadBean;

    private AMap aMap;//地图控制器
    private MyLocationStyle locationStyle;
    private UiSettings uiSettings;
    /**
     * Created in populateViews; onDestroy clears its queue so the delayed task cannot run after
     * the activity is destroyed.
     */
    private SportFinishHandler handler;
    private final String tag = "SportFinishActivity";
    //截屏保存的文件路径，地图截屏要用
    String mapShotPath = "";
    /**
     * Map screenshot; uploadSport sends it as Base64 when non-null and an empty picture otherwise.
     */
    Bitmap shotBitmap;
    /**
     * Picture name written into the local record by uploadSport before any Base64 data replaces it
     * for the upload.
     */
    String pictureName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_finish);
        // Extras must be read first, because populateViews uses the distance, time, type and track
        // fields.
        readIntentExtras();
        bindViews();
        // Must follow bindViews, which assigns mapView, and come before populateViews, whose
        // initMap calls getMap.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        populateViews();
        bindClickListeners();
    }

    /**
     * 读取Intent存放的数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to 0, so an Intent without sportType is shown as a ride.
            distance = intent.getFloatExtra("distance", 0);
            secondCount = intent.getIntExtra("secondCount", 0);
            calorie = intent.getFloatExtra("calorie", 0);
            startTime = intent.getLongExtra("t", 0);
            sportType = intent.getIntExtra("sportType", 0);
            Bundle data = intent.getExtras();
            if (data != null) {
                // Unchecked cast: the sender must put a serializable List of LatLng under this
                // key; without the key latLngs stays null.
                latLngs = (List<LatLng>) data.getSerializable("latlngs");
            }
        }

    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        titleView=(TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        shareButton = (ImageButton) findViewById(R.id.ib_share);
        mapView = (MapView) findViewById(R.id.mv_map);

        avatarView = (RoundedImageView) findViewById(R.id.riv_icon);
        dateView = (TextView) findViewById(R.id.tv_date);
        nameView = (TextView) findViewById(R.id.tv_name);

        distanceView = (TextView) findViewById(R.id.tv_map_distance);
        distanceDesView = (TextView) findViewById(R.id.tv_map_distance_des);
        speedView = (TextView) findViewById(R.id.tv_map_speed);
        speedDesView = (TextView) findViewById(R.id.tv_map_speed_des);
        timeView = (TextView) findViewById(R.id.tv_map_time);
        timeDesView = (TextView) findViewById(R.id.tv_map_time_des);
        calorieView = (TextView) findViewById(R.id.tv_map_calorie);
        calorieDesView = (TextView) findViewById(R.id.tv_map_calorie_des);
    }

    private void populateViews() {
        applyTypefaces();
        // The handler must exist before the postDelayed call at the end of this method.
        handler = new SportFinishHandler(this);
        initMap();
        // startTime is in seconds and the formatter takes milliseconds, e.g. 1500000000 becomes
        // 1500000000000.
        dateView.setText(DateUtil2.formatMonthDayTime(startTime*1000));//日期
        // This one setting picks kilometres or miles for both the distance and the speed texts.
        boolean isMetic = PrefsUtils.isMetricSystem(getApplicationContext());
        if (isMetic) {//公制
            distanceDesView.setText(R.string.app_sport_distance_unit);
            distanceView.setText(UnitConverter.formatFloatText(distance));
            if (sportType == 1) {//跑步
                speedDesView.setText(getString(R.string.app_speed_unit));//配速
                // Pace in seconds per kilometre: 1500 s over 5 km gives 300. With distance 0 the
                // quotient is not finite, so the ternary shows a fixed zero pace instead of
                // formatting it.
                int speed = (int) (secondCount / distance);
                String speedStr = distance == 0 ? "0'00''" : UnitConverter.formatMinutesSeconds(speed);
                speedView.setText(speedStr);
            } else {
                speedDesView.setText(getString(R.string.app_ride_speed_unit));
                // Speed in km/h: 10 km in 1800 s gives hour 0.5 and speed 20.
                float hour = secondCount / 3600f;//时
                float speed = distance / hour;//速度
                speedView.setText(UnitConverter.formatFahrenheitText(speed));
            }
        } else {//英制
            distanceDesView.setText(R.string.app_sport_distance_unit2);
            // In this branch the distance text and the running pace use miles, while ride speed is
            // computed in km/h and converted only for display.
            float miles = UnitConverter.kmToMiles(distance);
            distanceView.setText(UnitConverter.formatFloatText(miles));
            if (sportType == 1) {//跑步
                speedDesView.setText(getString(R.string.app_speed_unit));//配速
                // E.g. 1500 s over 3.1 miles gives 483 after the int cast truncates.
                int speed = (int) (secondCount / miles);
                // This is the pace in seconds per mile, taken from the converted distance. The
                // distance check covers the zero case as it does above.
                String speedStr = distance == 0 ? "0'00''" : UnitConverter.formatMinutesSeconds(speed);
                speedView.setText(speedStr);
            } else {
                speedDesView.setText(getString(R.string.app_ride_speed_unit));
                float hour = secondCount / 3600f;//时
                float speed = distance / hour;//速度
                // The km/h value is passed through kmToMiles as a plain number, turning kilometres
                // per hour into miles per hour.
                speedView.setText(UnitConverter.formatFahrenheitText(UnitConverter.kmToMiles(speed)));
            }
        }
        // Calories are truncated, not rounded: 123.9 shows as 123.
        calorieView.setText((int) calorie + "");
        timeView.setText(UnitConverter.formatDuration(secondCount));


        //头像
        UserInfoResultBean uirb=((MyApplication)getApplication()).getUirb();
        if(uirb!=null){
            UserInfo userinfo=uirb.getUserinfo();
            if(userinfo!=null){
                nameView.setText(userinfo.getName());
                ImageLoader.loadAvatar(this,userinfo.getProfilePhoto(),avatarView);
            }
        }else{
            // Created on first need and kept for reuse.
            if (visitInfoLoader == null) {
                visitInfoLoader = new VisitDao(this);
            }
            VisitInfo visitInfo = visitInfoLoader.loadVisit();
            if (visitInfo != null) {
                nameView.setText(visitInfo.getName());
            }
        }

        // Shown while the one-second delayed task is pending; nothing in this method hides it.
        showProgress("");
        // Posting through the activity's handler lets onDestroy cancel the task if the screen
        // closes within the second.
        handler.postDelayed(new SportFinishRunnable(this), 1000);
    }


    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * 设置字体
     */
    private void applyTypefaces() {
        // Numbers use the DIN medium face and labels the Source Han regular face; FontManager is
        // looked up on each call.
        titleView.setTypeface(FontManager.getInstance(this).getSourceHanMedium());
        dateView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        nameView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

        speedView.setTypeface(FontManager.getInstance(this).getDinMedium());
        speedDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        timeView.setTypeface(FontManager.getInstance(this).getDinMedium());
        timeDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        calorieView.setTypeface(FontManager.getInstance(this).getDinMedium());
        calorieDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());
        distanceView.setTypeface(FontManager.getInstance(this).getDinMedium());
        distanceDesView.setTypeface(FontManager.getInstance(this).getSourceHanRegular());

    }

    private void initMap() {
        // getMap relies on mapView.onCreate having run, which onCreate ensures before
        // populateViews.
        aMap = mapView.getMap();
        // Map labels follow the device locale: Chinese for a Chinese locale, English for every
        // other.
        if (SystemUtils.isChineseLocale(this)) {
            aMap.setMapLanguage("zh_cn");//显示地图中文
        } else {
            aMap.setMapLanguage("en");//显示地图英文
        }
        uiSettings = aMap.getUiSettings();
        // Zoom, compass and my-location controls are hidden so the map shows only the route.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        // The route is drawn right after the map is configured, from the latLngs read out of the
        // Intent.
        drawRoute();
    }

    /**
     * 绘制轨迹
     */
    private void drawRoute() {
        // With no track points no camera move, line or markers are added, leaving the map at its
        // default view.
        if (latLngs == null || latLngs.size() == 0) {
            return;
        }
        LatLngBounds bounds = buildBounds(latLngs);
        // Fits the camera to the track's bounding box inside a 630 by 320 pixel area with no
        // padding.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 630, 320, 0));

        // A single polyline joins all points in recording order.
        aMap.addPolyline(new PolylineOptions().
                addAll(latLngs).width(10).color(Color.parseColor("#4fe0c7")));

        //地图中添加开始点和结束点
        MarkerOptions startMarker = null;
        MarkerOptions endMarker = null;
        startMarker = new MarkerOptions();
        // Start marker at the first point and end marker at the last; a one-point track puts both
        // at the same place.
        startMarker.position(latLngs.get(0));
        startMarker.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.movement_icon_begin_1)));
        // Flat markers lie on the map plane and turn with it instead of always facing the viewer.
        startMarker.setFlat(true);
        aMap.addMarker(startMarker);

        endMarker = new MarkerOptions();
        endMarker.position(latLngs.get(latLngs.size() - 1));
        endMarker.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.movement_icon_over_1)));
        endMarker.setFlat(true);
        aMap.addMarker(endMarker);
    }

    /**
     * 地图截屏
     */
    final void takeMapShot() {
        // Does nothing until initMap has set aMap; the screenshot is delivered asynchronously to a
        // FinishMapShotListener built with this activity.
        if (aMap != null) {
            aMap.getMapScreenShot(new FinishMapShotListener(this));
        }
    }

    /**
     * Includes every point, so the result is the smallest box around the track; drawRoute calls it
     * only with a non-empty list.
     */
    private LatLngBounds buildBounds(List<LatLng> latLngs) {
        LatLngBounds.Builder build = LatLngBounds.builder();
        if (latLngs == null) {
            return build.build();
        }
        for (int i = 0; i < latLngs.size(); i++) {
            build.include(latLngs.get(i));
        }
        return build.build();
    }

    /**
     * 收集地图上轨迹点的坐标
     */
    private void collectScreenPoints() {
        // Projects each track point with the camera as it is at the tap, so the pixel points match
        // the map the user sees; a new list replaces the previous one.
        points = new ArrayList<>();
        projection = aMap.getProjection();
        for (int i = 0; i < latLngs.size(); i++) {
            LatLng latLng = latLngs.get(i);
            Point point = projection.toScreenLocation(latLng);
            points.add(point);
            Logger.log(tag,"x="+point.x+"y="+point.y);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Removes the pending delayed task and any messages so nothing runs after the map view is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 响应视图点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                // Must run before the Intent is built, since the freshly filled points list is
                // what gets attached.
                collectScreenPoints();
                Intent intent = new Intent();
                intent.setClass(this, SportShareTypeActivity.class);
                intent.putExtra("type", sportType);
                intent.putExtra("mapShot", mapShotPath);
                intent.putExtra("distance", distance);
                intent.putExtra("secondCount", secondCount);
                intent.putExtra("calorie", calorie);
                Bundle data = new Bundle();
                // android.graphics.Point is Parcelable, so the list travels as a parcelable
                // ArrayList under "points".
                data.putParcelableArrayList("points", points);
                intent.putExtras(data);

                startActivity(intent);
                break;
        }
    }


    /**
     * 上传数据
     */
    final void uploadSport() {
        // Builds one record from the totals, stores it locally, then uploads it only when a login
        // result exists.
        SportInfoBean sportInfoBean = new SportInfoBean();
        // 0 maps to RIDE and 1 to OUTDOOR; any other value leaves the sport type unset.
        if (sportType == 0) {
            sportInfoBean.setSportType("RIDE");
        } else if (sportType == 1) {
            sportInfoBean.setSportType("OUTDOOR");
        }
        sportInfoBean.setDatestr(DateUtil2.formatDate(startTime*1000));
        sportInfoBean.setT(startTime);
        sportInfoBean.setLength(distance);
        sportInfoBean.setDuration(secondCount);
        // Pace in whole seconds per kilometre, the same quotient as the metric run display, e.g.
        // 1500 s over 5 km gives 300; it is stored for rides as well.
        sportInfoBean.setSpeed((int) (secondCount / distance));
        sportInfoBean.setEnergy(calorie);

        if (latLngs != null && latLngs.size() != 0) {//把轨迹点存入数据库
            // Flattened as longitude then latitude per point: two points become [lng0, lat0, lng1,
            // lat1], so the length is twice the point count.
            double[] path = new double[latLngs.size() * 2];
            for (int i = 0; i < latLngs.size(); i++) {
                path[i * 2] = latLngs.get(i).longitude;
                path[i * 2 + 1] = latLngs.get(i).latitude;
            }
            sportInfoBean.setPath(path);
        }

        sportInfoBean.setPicture(pictureName);
        sportInfoBean.setExtension("jpg");
        sportInfoBean.setUploadFlag(0);
        // Saved before the picture field is overwritten below, so the insert call receives
        // pictureName rather than Base64 data.
        saveSportInfo(sportInfoBean);
        //上传数据
        UserInfoResultBean userInfoResultBean = ((MyApplication) getApplication()).getUirb();
        // Without a login result the sport is only stored locally.
        if (userInfoResultBean != null) {
            if (shotBitmap != null) {
                // The Base64 screenshot replaces the picture name in the same bean for the upload.
                String base64 = BitmapUtil.bitmapToBase64(shotBitmap);
                sportInfoBean.setPicture(base64);
            } else {
                sportInfoBean.setPicture("");
            }

            uploadBean = new UploadSportBean();
            // Session and user IDs from the login result go with the record.
            uploadBean.setSessionID(userInfoResultBean.getSessionID());
            uploadBean.setUserID(userInfoResultBean.getUserID());
            uploadBean.setData(sportInfoBean);
            FitupHttpUtil.getInstance((MyApplication) getApplication()).uploadSportData(uploadBean, new SportUploadCallback
                    (this));
        }
    }

    /**
     * 本地保存用户运动信息
     */
    private void saveSportInfo(SportInfoBean sportInfoBean) {
        // The DAO is created on the first save and reused afterwards.
        if (sportRecordStore == null) {
            sportRecordStore = new SportDataDao(this);
        }
        sportRecordStore.insert(sportInfoBean);
    }
    
    /**
     * Holds the activity only weakly, so the handler itself does not keep it alive; it overrides
     * no message handling and is used only to post the delayed task.
     */
    private static class SportFinishHandler extends Handler {
        private WeakReference<SportFinishActivity> activityRef;

        SportFinishHandler(SportFinishActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }


    }
}
