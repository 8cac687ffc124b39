/*
 * Exercises the sport tab and the workout screens under Robolectric. Records are seeded on the
 * server through uploadSportData or in the local SportDataDao. The tests open MainActivity's sport
 * tab and drive the recording screens with location callbacks, step sensor events, band
 * notifications and long presses. They then check the screen text, the local records and what
 * getSportData returns. setUp gives each test a fresh application and a newly registered user,
 * installed as the application's signed-in user, so server records stay per test. Band tests go
 * through bandWithSportMode and bandSays, which use the same MAC whose writes lastWritten reads.
 */
package com.eltavel.fitup.sport.activity;

import static com.eltavel.fitup.JobTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.TraceStatusListener;
import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.UnitConverter;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The sport tab, recording workouts with the phone or the band, past workouts, statistics. */
@RunWith(RobolectricTestRunner.class)
public class SportJobsTest {
    /**
     * The band address used by bandWithSportMode, bandSays and every lastWritten check.
     */
    private static final String MAC = "D0:1F:22:33:44:66";
    /**
     * Created in setUp; its session and user ids sign every server call in this class.
     */
    private UserInfoResultBean user;

    @Before
    public void setUp() throws Exception {
        JobTestSupport.freshApp();
        // nanoTime makes the login name different on each run, so each test gets an empty account
        // on the server.
        user = JobTestSupport.signedInUser("runner" + System.nanoTime() + "@example.com", "secret1");
        ((MyApplication) RuntimeEnvironment.getApplication()).setUirb(user);
    }

