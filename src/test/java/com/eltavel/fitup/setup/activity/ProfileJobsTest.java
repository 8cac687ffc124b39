/*
 * Drives the profile, weight, goal and women's-health screens under Robolectric the way a user
 * would, by clicking views, dragging slide pickers and returning activity results. Each test then
 * checks three things: what the screen shows, what the local DAOs hold and what the server returns
 * through JobTestSupport. Band tests also check the packet last written to the band. setUp gives
 * every test the application from JobTestSupport.freshApp. Most tests sign a user in through
 * AppSettingsJobsTest.signIn, and those that read band packets call connectedBand first so
 * lastWritten reads writes to that address. Several tests idle the main looper after a dialog
 * opens so its pickers have a height before drag divides it.
 */
package com.eltavel.fitup.setup.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.FemaleSetting;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.WeightInfoBean;
import com.eltavel.fitup.setup.dao.FemaleSettingDao;
import com.eltavel.fitup.setup.dao.WeightDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.widget.FemaleCalendarView;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * I1 to I5, the profile and personal health: the profile with its avatar, the weight log, the
 * daily goals, the menstrual calendar and the women's-health modes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Address passed to JobTestSupport.connectedBand and lastWritten, so the packets checked are
     * the ones written to the band that connectedBand set up.
     */
    private static final String MAC = "D0:1F:22:33:44:88";

    /**
     * Replaced before every test. It is handed to signIn, the DAOs and the preference helpers.
     */
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        app = JobTestSupport.freshApp();
    }

    /** What the server holds of the user's profile. */
    private static JsonObject serverProfile(UserInfoResultBean user) throws Exception {
        // Posts getUserinfo with the user's session and user ids and returns the nested userinfo
        // object. Tests poll it with await until the field they check appears, and only then read
        // that field.
        return JobTestSupport.post("getUserinfo", "userID", user.getUserID(), "sessionID", user.getSessionID())
                .getAsJsonObject("userinfo");
    }

    /** A picture written where an intent's EXTRA_OUTPUT points, as the camera or crop app does. */
    private static void writePicture(Intent intent, String name) throws Exception {
        // The file path is built from external storage, photo/ and the name rather than from the
        // URI. The assertion below ties the two together by requiring the URI to end with the same
        // name.
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(Environment.getExternalStorageDirectory(), "photo/" + name);
        assertTrue(output.toString().endsWith(name));
        // A 40 by 40 bitmap filled with one colour and compressed to JPEG at quality 90 gives the
        // screen a real, decodable image at the expected path.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Drags a slide picker by the given number of items (positive: to later items). */
    static void drag(View picker, int items) {
        // Assumes the picker shows five items, so one item spans a fifth of its height: a 500 px
        // picker gives 100 px per item. A picker that has not been laid out has height 0, so every
        // step would be 0.
        float item = picker.getHeight() / 5f;
        // Every gesture starts at the vertical centre, 10 px from the left edge.
        float y = picker.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        // One move per item, each a further item height from the start. For items = 2 on a 500 px
        // picker the moves go to y = 150 and then 50, so a positive count moves the finger up. A
        // negative count flips the sign and moves it down.
        for (int i = 1; i <= Math.abs(items); i++) {
            picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y - Math.signum(items) * i * item, 0));
        }
        // The lift lands where the last move ended, y - items * item, so the picker settles items
        // entries away from where it was.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y - items * item, 0));
    }

    @Test
    public void editedNameIsShownAndSaved() throws Exception {
        // signIn returns the user whose ids serverProfile later sends.
        UserInfoResultBean user = AppSettingsJobsTest.signIn(app, "name@example.com");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.rl_user_name).performClick();
        // The name row opens a dialog, and the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Robin");
        dialog.findViewById(R.id.btn_complite).performClick();

        assertEquals("Robin", ((TextView) profile.findViewById(R.id.tv_nick_name)).getText().toString());
        // The server has no name field until the upload arrives, so the read waits for it.
        JobTestSupport.await(() -> serverProfile(user).has("name"));
        assertEquals("Robin", serverProfile(user).get("name").getAsString());

        // the app is started again from the launcher
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // The launcher runs with three seconds of idle time before settings is opened. This shows
        // the name is read back after a fresh start, not only from the screen that edited it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Robin", JobTestSupport.text(settings, R.id.tv_name));
    }

    @Test
    public void genderChangeIsSavedAndSentToBand() throws Exception {
        UserInfoResultBean user = AppSettingsJobsTest.signIn(app, "gender@example.com");
        connectedBand(app);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.rl_gender).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out its picker, so drag gets a non-zero height.
        shadowOf(Looper.getMainLooper()).idle();
        // One item on from the preselected entry gives the female label checked below.
        drag(dialog.findViewById(R.id.spv_unit), 1);
        dialog.findViewById(R.id.btn_sure).performClick();

        assertEquals(profile.getString(R.string.app_female), ((TextView) profile.findViewById(R.id.tv_gender_value)).getText().toString());
        // person info 0xa3 to the band
        assertEquals((byte) 0xa3, lastWritten()[0]);
        JobTestSupport.await(() -> serverProfile(user).has("gender"));
        // The server keeps the gender as the string FEMALE.
        assertEquals("FEMALE", serverProfile(user).get("gender").getAsString());
    }

    /**
     * Native graphics mode, so the bitmap in writePicture is really encoded as JPEG.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPictureBecomesTheAvatar() throws Exception {
        UserInfoResultBean user = AppSettingsJobsTest.signIn(app, "avatar@example.com");
        // The camera permission is granted beforehand, so the take-photo choice is not held up by
        // a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.riv_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();

        // The screen starts the camera for a result. The test acts as the camera: it writes a file
        // to the intent's output and returns RESULT_OK with no data intent.
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePicture(camera, "avatar.jpg");
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        // A good camera result makes the screen start a second activity, the crop, whose output
        // gets a second picture.
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        writePicture(crop, "avatarCrop.jpg");
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);

        JobTestSupport.await(() -> serverProfile(user).has("profilePhoto"));
        assertTrue(serverProfile(user).get("profilePhoto").getAsString().endsWith(".jpg"));
        // The success toast is awaited separately from the server field, because it may appear
        // later.
        JobTestSupport.await(() -> JobTestSupport.toastText() != null);
        assertEquals(profile.getString(R.string.app_update_avatar_success), JobTestSupport.toastText());
    }

    /** The phone's picture store (MediaStore), holding one picture, number 7. */
    public static class Pictures extends JobTestSupport.ReadOnlyProvider {
        /**
         * File path of the only picture; queries selecting by this path find its row.
         */
        static final String PATH = "/sdcard/DCIM/holiday.jpg";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the columns the caller asked for, in the same order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A query with no selection, or one whose first argument is PATH, gets the single row.
            // Any other selected query gets an empty cursor.
            if (selection == null || PATH.equals(args[0])) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // The DATA column holds PATH and every other column holds 7, so an id column
                    // reads 7 and matches the content URI ending in /7.
                    row[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? PATH : 7;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports a JPEG type.
            return "image/jpeg";
        }
    }

    @Test
    public void galleryPictureGoesToTheCrop() throws Exception {
        AppSettingsJobsTest.signIn(app, "gallery@example.com");
        Robolectric.setupContentProvider(Pictures.class, "media");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.riv_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_photo).performClick();

        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick returns the URI of picture 7, as a gallery would.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The picked URI reaches the crop intent unchanged as its data.
        assertEquals("content://media/external/images/media/7", crop.getData().toString());
    }

    @Test
    public void loggedWeightIsListedAndUploaded() throws Exception {
        UserInfoResultBean user = AppSettingsJobsTest.signIn(app, "weight@example.com");
        WeightListActivity weights = Robolectric.buildActivity(WeightListActivity.class).setup().get();
        weights.findViewById(R.id.ib_add_clock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Two items on the first picker and five on the second must give 72.5 kg. The starting
        // values come from the dialog itself.
        drag(dialog.findViewById(R.id.spv_weight), 2);
        drag(dialog.findViewById(R.id.spv_weight2), 5);
        dialog.findViewById(R.id.btn_sure).performClick();

        assertEquals(72.5f, new WeightDao(app).getWeightList().get(0).getWeight(), 0.01f);
        // Polls until the server lists exactly one weighing, then reads that one.
        JobTestSupport.await(() -> JobTestSupport.post("downloadWeightHistory", "userID", user.getUserID(),
                "sessionID", user.getSessionID()).getAsJsonArray("data").size() == 1);
        JsonObject stored = JobTestSupport.post("downloadWeightHistory", "userID", user.getUserID(),
                "sessionID", user.getSessionID()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(72.5f, stored.get("weight").getAsFloat(), 0.01f);
    }

    @Test
    public void pickedStepGoalAndKeptSleepGoalAreSaved() throws Exception {
        UserInfoResultBean user = AppSettingsJobsTest.signIn(app, "goals@example.com");
        TargetSetActivity goals = Robolectric.buildActivity(TargetSetActivity.class).setup().get();
        goals.findViewById(R.id.rl_target_step).performClick();
        Dialog steps = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Two items on from the preselected step goal give 12000.
        drag(steps.findViewById(R.id.spv_step), 2);
        steps.findViewById(R.id.btn_sure).performClick();
        // the sleep goal confirmed as it stands
        goals.findViewById(R.id.rl_target_sleep).performClick();
        // Confirming the sleep dialog without a drag still saves the value it shows, 8.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();

        assertEquals("12000", ((TextView) goals.findViewById(R.id.tv_target_step_value)).getText().toString());
        assertEquals("8", ((TextView) goals.findViewById(R.id.tv_target_sleep_value)).getText().toString());
        // The wait is on the sleep goal, the second one saved, before both goals are read.
        JobTestSupport.await(() -> serverProfile(user).has("targetSleep"));
        assertEquals(12000, serverProfile(user).get("targetStep").getAsInt());
        assertEquals(8, serverProfile(user).get("targetSleep").getAsInt());
    }

    /** A band that is connected and has accepted its password, with reminders to the band on. */
    static void connectedBand(MyApplication app) {
        JobTestSupport.connectedBand(MAC, "V08");
        // The device flag and the female band notify preference are both switched on, as the
        // women's-health band tests below expect.
        DeviceSettings.getInstance().setFlagOne(true);
        PrefsUtils.setFemaleBandNotify(app, true);
    }

    static byte[] lastWritten() {
        // The last packet written to MAC. Callers read it straight after an action, so it is that
        // action's send.
        return JobTestSupport.lastWritten(MAC);
    }

    @Test
    public void settingsOfferWomensHealthToAFemaleUserOfASupportingBand() throws Exception {
        // Only the in-memory profile of the signed-in result is set to female; nothing is posted
        // to the server.
        AppSettingsJobsTest.signIn(app, "women@example.com").getUserinfo().setGender("FEMALE");
        connectedBand(app);
        FunctionDeviceSupportData functions = new FunctionDeviceSupportData();
        // Marks the women's function as supported by the band, which together with a female user
        // is what this test sets up.
        functions.setWomen(EFunctionStatus.SUPPORT);
        DeviceSettings.getInstance().setDeviceSupportData(functions);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets settings show its prompt dialog before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();

        // Accepting the prompt starts the mode settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(FemaleSettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        ViewPager pager = settings.findViewById(R.id.vp_quick);
        // The first quick-option tile, on the first page of the quick pager, starts the calendar
        // screen.
        RecyclerView page = pager.getChildAt(0).findViewById(R.id.rcy_quick_opt);
        page.getChildAt(0).findViewById(R.id.rl_quick_opt).performClick();
        assertEquals(FemaleActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void calendarShowsTheCycleDayAndPagesMonths() throws Exception {
        // A setting whose date is today, so the record value shown is 1.
        new FemaleSettingDao(app).insert(new FemaleSetting(1, 5, 28, false, DateUtil2.getCurrentDate()));
        FemaleActivity calendar = Robolectric.buildActivity(FemaleActivity.class).setup().get();
        TextView month = calendar.findViewById(R.id.tv_year_month);
        // The current month as yyyy-MM, taken from the first seven characters of DateUtil2's
        // current date.
        String thisMonth = DateUtil2.getCurrentDate().substring(0, 7);

        assertEquals("1", ((TextView) calendar.findViewById(R.id.tv_recoder_value)).getText().toString());
        assertEquals(thisMonth, month.getText().toString());
        calendar.findViewById(R.id.tv_turn_right).performClick();
        // The expected label is built with Calendar, so the year rolls over: from December the
        // next month is January of the following year.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        assertEquals(String.format(Locale.US, "%d-%02d", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1), month.getText().toString());
        // The today button brings the label back to the current month.
        calendar.findViewById(R.id.btn_today).performClick();
        assertEquals(thisMonth, month.getText().toString());

        // 20 days on, today falls in the safe period: its status and the calendar stay on screen
        new FemaleSettingDao(app).deleteAll();
        // The stored date is moved 20 days back from today.
        new FemaleSettingDao(app).insert(new FemaleSetting(1, 5, 28, false, DateUtil2.addDaysToString(DateUtil2.getCurrentDate(), -20)));
        FemaleActivity later = Robolectric.buildActivity(FemaleActivity.class).setup().get();
        assertEquals(later.getString(R.string.app_safe_period), JobTestSupport.text(later, R.id.tv_status_des));
        // isShown also requires every ancestor to be visible, so these checks hold for the whole
        // branch.
        assertTrue(later.findViewById(R.id.tv_status_des).isShown());
        assertTrue(later.findViewById(R.id.fcv_date).isShown());
    }

    /** A finger put on the screen at (x, the first y), moved through the other ys, held and lifted. */
    static void finger(View screen, float x, float... ys) {
        // Moves are spaced 16 ms apart and the lift comes 1000 ms after the press. Given ys of
        // 1200, 900, 600 and 300, the finger rises 900 px in three steps.
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 16 * i, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        // A single y gives a press and a lift with no moves, which is a tap.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        // Idling after the lift runs whatever the views posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fixed 360 by 640 dp screen at xhdpi, which is 720 by 1280 px, so the drags and taps below
     * land on the intended views.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void correctedPeriodDateAndTheReminderSwitchedOffAreSentToBand() throws Exception {
        connectedBand(app);
        // A fixed stored date, so the corrected date and the packet bytes can be checked exactly.
        new FemaleSettingDao(app).insert(new FemaleSetting(1, 5, 28, false, "2020-06-15"));
        FemaleActivity calendar = Robolectric.buildActivity(FemaleActivity.class).setup().get();
        calendar.findViewById(R.id.rl_last_menstrual).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Five items back on the day picker moves the day from the 15th to the 10th.
        drag(picker.findViewById(R.id.spv_day), -5);
        picker.findViewById(R.id.btn_sure).performClick();

        assertEquals("2020-06-10", ((TextView) calendar.findViewById(R.id.tv_last_menstrual_date)).getText().toString());
        assertEquals("2020-06-10", new FemaleSettingDao(app).get().getLastDay());
        // women state 0x85: status, the year 2020 (0x07e4), month, day
        byte[] sent = lastWritten();
        assertEquals((byte) 0x85, sent[0]);
        // Bytes 2 to 5 are the year as two big-endian bytes, then month 6 and day 10. Byte 1, the
        // status, is not checked here.
        assertArrayEquals(new byte[]{0x07, (byte) 0xe4, 6, 10}, Arrays.copyOfRange(sent, 2, 6));

        // the band reminder below the calendar: the screen dragged up, the switch tapped off
        View screen = calendar.getWindow().getDecorView();
        // A slow upward drag on the decor view from y 1200 to 300 scrolls the page until the
        // reminder switch is inside the window.
        finger(screen, 600, 1200, 900, 600, 300);
        View reminder = calendar.findViewById(R.id.sb_band_reminder);
        int[] at = new int[2];
        reminder.getLocationInWindow(at);
        // The switch's bottom must lie inside the window before the tap, or the touch would miss
        // it.
        assertTrue(at[1] + reminder.getHeight() <= screen.getHeight());
        // The tap lands at the centre of the switch, in window coordinates.
        finger(screen, at[0] + reminder.getWidth() / 2f, at[1] + reminder.getHeight() / 2f);
        // women state 0x85, status 0: none
        assertArrayEquals(new byte[]{(byte) 0x85, 0}, Arrays.copyOfRange(lastWritten(), 0, 2));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aFutureDayOffersNoPeriodSwitch() throws Exception {
        new FemaleSettingDao(app).insert(new FemaleSetting(1, 5, 28, false, DateUtil2.getCurrentDate()));
        FemaleActivity calendar = Robolectric.buildActivity(FemaleActivity.class).setup().get();
        // Pages to next month, all of whose days lie after today.
        calendar.findViewById(R.id.tv_turn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View days = calendar.findViewById(R.id.fcv_date);
        int[] at = new int[2];
        // Window coordinates of the calendar's top-left corner; the tap below adds its offsets to
        // these.
        days.getLocationInWindow(at);
        // a day in next month's second week: rows of 42 dp (84 px) under the weekday header
        finger(calendar.getWindow().getDecorView(), at[0] + days.getWidth() / 2f, at[1] + 2.5f * 84);

        // A future day shows the not-operable panel and hides the period-start switch.
        assertTrue(calendar.findViewById(R.id.rl_not_operable).isShown());
        assertFalse(calendar.findViewById(R.id.sb_menstrual_begin).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void predictedPeriodKeepsItsDayAfterTheClocksGoForward() throws Exception {
        // The default zone is saved so the finally block can restore it, keeping the change out of
        // later tests.
        TimeZone zone = TimeZone.getDefault();
        // A zone whose clocks go forward within the month drawn, so day counts that cross the
        // change are exercised.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // the last period began on Monday 2 March 2026, the clocks go forward on the 29th
            new FemaleSettingDao(app).insert(new FemaleSetting(1, 5, 28, false, "2026-03-02"));
            FemaleActivity calendar = Robolectric.buildActivity(FemaleActivity.class).setup().get();
            FemaleCalendarView days = calendar.findViewById(R.id.fcv_date);
            days.setDate(2026, 2, 1);
            JobTestSupport.idle();
            // The calendar is drawn into a bitmap of its own size so that single pixels can be
            // compared.
            Bitmap drawn = Bitmap.createBitmap(days.getWidth(), days.getHeight(), Bitmap.Config.ARGB_8888);
            days.draw(new Canvas(drawn));
            // the next period begins on Monday 30 March, in the fifth row: shaded right of its
            // number in the colour shown above the number of Tuesday 31
            float cell = ReflectionHelpers.getField(days, "cellWidth");
            // x is the left margin plus one and a half cells, the centre of the second column.
            // With marginLeft 10 and cellWidth 100, x is 160.
            float x = (float) ReflectionHelpers.getField(days, "marginLeft") + 1.5f * cell;
            // y is 5.5 cell heights from the view's top, the middle of the row named above.
            int y = (int) (5.5f * (float) ReflectionHelpers.getField(days, "cellHeight"));
            // Continuing the example, one sample is 40 px right of x, at 200, and the other is one
            // cell further, at 260, 24 px higher. Both must have the same colour.
            assertEquals(drawn.getPixel((int) (x + cell), y - 24), drawn.getPixel((int) (x + 0.4f * cell), y));
        } finally {
            // Restores the zone even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void menstrualModeIsChosenSavedAndSentToBand() throws Exception {
        connectedBand(app);
        FemaleSettingActivity modes = Robolectric.buildActivity(FemaleSettingActivity.class).setup().get();
        modes.findViewById(R.id.rl_menstrual).performClick();
        // The click only records the intent, so the next screen is built from that intent.
        Intent next = shadowOf(modes).getNextStartedActivity();
        MenstrualSettingActivity menstrual = Robolectric.buildActivity(MenstrualSettingActivity.class, next).setup().get();
        menstrual.findViewById(R.id.rl_menstrual_lengh).performClick();
        Dialog length = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Two items on the length picker give the length 7 checked below.
        drag(length.findViewById(R.id.spv_step), 2);
        length.findViewById(R.id.btn_sure).performClick();
        // the cycle length confirmed as it stands
        menstrual.findViewById(R.id.rl_menstrual_interval).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // Nothing is stored until save is pressed.
        menstrual.findViewById(R.id.btn_save).performClick();

        FemaleSetting saved = new FemaleSettingDao(app).get();
        assertEquals(1, saved.getType());
        assertEquals(7, saved.getLengh());
        assertEquals(28, saved.getInterval());
        byte[] sent = lastWritten();
        assertEquals((byte) 0x85, sent[0]);
        // status 1: menstrual
        assertEquals(1, sent[1]);
        // Byte 6 carries the interval, 28, and byte 7 the length, 7.
        assertEquals(28, sent[6]);
        assertEquals(7, sent[7]);

        // preparing for pregnancy is saved and sent as such, status 2
        modes.findViewById(R.id.rl_prepare_pregnal).performClick();
        Robolectric.buildActivity(MenstrualSettingActivity.class, shadowOf(modes).getNextStartedActivity()).setup().get()
                .findViewById(R.id.btn_save).performClick();
        assertEquals(2, new FemaleSettingDao(app).get().getType());
        assertEquals(2, lastWritten()[1]);
    }

    @Test
    public void nursingModeSendsTheBabysSexToBand() throws Exception {
        connectedBand(app);
        FemaleSettingActivity modes = Robolectric.buildActivity(FemaleSettingActivity.class).setup().get();
        modes.findViewById(R.id.rl_nurse).performClick();
        Intent next = shadowOf(modes).getNextStartedActivity();
        NurseSettingActivity nurse = Robolectric.buildActivity(NurseSettingActivity.class, next).setup().get();
        nurse.findViewById(R.id.rl_baby_gender).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // from the preselected girl back to boy, the first entry
        drag(sex.findViewById(R.id.spv_unit), -1);
        sex.findViewById(R.id.btn_sure).performClick();
        nurse.findViewById(R.id.btn_save).performClick();

        // Nursing is stored as type 4.
        assertEquals(4, new FemaleSettingDao(app).get().getType());
        byte[] sent = lastWritten();
        assertEquals((byte) 0x85, sent[0]);
        // baby sex: 1 boy, 2 girl
        assertEquals(1, sent[12]);
    }

    @Test
    public void pregnancyModeIsSavedAndShownOnTheCalendar() throws Exception {
        FemaleSettingActivity modes = Robolectric.buildActivity(FemaleSettingActivity.class).setup().get();
        modes.findViewById(R.id.rl_pregnal).performClick();
        Intent next = shadowOf(modes).getNextStartedActivity();
        PregnalSettingActivity pregnancy = Robolectric.buildActivity(PregnalSettingActivity.class, next).setup().get();
        pregnancy.findViewById(R.id.btn_save).performClick();

        assertEquals(pregnancy.getString(R.string.app_save_success), JobTestSupport.toastText());
        // Saving shows a toast and closes the screen.
        assertTrue(pregnancy.isFinishing());
        assertEquals(3, new FemaleSettingDao(app).get().getType());
        FemaleActivity calendar = Robolectric.buildActivity(FemaleActivity.class).setup().get();
        // With type 3 stored, the calendar switches its title to pregnant and its record value to
        // 40.
        assertEquals(calendar.getString(R.string.app_pregnant), ((TextView) calendar.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("40", ((TextView) calendar.findViewById(R.id.tv_recoder_value)).getText().toString());
    }

    /** The weights kept on the server, as the app downloads them. */
    static JsonArray serverWeights(UserInfoResultBean user) throws Exception {
        // The same request the weight polling uses, returned as the data array.
        return JobTestSupport.post("downloadWeightHistory", "userID", user.getUserID(), "sessionID", user.getSessionID())
                .getAsJsonArray("data");
    }

    @Test
    public void pickedOlderWeightIsDeletedHereAndOnServer() throws Exception {
        UserInfoResultBean user = AppSettingsJobsTest.signIn(app, "history@example.com");
        // two weighings of earlier days, uploaded by the app before
        JsonObject upload = new JsonObject();
        upload.addProperty("userID", user.getUserID());
        upload.addProperty("sessionID", user.getSessionID());
        // Two weighings with t values 86400 s apart, 71.5 kg first and 70.5 kg later, sent
        // straight to the server. A result_code of 0 must confirm the upload.
        upload.add("data", new Gson().toJsonTree(new Object[]{weighing(1700000000L, "2023-11-14", 71.5f), weighing(1700086400L, "2023-11-15", 70.5f)}));
        assertEquals(0, JobTestSupport.postJson("uploadWeightHistory", upload.toString()).get("result_code").getAsInt());

        WeightListActivity weights = Robolectric.buildActivity(WeightListActivity.class).setup().get();
        // The list screen downloads the history; the wait ends when both rows are in the local
        // DAO.
        JobTestSupport.await(() -> new WeightDao(app).getWeightList().size() == 2);
        // One more second lets the chart settle on the latest weighing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View chart = weights.findViewById(R.id.wlv_weight);
        // the latest weighing stands on the centre line; let go most of the way back to the one
        // before, the latest is still the nearest
        int spacing = ScreenUtil.dp2px(app, 51);
        // With two points and the latest on the centre line, the chart's scroll is exactly one
        // spacing.
        assertEquals(spacing, chart.getScrollX());
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // A drag of 0.3 spacing toward the earlier point is released nearer the latest, so 70.5
        // stays selected.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + spacing * 0.3f, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100 + spacing * 0.3f, 50, 0));
        assertEquals("70.5", ((TextView) weights.findViewById(R.id.tv_cur_weight_value)).getText().toString());
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // A 300 px drag passes the midpoint between the two points, so the chart settles on the
        // earlier 71.5 weighing.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 400, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 50, 0));
        assertEquals("71.5", ((TextView) weights.findViewById(R.id.tv_cur_weight_value)).getText().toString());
        weights.findViewById(R.id.ib_delete).performClick();
        // The delete is confirmed with btn_no. After it, only the 70.5 weighing is left, both here
        // and on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();

        assertEquals(70.5f, new WeightDao(app).getWeightList().get(0).getWeight(), 0.01f);
        JobTestSupport.await(() -> serverWeights(user).size() == 1);
        // The weighing left on the server is known by its t, the later of the two.
        assertEquals(1700086400L, serverWeights(user).get(0).getAsJsonObject().get("t").getAsLong());
    }

    private static WeightInfoBean weighing(long t, String date, float kg) {
        // Only t, the date string and the weight are set, which is all the upload above relies on.
        WeightInfoBean bean = new WeightInfoBean();
        bean.setT(t);
        bean.setDatestr(date);
        bean.setWeight(kg);
        return bean;
    }
}
