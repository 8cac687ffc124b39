/*
 * Shows a saved ride or run on the same layout as the finish screen. It reads the stored totals,
 * pace and track from the Intent, draws the track with start and end markers on an AMap view, and
 * fills in distance, pace or speed, duration and calories in metric or imperial units plus the
 * user's or guest's name. Unlike the finish screen it neither saves nor uploads, and running pace
 * comes from the stored speed extra rather than being recomputed. Two seconds after setup a posted
 * task runs through a handler that holds the activity weakly, and takeMapShot is package-visible
 * for requesting the map screenshot. The share button projects the track to screen points at the
 * current camera and passes them with the totals to SportShareTypeActivity.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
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
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.VisitDao;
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

public class SportInfoActivity extends BaseActivity implements View.OnClickListener {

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
    private List<LatLng> latLngs;

    private Projection projection;
    private ImageButton shareButton;
    private ImageButton backButton;
    private TextView titleView;

    /**
     * 1 means running and is the default when the extra is missing; any other value is shown as a
     * ride.
     */
    private int type;
    private float distance;//距离
    private int secondCount;//秒数
    /**
     * Stored pace in seconds per kilometre, used as is for metric running; the ride branches
     * compute a local float speed of the same name instead.
     */
    private int speed;//速度
    private float energy;//卡路里
    private long startTime;//运动开始时间，秒



    /**
     * Screen positions of the track, rebuilt on every share tap in track order.
     */
    private ArrayList<Point> points;
    private VisitDao visitInfoLoader;

    private AMap aMap;//地图控制器
    private MyLocationStyle locationStyle;
    private UiSettings uiSettings;
    /**
     * Created in populateViews; onDestroy clears its queue so the delayed task cannot outlive the
     * activity.
     */
    private SportInfoHandler handler;
    private final String tag = "SportFinishActivity";
    //截屏保存的文件路径，地图截屏要用
    String mapShotPath = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the finish screen's layout, so the same view IDs are looked up below.
        setContentView(R.layout.activity_sport_finish);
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
            // Missing extras give running, zero distance, zero seconds, zero pace and zero energy.
            type=intent.getIntExtra("type",1);
            distance = intent.getFloatExtra("distance", 0);
            secondCount = intent.getIntExtra("secondCount", 0);
            // Pace arrives precomputed; it is not derived from distance and time here.
            speed=intent.getIntExtra("speed",0);
            energy = intent.getFloatExtra("energy", 0);
            startTime = intent.getLongExtra("t", 0);
            Bundle data = intent.getExtras();
            if (data != null) {
                // Unchecked cast: the sender must put a serializable List of LatLng under this
                // key; without it latLngs stays null.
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
        // Must exist before the postDelayed call at the end of this method.
        handler = new SportInfoHandler(this);
        initMap();
        // startTime is in seconds; multiplying by 1000 gives the milliseconds the formatter takes.
        dateView.setText(DateUtil2.formatMonthDayTime(startTime*1000));//日期
        UnitConverter.formatFloatText(distance);
        boolean isMetic= PrefsUtils.isMetricSystem(getApplicationContext());
        if(isMetic){//公制
            distanceDesView.setText(R.string.app_sport_distance_unit);
            distanceView.setText(UnitConverter.formatFloatText(distance));//距离
            if(type== 1){//跑步
                speedDesView.setText(getString(R.string.app_speed_unit));//配速
                // The stored pace is formatted directly, e.g. 300 s per km; zero distance shows
                // the fixed zero pace whatever value was stored.
                String speedStr=distance==0?"0'00''":UnitConverter.formatMinutesSeconds(speed);
                speedView.setText(speedStr);
            }else{
                speedDesView.setText(getString(R.string.app_ride_speed_unit));
                // Speed in km/h: 10 km in 1800 s gives hour 0.5 and speed 20.
                float hour=secondCount/3600f;//时
                float speed=distance/hour;//速度
                speedView.setText(UnitConverter.formatFahrenheitText(speed));
            }
        }else{//英制
            distanceDesView.setText(R.string.app_sport_distance_unit2);
            // Distance and pace use miles here; ride speed is computed in km/h and converted only
            // for display.
            float miles=UnitConverter.kmToMiles(distance);
            distanceView.setText(UnitConverter.formatFloatText(miles));
            if(type== 1){//跑步
                speedDesView.setText(getString(R.string.app_speed_unit));//配速
                // The stored pace is converted from seconds per km to seconds per mile before formatting.
                String speedStr=distance==0?"0'00''":UnitConverter.formatMinutesSeconds(Math.round(speed/UnitConverter.kmToMiles(1f)));
                speedView.setText(speedStr);
            }else{
                speedDesView.setText(getString(R.string.app_ride_speed_unit));
                float hour=secondCount/3600f;//时
                float speed=distance/hour;//速度
                // kmToMiles is applied to the km/h value, giving miles per hour.
                speedView.setText(UnitConverter.formatFahrenheitText(UnitConverter.kmToMiles(speed)));
            }
        }
        // Energy is truncated, not rounded: 123.9 shows as 123.
        calorieView.setText((int) energy+"");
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
            if(visitInfoLoader==null){
                visitInfoLoader=new VisitDao(this);
            }
            VisitInfo visitInfo=visitInfoLoader.loadVisit();
            if(visitInfo!=null){
                nameView.setText(visitInfo.getName());
            }
        }

        // Queued two seconds after setup without a progress indicator; onDestroy removes it if the
        // screen closes first.
        handler.postDelayed(new SportInfoRefreshTask(this),2000);
    }


    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * 设置字体
     */
    private void applyTypefaces() {
        // Numbers use the DIN medium face and labels the Source Han regular face.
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
        aMap = mapView.getMap();
        // Map labels follow the device locale: Chinese for a Chinese locale, English for every
        // other.
        if (SystemUtils.isChineseLocale(this)) {
            aMap.setMapLanguage("zh_cn");//显示地图中文
        } else {
            aMap.setMapLanguage("en");//显示地图英文
        }
        uiSettings = aMap.getUiSettings();
        // Zoom, compass and my-location controls are hidden so only the route is shown.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        drawRoute();
    }

    /**
     * 绘制轨迹
     */
    private void drawRoute() {
        // With no track points the map keeps its default view and nothing is drawn.
        if (latLngs == null || latLngs.size() == 0) {
            return;
        }
        double lat_left=0;
        double lat_right=0;

        double lng_top=0;
        double lng_bottom=0;
        for(int i=0;i<latLngs.size();i++){
            LatLng latLng= latLngs.get(i);
            if(i==0){
                lat_left=latLng.latitude;
                lat_right=latLng.latitude;

                lng_top=latLng.longitude;
                lng_bottom=latLng.longitude;
            }else{
                lat_left=Math.min(lat_left,latLng.latitude);
                lat_right=Math.max(lat_right,latLng.latitude);

                lng_top=Math.min(lng_top,latLng.longitude);
                lng_bottom=Math.max(lng_bottom,latLng.longitude);
            }
        }

        LatLng left_bottomLatLng=new LatLng(lat_left,lng_top);
        LatLng right_topLatLng=new LatLng(lat_right,lng_bottom);
        LatLngBounds bounds=new LatLngBounds(left_bottomLatLng,right_topLatLng);
        // The camera fits the box that buildBounds builds around all points, inside 630 by 320
        // pixels with no padding.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(buildBounds(latLngs), 630, 320, 0));

        // One polyline joins all points in recording order.
        aMap.addPolyline(new PolylineOptions().
                addAll(latLngs).width(10).color(Color.parseColor("#4fe0c7")));

        //地图中添加开始点和结束点
        MarkerOptions startMarker = null;
        MarkerOptions endMarker = null;
        startMarker = new MarkerOptions();
        // Start marker at the first point and end marker at the last; a one-point track puts both
        // in one place.
        startMarker.position(latLngs.get(0));
        startMarker.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.movement_icon_begin_1)));
        // Flat markers lie on the map plane and turn with it.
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
        // listener built with this activity.
        if (aMap != null) {
            aMap.getMapScreenShot(new SportInfoMapShotListener(this));
        }
    }

    /**
     * Includes every point, giving the smallest box around the track; drawRoute calls it only with
     * a non-empty list.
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
        // Projects each point with the camera as it is at the tap, so the pixels match what the
        // user sees; a new list replaces the previous one.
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
                // Must run before the Intent is built, since the refreshed points list is what
                // gets attached.
                collectScreenPoints();
                Intent intent = new Intent();
                intent.setClass(this, SportShareTypeActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("mapShot", mapShotPath);
                intent.putExtra("distance", distance);
                intent.putExtra("secondCount", secondCount);
                // Energy is sent under the "calorie" key, the same key the finish screen uses for
                // its calorie value.
                intent.putExtra("calorie", energy);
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
     * Holds the activity only weakly so the handler itself does not keep it alive; it adds no
     * message handling and is used only to post the delayed task.
     */
    private static class SportInfoHandler extends Handler {
        private WeakReference<SportInfoActivity> activityRef;

        SportInfoHandler(SportInfoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }


    }
}