    @Test
    public void sportTabPullsTheRecordsFromTheServerAndShowsTotals() throws Exception {
        // Two records go to the server before the tab opens, so the tab has to download them.
        postSport("OUTDOOR", "2026-12-01", 1764547200L, 3.5f);
        postSport("RIDE", "2026-12-02", 1764633600L, 12.25f);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_sport).performClick();
        RecyclerView list = main.findViewById(R.id.rcy_sport);
        // The list is polled until both downloaded rows are shown.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // 3.5 km outdoor plus 12.25 km ride is 15.75 km in the local DAO, which shows the
        // downloaded records were stored.
        assertEquals(15.75f, new SportDataDao(main).getOutdoorDistance() + new SportDataDao(main).getRideDistance(), 0.01f);
        // a swipe of the totals to the ride page
        ((ViewPager) main.findViewById(R.id.vp_sport)).setCurrentItem(1);
        assertEquals(main.getString(R.string.app_total_ride), ((TextView) main.findViewById(R.id.tv_total_sport)).getText().toString());
        // Page 1 of the totals shows the ride distance, 12.25.
        assertEquals("12.25", ((TextView) main.findViewById(R.id.tv_sport_distance_value)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void rideOnTheMapIsSavedAndUploaded() throws Exception {
        // Location is granted beforehand, so the screen starts tracking without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // sportType 0 starts the screen in the mode whose upload is RIDE, as checked at the end.
        SportActivity ride = Robolectric.buildActivity(SportActivity.class, new Intent().putExtra("sportType", 0)).setup().get();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // The screen gets a first location directly, through its listener method.
        ride.onLocationChanged(fix);
        // the host's trace client reports the route to the listener the screen started it with
        Field trace = SportActivity.class.getDeclaredField("traceListener");
        // traceListener is private, so it is reached by reflection.
        trace.setAccessible(true);
        // Three points 0.005 degrees of latitude apart, about 0.556 km each, make the 1.11 km
        // shown.
        List<LatLng> route = Arrays.asList(new LatLng(39.9, 116.4), new LatLng(39.905, 116.4), new LatLng(39.91, 116.4));
        ((TraceStatusListener) trace.get(ride)).onTraceStatus(null, route, "");
        assertEquals("1.11", ((TextView) ride.findViewById(R.id.tv_distance)).getText().toString());
        // the map opens over the data, its exit button whole on the screen
        ride.findViewById(R.id.ib_map).performClick();
        JobTestSupport.idle();
        // The visible height equals the full height only if no part of the exit button is cut off.
        assertEquals(ride.findViewById(R.id.ib_map_exit).getHeight(), shown(ride, R.id.ib_map_exit).height());
        ride.findViewById(R.id.ib_map_exit).performClick();

        ride.findViewById(R.id.ib_pause).performClick();
        // The ride is paused, then the finish control is long-pressed; the finish screen is
        // started from that.
        longPress(ride.findViewById(R.id.ib_long_click_finish));
        Intent next = shadowOf(ride).getNextStartedActivity();
        assertEquals(SportFinishActivity.class.getName(), next.getComponent().getClassName());
        SportFinishActivity finish = Robolectric.buildActivity(SportFinishActivity.class, next).setup().get();
        assertEquals("1.11", ((TextView) finish.findViewById(R.id.tv_map_distance)).getText().toString());
        assertTrue(next.getIntExtra("secondCount", 0) > 0);
        // Average km/h from the intent's distance and seconds: for example, 1.11 km over 60 s is
        // 1.11 / (60 / 3600) = 66.6 km/h.
        float kmPerHour = next.getFloatExtra("distance", 0) / (next.getIntExtra("secondCount", 0) / 3600f);
        // The expected text is built from that speed with UnitConverter.formatFahrenheitText.
        assertEquals(UnitConverter.formatFahrenheitText(kmPerHour), ((TextView) finish.findViewById(R.id.tv_map_speed)).getText().toString());
        // Two seconds of idle time let the finish screen's posted work run before the screenshot
        // is handed over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the host's map hands its screenshot to the listener the screen asked it with
        new FinishMapShotListener(finish).onMapScreenShot(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // After the screenshot there is exactly one local record, and one upload is awaited with a
        // picture path under static/sport/.
        assertEquals(1, new SportDataDao(finish).getAllRecords().size());
        await(() -> serverSports().size() == 1);
        JsonObject uploaded = serverSports().get(0).getAsJsonObject();
        assertEquals("RIDE", uploaded.get("sportType").getAsString());
        assertTrue(uploaded.get("picture").getAsString().startsWith("static/sport/"));
    }

    @Test
    public void indoorRunCountsThePhonesStepsAndSavesTheRun() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BODY_SENSORS);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // A step-detector sensor is added to the shadow manager, so the screen finds one to
        // register with.
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(detector);
        // sportType 2 is the phone-step mode, saved and uploaded as INDOOR.
        SportActivity run = Robolectric.buildActivity(SportActivity.class, new Intent().putExtra("sportType", 2)).setup().get();
        // 200 detector events of one step each; the distance shown must reach at least 0.1.
        for (int i = 0; i < 200; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[]{1.0f}).build());
        }
        String distance = ((TextView) run.findViewById(R.id.tv_distance)).getText().toString();
        // The distance text is the assertion message, so a failure shows the value.
        assertTrue(distance, Float.parseFloat(distance) >= 0.1f);

