package com.eltavel.fitup.band.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.HealthDataInfoActivity;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.band.activity.RateLandActivity;
import com.eltavel.fitup.band.bean.HomeBpBean;
import com.eltavel.fitup.band.bean.HomeRateBean;
import com.eltavel.fitup.band.bean.HomeSleepBean;
import com.eltavel.fitup.band.bean.HomeStepBean;
import com.eltavel.fitup.band.database.BloodPressureDao;
import com.eltavel.fitup.band.database.HeartRateDao;
import com.eltavel.fitup.band.database.SleepDataDao;
import com.eltavel.fitup.band.database.SportStepDao;
import com.eltavel.fitup.utils.DateUtil2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        JobTestSupport.freshApp();
        JobTestSupport.freshDatabases();
        JobTestSupport.signedInUser("home@example.com", "secret1");
    }

    @Test
    public void homeShowsTheDaysSummary() throws Exception {
        putDay();
        MainActivity main = home();

        assertEquals("75%", text(main, R.id.tv_percent));
        assertEquals("70", text(main, R.id.tv_avage_num));
        assertEquals("120/80", text(main, R.id.tv_recent_pressure_num));
    }

    @Test
    public void stepDetails() throws Exception {
        putDay();
        HealthDataInfoActivity info = details(R.id.rl_home_step);
        assertEquals("7500", text(info, R.id.tv_step_num));
    }

    @Test
    public void sleepDetails() throws Exception {
        putDay();
        HealthDataInfoActivity info = details(R.id.rl_home_sleep);
        assertEquals("7", text(info, R.id.tv_total_sleep_hour));
    }

    @Test
    public void rateDetailsTurnLandscapeAndBack() throws Exception {
        putDay();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        HealthDataInfoActivity info = details(R.id.rl_heart_rate);
        assertEquals("80", text(info, R.id.tv_max_rate));
        assertEquals("70", text(info, R.id.tv_avg_rate));

        // the phone turned on its side, then held upright again
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-9.8f, 0, 0}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent land = shadowOf(info).getNextStartedActivity();
        assertEquals(90, land.getIntExtra("orientation", 0));
        RateLandActivity landscape = Robolectric.buildActivity(RateLandActivity.class, land).setup().get();
        assertEquals(DateUtil2.getCurrentDate(), text(landscape, R.id.tv_rate_date));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 9.8f, 0}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ComponentName back = shadowOf(landscape).getNextStartedActivity().getComponent();
        assertEquals(HealthDataInfoActivity.class.getName(), back.getClassName());
        // the screen below comes back as it was, not a new one without its date
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, landscape.getPackageManager().getActivityInfo(back, 0).launchMode);
        assertTrue(landscape.isFinishing());
    }

    @Test
    public void bpDetails() throws Exception {
        putDay();
        HealthDataInfoActivity info = details(R.id.rl_blood_pressure);
        assertEquals("120/80", text(info, R.id.tv_last_bp));
    }

    private static void putDay() {
        long today = DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate()) / 1000L;
        Context app = RuntimeEnvironment.getApplication();
        new SportStepDao(app).insertHomeSteps(Arrays.asList(step(today + 8 * 3600, 3000), step(today + 9 * 3600, 4500)));
        HomeSleepBean sleep = new HomeSleepBean();
        sleep.setT(today - 86400);
        sleep.setSleepLevel(4);
        sleep.setDeepHour(2);
        sleep.setLightHour(5);
        sleep.setSleHour(7);
        sleep.setSleepTime(today - 3600);
        sleep.setWakeTime(today + 6 * 3600);
        new SleepDataDao(app).insertHomeSleepList(Arrays.asList(sleep));
        new HeartRateDao(app).saveHomeRates(Arrays.asList(rate(today + 8 * 3600, 60), rate(today + 9 * 3600, 80)));
        HomeBpBean bp = new HomeBpBean();
        bp.setT(today + 9 * 3600);
        bp.setSystolic(120);
        bp.setDiastolic(80);
        new BloodPressureDao(app).insertHomeBps(Arrays.asList(bp));
    }

    private static MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private static HealthDataInfoActivity details(int card) throws Exception {
        MainActivity main = home();
        main.findViewById(card).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        HealthDataInfoActivity info = Robolectric.buildActivity(HealthDataInfoActivity.class, next).setup().get();
        settle();
        return info;
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static HomeStepBean step(long t, int value) {
        HomeStepBean step = new HomeStepBean();
        step.setT(t);
        step.setStepValue(value);
        step.setTarget(10000);
        return step;
    }

    private static HomeRateBean rate(long t, int value) {
        HomeRateBean rate = new HomeRateBean();
        rate.setT(t);
        rate.setHeartValue(value);
        return rate;
    }
}
