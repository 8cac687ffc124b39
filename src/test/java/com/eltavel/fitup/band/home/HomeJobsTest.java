/*
 * Fills the databases through the DAOs with one day of steps, sleep, heart rate and blood pressure
 * (putDay). It then drives the home screen, its calendar dialog and the detail pages under
 * Robolectric and checks what they show. The screens load data off the main thread, so assertShows
 * polls a view's text while idling the main looper. details opens the home screen, waits for
 * today's summary and builds the detail page from the intent the clicked card started. The
 * calendar and chart tests touch cells and points at pixel positions computed from dp margins and
 * row heights.
 */
package com.eltavel.fitup.band.home;

import static com.eltavel.fitup.JobTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.HealthDataInfoActivity;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.band.activity.RateLandActivity;
import com.eltavel.fitup.band.bean.DevFunBean;
import com.eltavel.fitup.band.bean.HomeBpBean;
import com.eltavel.fitup.band.bean.HomeRateBean;
import com.eltavel.fitup.band.bean.HomeSleepBean;
import com.eltavel.fitup.band.bean.HomeStepBean;
import com.eltavel.fitup.band.database.BloodPressureDao;
import com.eltavel.fitup.band.database.DevFuncDao;
import com.eltavel.fitup.band.database.HeartRateDao;
import com.eltavel.fitup.band.database.SleepDataDao;
import com.eltavel.fitup.band.database.SportStepDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.CustomCalendarView;
import com.evmero.protocol.util.SportUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The home screen's day summary and the detail pages behind its cards, from data stored
 * as a sync stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from a fresh app with this signed-in user
        // and no band.
        JobTestSupport.freshApp();
        JobTestSupport.signedInUser("13813000001", "secret1");
    }

    @Test
    public void homeShowsTheDaysSummary() throws Exception {
        putDay();
        MainActivity main = home();

        // 75% is today's 3000 + 4500 steps against the 10000 target. 70 is the average of the 60
        // and 80 rates stored for today.
        assertShows("75%", main, R.id.tv_percent);
        assertShows("70", main, R.id.tv_avage_num);
        assertShows("120/80", main, R.id.tv_recent_pressure_num);

        // Going back one day shows yesterday's 5000 steps, which is 50% of 10000. The today link
        // appears only while another day is shown, and clicking it returns to 75%.
        main.findViewById(R.id.ib_left).performClick();
        assertShows("50%", main, R.id.tv_percent);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_today).getVisibility());
        main.findViewById(R.id.tv_today).performClick();
        assertShows("75%", main, R.id.tv_percent);
    }

    @Test
    public void calendarDayWithoutDataSaysSo() throws Exception {
        putDay();
        MainActivity main = home();
        assertShows("75%", main, R.id.tv_percent);
        main.findViewById(R.id.tv_date).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        View calendar = dialog.findViewById(R.id.ccv_date);

        // a day of this month with no page: the grid starts on the 1st's weekday, Sunday first
        Calendar day = Calendar.getInstance();
        // Picks a day at least ten days from today. putDay stores data only for yesterday and
        // today, so the picked day has no page. For example, today the 16th picks the 5th, and
        // today the 15th picks the 25th.
        int pick = day.get(Calendar.DAY_OF_MONTH) > 15 ? 5 : 25;
        day.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts Sunday as 1, so the 1st sits in column DAY_OF_WEEK-1 and day n sits
        // in cell n+DAY_OF_WEEK-2. For example, if the 1st is a Wednesday (4), the 5th lands in
        // cell 7: row 1, column 0, a Sunday.
        int cell = pick + day.get(Calendar.DAY_OF_WEEK) - 2;
        // The grid starts 20dp from the left, ends 10dp from the right, and is split into seven
        // equal columns.
        float left = ScreenUtil.dp2px(main, 20);
        float column = (calendar.getWidth() - left - ScreenUtil.dp2px(main, 10)) / 7;
        float x = left + (cell % 7 + 0.5f) * column;
        // Rows are 44dp tall. The extra 1.5 rows put the touch in the middle of the cell's row,
        // below one row above the grid.
        float y = (cell / 7 + 1.5f) * ScreenUtil.dp2px(main, 44);
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // the dialog draws the picked day before the finger lifts
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        dialog.findViewById(R.id.btn_sure).performClick();

        // A day without data only raises a toast, and the home screen keeps today's 75%.
        assertEquals(main.getString(R.string.app_day_no_data), JobTestSupport.toastText());
        assertShows("75%", main, R.id.tv_percent);

        // a Saturday picked and the finger swept to the left shows the next month
        main.findViewById(R.id.tv_date).performClick();
        dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        calendar = dialog.findViewById(R.id.ccv_date);
        // Touches in the middle of the grid's second row. The finger goes down in the Saturday
        // column and lifts half a column from the left edge, a sweep of six columns to the left.
        float secondWeek = 2.5f * ScreenUtil.dp2px(main, 44);
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left + 6.5f * column, secondWeek, 0));
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, left + column / 2, secondWeek, 0));
        // day was set to the 1st above, so adding one month always lands in the next month and
        // never skips one at a month's end. The header is expected as year-month.
        day.add(Calendar.MONTH, 1);
        assertEquals(String.format("%tY-%<tm", day), text(dialog.getWindow().getDecorView(), R.id.tv_date));
    }

    @Test
    public void calendarMonthsTakeTheirWeeksNumberedAcrossTheYearsEnd() throws Exception {
        putDay();
        MainActivity main = home();
        main.findViewById(R.id.tv_date).performClick();
        CustomCalendarView calendar = ShadowDialog.getLatestDialog().findViewById(R.id.ccv_date);
        // One calendar row is 44dp, the same height the touch tests use.
        float row = ScreenUtil.dp2px(main, 44);
        // February 2026 fills four weeks, August 2026 starts on a Saturday and takes six
        calendar.setDate(2026, 1, -1);
        shadowOf(Looper.getMainLooper()).idle();
        calendar.setDate(2026, 7, -1);
        shadowOf(Looper.getMainLooper()).idle();
        // Six week rows plus the row above the grid give 7 × 44dp, within one pixel.
        assertEquals(7 * row, calendar.getHeight(), 1);

        // December 2026's last week holds New Year's Day, week 1
        calendar.setDate(2026, 11, -1);
        List<String> weeks = new ArrayList<>();
        // The Canvas subclass draws nothing and records every text drawn left of the 20dp grid
        // margin, which is the week-number column, in drawing order.
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (x < ScreenUtil.dp2px(main, 20)) {
                    weeks.add(text);
                }
            }
        });
        // Five rows are numbered, and the last wraps to 1 instead of continuing the count.
        assertEquals(Arrays.asList("49", "50", "51", "52", "1"), weeks);
    }

    @Test
    public void stepDetails() throws Exception {
        putDay();
        HealthDataInfoActivity info = details(R.id.rl_home_step);
        // 7500 is today's two stored steps. The total of 12500 also counts yesterday's 5000.
        assertShows("7500", info, R.id.tv_step_num);
        assertTrue(info.findViewById(R.id.stv_step).isShown());
        assertShows("12500", info, R.id.tv_user_step_total);
    }

    @Test
    public void liveStepsGiveTheDistanceAndCalories() throws Exception {
        putDay();
        MainActivity main = home();
        assertShows("75%", main, R.id.tv_percent);
        main.findViewById(R.id.rl_home_step).performClick();
        // the band's live count, ahead of the 7500 steps the last sync stored
        Intent next = shadowOf(main).getNextStartedActivity().putExtra("todayStep", 10000);
        HealthDataInfoActivity info = Robolectric.buildActivity(HealthDataInfoActivity.class, next).setup().get();
        assertShows("10000", info, R.id.tv_step_num);
        // the signed-in user is 175 cm tall
        assertShows(SportUtil.getDistance1(10000, 175) + "", info, R.id.tv_sport_distance);
        assertShows(SportUtil.getKcal0(10000, 175, false) + "", info, R.id.tv_calorie_num);
    }

    @Test
    public void sleepDetails() throws Exception {
        putDay();
        HealthDataInfoActivity info = details(R.id.rl_home_sleep);
        // 7 comes from the sleep row's total hours, which is the 2 deep hours plus the 5 light
        // hours.
        assertShows("7", info, R.id.tv_total_sleep_hour);
        assertTrue(info.findViewById(R.id.sv_sleep).isShown());
        // the step page beside it, reached from the sleep card, counts today's stored steps
        ((ViewPager) info.findViewById(R.id.vp_data_info)).setCurrentItem(0);
        assertShows("7500", info, R.id.tv_step_num);
    }

    @Test
    public void rateDetailsTurnLandscapeAndBack() throws Exception {
        putDay();
        // The accelerometer is added to the shadow sensor manager before the detail page is built.
        // The events sent later go to the listeners registered on it.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        HealthDataInfoActivity info = details(R.id.rl_heart_rate);
        // For today's rates of 60 and 80, the maximum is 80 and the average is 70.
        assertShows("80", info, R.id.tv_max_rate);
        assertShows("70", info, R.id.tv_avg_rate);

        // a touch on the chart at 09:00 shows that rate in the buoy; the chart stays where it was
        View chart = info.findViewById(R.id.hrt_rate);
        int[] before = new int[2];
        chart.getLocationOnScreen(before);
        // The plot starts 31.5dp from the left and ends 1.5dp from the right, with 144 points
        // across it (143 gaps). Point 54 falls on 09:00 at ten minutes per point, and the extra
        // 0.5 aims between points 54 and 55.
        float left = ScreenUtil.dp2px(info, 30) + ScreenUtil.dp2px(info, 1.5f);
        float x = left + 54.5f * (chart.getWidth() - left - ScreenUtil.dp2px(info, 1.5f)) / 143f;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50, 0));
        // the screen draws the chart, which reports the touched point
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // Runs the main-thread work posted while the chart was drawn, so the buoy's text is set
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("80", text(info, R.id.tv_buoys_rate));
        assertTrue(info.findViewById(R.id.tv_buoys_rate).isShown());
        int[] after = new int[2];
        chart.getLocationOnScreen(after);
        // The screen position before and after the touch is the same, so the touch did not move or
        // scroll the chart.
        assertArrayEquals(before, after);

        // the phone turned on its side, then held upright again
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-9.8f, 0, 0}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent land = shadowOf(info).getNextStartedActivity();
        assertEquals(90, land.getIntExtra("orientation", 0));
        RateLandActivity landscape = Robolectric.buildActivity(RateLandActivity.class, land).setup().get();
        assertEquals(DateUtil2.getCurrentDate(), text(landscape, R.id.tv_rate_date));
        // turned over to the other side and held there, the chart turns with it
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0, 0}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, landscape.getRequestedOrientation());
        // Gravity along y reads as upright, so the landscape screen starts the detail page and
        // finishes itself.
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
        // The last reading is the single stored 120/80.
        assertShows("120/80", info, R.id.tv_last_bp);
        assertTrue(info.findViewById(R.id.blv_left).isShown());
        // The left axis view ends exactly where the blood-pressure chart begins.
        assertEquals(info.findViewById(R.id.blv_left).getRight(), info.findViewById(R.id.btv_bp).getLeft());
        info.findViewById(R.id.btn_all_bp).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_bp_list);
        // The full list in the dialog holds only the one stored reading.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void bandWithoutBpHasNoBpCard() throws Exception {
        // Stores only today's 3000 steps and a function row with the string "x0". Without putDay
        // there is no blood-pressure data.
        long today = DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate()) / 1000L;
        new SportStepDao(RuntimeEnvironment.getApplication()).insertHomeSteps(Arrays.asList(step(today + 8 * 3600, 3000)));
        DevFunBean functions = new DevFunBean();
        functions.setT(today);
        functions.setDevFunc("x0");
        new DevFuncDao(RuntimeEnvironment.getApplication()).insertAll(Arrays.asList(functions));
        MainActivity main = home();
        // 3000 steps against the 10000 target gives 30%.
        assertShows("30%", main, R.id.tv_percent);

        // With that function row stored, the blood-pressure card is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rl_blood_pressure).getVisibility());
        main.findViewById(R.id.rl_heart_rate).performClick();
        // The default of true means this passes only if the card sent supportBp as false.
        assertFalse(shadowOf(main).getNextStartedActivity().getBooleanExtra("supportBp", true));
    }

    private static void putDay() {
        // Times are in seconds. today is the start of the current date, so today - 14 * 3600 falls
        // at 10:00 yesterday, and the 8 and 9 hour offsets fall at 08:00 and 09:00 today.
        long today = DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate()) / 1000L;
        Context app = RuntimeEnvironment.getApplication();
        new SportStepDao(app).insertHomeSteps(Arrays.asList(step(today - 14 * 3600, 5000),
                step(today + 8 * 3600, 3000), step(today + 9 * 3600, 4500)));
        HomeSleepBean sleep = new HomeSleepBean();
        // The sleep row is dated yesterday. It runs from an hour before midnight to 06:00, which
        // is 7 hours: 2 deep and 5 light.
        sleep.setT(today - 86400);
        sleep.setSleepLevel(4);
        sleep.setDeepHour(2);
        sleep.setLightHour(5);
        sleep.setSleHour(7);
        sleep.setSleepTime(today - 3600);
        sleep.setWakeTime(today + 6 * 3600);
        new SleepDataDao(app).insertHomeSleepList(Arrays.asList(sleep));
        // Two rates today, 60 at 08:00 and 80 at 09:00, give the max of 80 and the average of 70.
        new HeartRateDao(app).saveHomeRates(Arrays.asList(rate(today + 8 * 3600, 60), rate(today + 9 * 3600, 80)));
        HomeBpBean bp = new HomeBpBean();
        bp.setT(today + 9 * 3600);
        bp.setSystolic(120);
        bp.setDiastolic(80);
        new BloodPressureDao(app).insertHomeBps(Arrays.asList(bp));
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The home screen shows today's page of putDay, then the card opens its detail page. */
    private static HealthDataInfoActivity details(int card) throws Exception {
        MainActivity main = home();
        // Waits for today's 75% before clicking the card, so the card opens with today's data
        // loaded.
        assertShows("75%", main, R.id.tv_percent);
        main.findViewById(card).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(HealthDataInfoActivity.class, next).setup().get();
    }

    /** The screens load on their own threads: waits until the view shows the text, then checks it. */
    private static void assertShows(String expected, Activity screen, int id) throws Exception {
        // Tries at most 100 times with 50ms pauses, about five seconds. The final assert reports
        // the text the view ended with.
        for (int i = 0; i < 100 && !expected.equals(text(screen, id)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, text(screen, id));
    }

    private static HomeStepBean step(long t, int value) {
        HomeStepBean step = new HomeStepBean();
        step.setT(t);
        step.setStepValue(value);
        // Every step row carries the 10000 target, which is the divisor of the home screen's
        // percentages.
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