        run.findViewById(R.id.ib_pause).performClick();
        longPress(run.findViewById(R.id.ib_long_click_finish));
        Intent next = shadowOf(run).getNextStartedActivity();
        assertEquals(IndoorSportFinishActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept so the screen can be recreated later.
        ActivityController<IndoorSportFinishActivity> shown = Robolectric.buildActivity(IndoorSportFinishActivity.class, next).setup();
        IndoorSportFinishActivity finish = shown.get();
        assertEquals(distance, ((TextView) finish.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("INDOOR", new SportDataDao(finish).getAllRecords().get(0).getSportType());
        await(() -> serverSports().size() == 1);
        assertEquals("INDOOR", serverSports().get(0).getAsJsonObject().get("sportType").getAsString());
        // turning the phone builds the screen again; the run stays saved once
        shown.recreate();
        // Recreating runs onCreate again with the same intent, and the count must stay 1.
        assertEquals(1, new SportDataDao(finish).getAllRecords().size());
    }

    @Test
    public void imperialPaceIsTimePerMile() throws Exception {
        // With the metric system off, pace becomes time per mile.
        PrefsUtils.setMetricSystem(RuntimeEnvironment.getApplication(), false);
        // The finish screen takes the distance in km and the time in seconds from the intent.
        IndoorSportFinishActivity finish = Robolectric.buildActivity(IndoorSportFinishActivity.class, new Intent()
                .putExtra("distance", 5f).putExtra("secondCount", 1800)).setup().get();
        // 5 km is 3.11 miles, so 30 minutes is 9'39'' a mile
        assertEquals("9'39''", ((TextView) finish.findViewById(R.id.tv_speed)).getText().toString());
    }

    @Test
    public void tooShortARunAsksBeforeItEnds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BODY_SENSORS);
        // No step events are sent, so the run has covered no distance when it ends.
        SportActivity run = Robolectric.buildActivity(SportActivity.class, new Intent().putExtra("sportType", 2)).setup().get();
        run.findViewById(R.id.ib_pause).performClick();
        // a press the system takes back (a call comes in) ends nothing
        View finish = run.findViewById(R.id.ib_long_click_finish);
        // A press followed by CANCEL at time 0. Even after three seconds and a draw, the
        // short-distance dialog must not appear.
        finish.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        finish.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // longPress completes its press through a draw, so the cancelled press gets the same draw.
        finish.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // The dialog field is read directly; null means it was never built.
        assertTrue(run.shortDistanceDialog == null || !run.shortDistanceDialog.isShowing());
        longPress(finish);
        assertTrue(run.shortDistanceDialog.isShowing());
        // The dialog's confirm button reads exit.
        assertEquals(run.getString(R.string.app_exit), JobTestSupport.text(run.shortDistanceDialog.getWindow().getDecorView(), R.id.btn_yes));
        // A too-short run starts no finish screen.
        assertEquals(null, shadowOf(run).getNextStartedActivity());
        run.shortDistanceDialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(run.isFinishing());
        // Leaving through the dialog closes the screen and saves nothing.
        assertTrue(new SportDataDao(run).getAllRecords().isEmpty());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void sportTabShowsTheCityOfTheFixAndKeepsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = sportTab();
        // The city view is already shown before any location arrives.
        assertTrue(main.findViewById(R.id.tv_city).isShown());
        AMapLocation fix = new AMapLocation("lbs");
        fix.setCountry("中国");
        fix.setCity("杭州市");
        // the host's location client reports the fix to the listener the tab registered
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // Every fragment that implements the listener gets the location, whichever one the tab
            // registered.
            if (tab instanceof AMapLocationListener) {
                ((AMapLocationListener) tab).onLocationChanged(fix);
            }
        }
        assertEquals("杭州市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        // userinfo returns null until recCity is present, so await waits for the upload.
        await(() -> userinfo() != null);
        assertEquals("杭州市", userinfo().get("recCity").getAsString());
        assertEquals("中国", userinfo().get("recCountry").getAsString());
    }

    @Test
    public void chosenPlankStartsAfterTheCountdown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_sport).performClick();
        main.findViewById(R.id.ib_go).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        SportTypeActivity type = Robolectric.buildActivity(SportTypeActivity.class, next).setup().get();
        // No band is connected here, so the band button is disabled.
        assertTrue(!type.findViewById(R.id.ib_band).isEnabled());
        // START with no tab tapped begins the outdoor run, the tab that is framed
        type.findViewById(R.id.btn_start_phone_sport).performClick();
        // Outdoor running is sportType 1.
        assertEquals(1, shadowOf(type).getNextStartedActivity().getIntExtra("sportType", -1));
        // A new chooser built from the same intent starts again with no tab tapped.
        type = Robolectric.buildActivity(SportTypeActivity.class, next).setup().get();
        type.findViewById(R.id.rb_plank).performClick();
        type.findViewById(R.id.btn_start_phone_sport).performClick();
        next = shadowOf(type).getNextStartedActivity();
        // Plank is sportType 3.
        assertEquals(3, next.getIntExtra("sportType", -1));
        SportCountDownActivity countDown = Robolectric.buildActivity(SportCountDownActivity.class, next).setup().get();
        // After 3.5 s the countdown shows GO; 2 s more starts the plank screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("GO", ((TextView) countDown.findViewById(R.id.tv_count)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(PlankActivity.class.getName(), shadowOf(countDown).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plankHeldTenSecondsIsSavedAndUploaded() throws Exception {
        PlankActivity plank = Robolectric.buildActivity(PlankActivity.class).setup().get();
        // the plank is timed by the wall clock
        Thread.sleep(10200);
        // Idling runs whatever the screen posted during the wait.
        shadowOf(Looper.getMainLooper()).idle();
        plank.findViewById(R.id.ib_exit).performClick();
        Intent next = shadowOf(plank).getNextStartedActivity();
        assertEquals(PlankFinishActivity.class.getName(), next.getComponent().getClassName());
        PlankFinishActivity finish = Robolectric.buildActivity(PlankFinishActivity.class, next).setup().get();
        SportInfoBean saved = new SportDataDao(finish).getAllRecords().get(0);
        assertEquals("PLANK", saved.getSportType());
        // The duration is kept in milliseconds and must be at least 10000.
        assertTrue(saved.getDuration() >= 10000);
        assertEquals(UnitConverter.formatMillisMinutesSeconds(saved.getDuration()), ((TextView) finish.findViewById(R.id.tv_duration)).getText().toString());
        await(() -> serverSports().size() == 1);
        assertEquals("PLANK", serverSports().get(0).getAsJsonObject().get("sportType").getAsString());
    }

    @Test
    public void plankLeftBeforeTenSecondsKeepsNoRecord() throws Exception {
        PlankActivity plank = Robolectric.buildActivity(PlankActivity.class).setup().get();
        plank.findViewById(R.id.ib_exit).performClick();
        // Leaving early asks first. Confirming with btn_yes closes the screen with no finish
        // screen and no record.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(plank.isFinishing());
        assertEquals(null, shadowOf(plank).getNextStartedActivity());
        assertTrue(new SportDataDao(plank).getAllRecords().isEmpty());
    }

    @Test
    public void workoutOnTheBandStartsAndStops() throws Exception {
        bandWithSportMode();
        SportTypeActivity type = Robolectric.buildActivity(SportTypeActivity.class).setup().get();
        // With sport mode supported by the band, the band button is enabled.
        assertTrue(type.findViewById(R.id.ib_band).isEnabled());
        type.findViewById(R.id.btn_start_band_sport).performClick();
        Intent next = shadowOf(type).getNextStartedActivity();
        assertEquals(BandSportActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept so the screen can be torn down by hand afterwards.
        ActivityController<BandSportActivity> screen = Robolectric.buildActivity(BandSportActivity.class, next).setup();
        BandSportActivity sport = screen.get();
        // the band answers the state read: free; the screen then starts sport mode
        assertEquals(2, JobTestSupport.lastWritten(MAC)[1]);
        bandSays(0xd5, 2, 1, 0);
        assertEquals(1, JobTestSupport.lastWritten(MAC)[1]);
        bandSays(0xd5, 1, 1, 0);
        sport.findViewById(R.id.btn_stop_band_sport).performClick();
        assertEquals(0, JobTestSupport.lastWritten(MAC)[1]);
        bandSays(0xd5, 0, 1, 0);
        // Once the band confirms the stop, the screen finishes with result code 2.
        assertTrue(sport.isFinishing());
        assertEquals(2, shadowOf(sport).getResultCode());
        // the finished screen is destroyed, as Android does, which ends its polling of the band
        screen.pause().stop().destroy();
        // the chooser hands the stop on to the sport tab, which then imports the band's workout
        shadowOf(type).receiveResult(next, 2, null);
        // The chooser passes result code 2 on and closes.
        assertTrue(type.isFinishing());
        assertEquals(2, shadowOf(type).getResultCode());
    }

    @Test
    public void refusedLocationIsToldAndTracksNoRoute() throws Exception {
        SportActivity run = Robolectric.buildActivity(SportActivity.class, new Intent().putExtra("sportType", 1)).setup().get();
        // The permissions the screen asked for are read back; both are then refused under request
        // code 2.
        String[] asked = shadowOf(run).getLastRequestedPermission().requestedPermissions;
        run.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(run.getString(R.string.app_location_permission_not_granted), JobTestSupport.toastText());
        // trail stays null, so no route is tracked.
        assertEquals(null, run.trail);
    }

    @Test
    public void bandWorkoutNeedsTheBandStillConnected() throws Exception {
        bandWithSportMode();
        SportTypeActivity type = Robolectric.buildActivity(SportTypeActivity.class).setup().get();
        ((MyApplication) type.getApplication()).getMyDevices().setConnect(false);
        type.findViewById(R.id.btn_start_band_sport).performClick();
        assertEquals(type.getString(R.string.app_device_unconnect), JobTestSupport.toastText());
        // No screen is started when the band is not connected.
        assertEquals(null, shadowOf(type).getNextStartedActivity());
    }

    @Test
    public void pastRunAndBandWorkoutOpenFromTheList() throws Exception {
        SportInfoBean run = saved("OUTDOOR", "2026-11-30", 1764460800L, 2.5f);
        // The path holds coordinate pairs with 116.4 first, the same values used as longitude in
        // the map test.
        run.setPath(new double[]{116.4, 39.9, 116.4, 39.92});
        new SportDataDao(RuntimeEnvironment.getApplication()).save(run);
        SportInfoBean band = saved("DEVICE", "2026-11-29", 1764374400L, 1.75f);
        band.setSteps(2300);
        band.setSpeed(8);
        new SportDataDao(RuntimeEnvironment.getApplication()).save(band);
        // The download is marked as done, so the wait in sportTab ends at once.
        PrefsUtils.setSportDownload(RuntimeEnvironment.getApplication(), true);
        MainActivity main = sportTab();
        await(() -> ((RecyclerView) main.findViewById(R.id.rcy_sport)).getAdapter().getItemCount() == 2);

        // Each record is clicked on its short part and then its info part; the detail screen
        // starts after that.
        row(main, 0, R.id.rl_short).performClick();
        row(main, 0, R.id.rl_info).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        SportInfoActivity info = Robolectric.buildActivity(SportInfoActivity.class, next).setup().get();
        assertEquals("2.5", ((TextView) info.findViewById(R.id.tv_map_distance)).getText().toString());

        row(main, 1, R.id.rl_short).performClick();
        row(main, 1, R.id.rl_info).performClick();
        next = shadowOf(main).getNextStartedActivity();
        BandSportInfoActivity bandInfo = Robolectric.buildActivity(BandSportInfoActivity.class, next).setup().get();
        assertEquals("1.75", ((TextView) bandInfo.findViewById(R.id.tv_distance_value)).getText().toString());
        assertEquals("2300", ((TextView) bandInfo.findViewById(R.id.tv_step_value)).getText().toString());
        // in miles, 8 km/h is 4.97 mph
        PrefsUtils.setMetricSystem(main, false);
        // A new detail screen is built because units are read when the screen is created.
        bandInfo = Robolectric.buildActivity(BandSportInfoActivity.class, next).setup().get();
        assertEquals("4.97", ((TextView) bandInfo.findViewById(R.id.tv_avg_speed_value)).getText().toString());
    }

    @Test
    public void swipeDeleteRemovesTheRecordHereAndOnTheServer() throws Exception {
        postSport("RIDE", "2026-12-02", 1764633600L, 12.25f);
        postSport("OUTDOOR", "2026-12-03", 1764720000L, 4f);
        MainActivity main = sportTab();
        await(() -> ((RecyclerView) main.findViewById(R.id.rcy_sport)).getAdapter().getItemCount() == 2);
        // The first record's delete button is clicked directly, with no swipe gesture.
        row(main, 0, R.id.btn_delete).performClick();
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rcy_sport)).getAdapter().getItemCount());
        assertEquals(1, new SportDataDao(main).getAllRecords().size());
        await(() -> serverSports().size() == 1);
        assertEquals(1, serverSports().size());
        // The one record left on the server has the same t as the one left locally.
        assertEquals(new SportDataDao(main).getAllRecords().get(0).getT(), serverSports().get(0).getAsJsonObject().get("t").getAsLong());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void statisticsShowRunsRidesAndPlanksByDay() throws Exception {
        SportDataDao records = new SportDataDao(RuntimeEnvironment.getApplication());
        // Two runs on one day, then a ride and two planks on later days; saved gives each a
        // duration of 900.
        records.save(saved("OUTDOOR", "2026-12-01", 1764583200L, 3f));
        records.save(saved("OUTDOOR", "2026-12-01", 1764590400L, 2f));
        SportInfoBean ride = saved("RIDE", "2026-12-02", 1764669600L, 10f);
        ride.setPath(new double[]{116.4, 39.9, 116.5, 39.9});
        records.save(ride);
        records.save(saved("PLANK", "2026-12-02", 1764673200L, 0f));
        records.save(saved("PLANK", "2026-12-03", 1764759600L, 0f));
        PrefsUtils.setSportDownload(RuntimeEnvironment.getApplication(), true);
        MainActivity main = sportTab();
        assertTrue(main.findViewById(R.id.ib_sport_statistics).isShown());
        main.findViewById(R.id.ib_sport_statistics).performClick();
        SportStatisticsActivity statistics = Robolectric.buildActivity(SportStatisticsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals(View.VISIBLE, statistics.findViewById(R.id.rl_run_data).getVisibility());
        // The run tag view's right edge meets the run chart's left edge.
        assertEquals(statistics.findViewById(R.id.rstv_run).getRight(), statistics.findViewById(R.id.rsv_run).getLeft());
        // the run chart (160 dp) shows whole
        assertEquals(320, shown(statistics, R.id.rsv_run).height());
        assertEquals(2, ((RecyclerView) statistics.findViewById(R.id.rcy_run)).getAdapter().getItemCount());
        statistics.findViewById(R.id.rb_ride).performClick();
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.sv_ride).getVisibility());
        RecyclerView rides = statistics.findViewById(R.id.rcy_ride);
        assertEquals(1, rides.getAdapter().getItemCount());
        // Laid out at a fixed size so its first row exists to click.
        rides.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rides.layout(0, 0, 720, 2000);
        rides.getChildAt(0).findViewById(R.id.rl_info).performClick();
        SportInfoActivity rideInfo = Robolectric.buildActivity(SportInfoActivity.class, shadowOf(statistics).getNextStartedActivity()).setup().get();
        assertEquals(rideInfo.getString(R.string.app_ride_speed_unit), ((TextView) rideInfo.findViewById(R.id.tv_map_speed_des)).getText().toString());
        statistics.findViewById(R.id.rb_plank).performClick();
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.sv_plank).getVisibility());
        // the plank tab starts right below the tabs, its chart whole on the screen
        assertEquals(shown(statistics, R.id.rg_sport_type).bottom, shown(statistics, R.id.sv_plank).top);
        assertEquals(320, shown(statistics, R.id.psv_plank).height());
        // Two planks of 900 each give 1800.
        assertEquals(UnitConverter.formatMillisMinutesSeconds(1800), ((TextView) statistics.findViewById(R.id.tv_total_duration)).getText().toString());
    }

    @Test
    public void statisticsScaleHoldsAShortRun() throws Exception {
        new SportDataDao(RuntimeEnvironment.getApplication()).save(saved("OUTDOOR", "2026-12-01", 1764583200L, 1.5f));
        PrefsUtils.setSportDownload(RuntimeEnvironment.getApplication(), true);
        MainActivity main = sportTab();
        main.findViewById(R.id.ib_sport_statistics).performClick();
        SportStatisticsActivity statistics = Robolectric.buildActivity(SportStatisticsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the chart's top, shown on its tag, is the 1.5 km and a fifth more, rounded up
        assertEquals(2f, (float) ReflectionHelpers.getField(statistics.runTagView, "value"), 0f);
    }

    private void bandWithSportMode() throws Exception {
        JobTestSupport.connectedBand(MAC, "V08");
        // Idling lets the connection setup finish before the support data is set.
        JobTestSupport.idle();
        FunctionDeviceSupportData functions = new FunctionDeviceSupportData();
        functions.setSportModel(EFunctionStatus.SUPPORT);
        DeviceSettings.getInstance().setDeviceSupportData(functions);
    }

    private static void bandSays(int... bytes) {
        // Queues the packet as a notification from the band, then idles so the app handles it
        // before the next check.
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(bytes));
        JobTestSupport.idle();
    }

    private static SportInfoBean saved(String type, String date, long t, float length) {
        // Builds a local record; every record gets a duration of 900.
        SportInfoBean sport = new SportInfoBean();
        sport.setSportType(type);
        sport.setDatestr(date);
        sport.setT(t);
        sport.setLength(length);
        sport.setDuration(900);
        return sport;
    }

    private static MainActivity sportTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_sport).performClick();
        // the tab has pulled the records from the server once
        await(() -> PrefsUtils.isSportDownload(main));
        return main;
    }

    /** The part of the view of the given id that the screen shows, in px. */
    private static Rect shown(Activity screen, int id) {
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible; the rect is then
        // emptied so its height is 0.
        if (!screen.findViewById(id).getGlobalVisibleRect(shown)) {
            shown.setEmpty();
        }
        return shown;
    }

    /** The view of the given id in the n-th record of the sport list, laid out as the screen shows it. */
    private static View row(MainActivity main, int n, int id) {
        RecyclerView days = main.findViewById(R.id.rcy_sport);
        // The outer list is laid out at 720 by 4000 px so its day rows have child views. Each
        // day's inner list is laid out at 720 by 2000.
        days.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 720, 4000);
        int seen = 0;
        for (int d = 0; d < days.getChildCount(); d++) {
            RecyclerView records = days.getChildAt(d).findViewById(R.id.rcy_sport_item);
            records.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            records.layout(0, 0, 720, 2000);
            // Records are counted across days, so n = 1 is the second record whether it shares the
            // first day or not.
            for (int r = 0; r < records.getChildCount(); r++, seen++) {
                if (seen == n) {
                    return records.getChildAt(r).findViewById(id);
                }
            }
        }
        // Reached when fewer than n + 1 records are laid out.
        throw new AssertionError("no record " + n);
    }

    private void postSport(String type, String date, long t, float length) throws Exception {
        JsonObject data = new JsonObject();
        data.addProperty("sportType", type);
        data.addProperty("datestr", date);
        data.addProperty("t", t);
        data.addProperty("length", length);
        // Every server record lasts 1200.
        data.addProperty("duration", 1200);
        JsonObject body = new JsonObject();
        body.addProperty("sessionID", user.getSessionID());
        body.addProperty("userID", user.getUserID());
        body.add("data", data);
        // A result_code of 0 confirms the server accepted the record.
        assertEquals(0, JobTestSupport.postJson("uploadSportData", body.toString()).get("result_code").getAsInt());
    }

    private JsonObject userinfo() throws Exception {
        JsonObject info = JobTestSupport.post("getUserinfo", "sessionID", user.getSessionID(), "userID", user.getUserID()).getAsJsonObject("userinfo");
        // Returns null until the city has been uploaded, which lets await poll on it.
        return info.has("recCity") ? info : null;
    }

    private JsonArray serverSports() throws Exception {
        // The sport records the server holds for the user.
        return JobTestSupport.post("getSportData", "sessionID", user.getSessionID(), "userID", user.getUserID()).getAsJsonArray("data");
    }

    static void longPress(View view) {
        // A press with no lift; three seconds of idle time pass while the finger stays down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the host draws the invalidated view; its ring completes the press in onDraw
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }
}
