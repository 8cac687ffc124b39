/*
 * Drives the band settings screens under Robolectric with a connected band, playing the band by
 * feeding notification packets. Each test opens the band page (bandPage) and answers with a
 * password reply and a function bitmask reply (confirmed). It then opens the screen under test
 * through open, which checks the started intent and builds the activity. band feeds one packet and
 * idles so the screens handle it before the next assertion. lastWritten, head and bytes compare
 * the newest write, or its first bytes, with an expected packet. Several tests feed a settings
 * read before opening a screen, and a reply after a write, and check what the screen then shows.
 */
package com.eltavel.fitup.setup.activity;

import static com.eltavel.fitup.JobTestSupport.text;
import static com.eltavel.fitup.JobTestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.BpTestActivity;
import com.eltavel.fitup.band.activity.PrivateBpSettingActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.widget.SlidePickerView;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.google.gson.JsonArray;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The band settings: each job starts on the band page (DeviceActivity, which opens
 * from Settings) of a connected band that accepts its password there; the band is played through
 * the BLE stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsJobsTest {
    /**
     * The band's address. setUp connects it, and every write and notification in the tests names
     * it.
     */
    private static final String MAC = "D0:1F:22:33:44:55";
    /** Function bits of the 0xA7 reply, as VPOperateManager reads them. */
    private static final int ALARM2 = 1, ANGIO_ADJUSTER = 1 << 1, BP = 1 << 3, CAMERA = 1 << 4, COUNT_DOWN = 1 << 5,
            HEART_WARNING = 1 << 9, LONG_SEAT = 1 << 12, SCREEN_LIGHT = 1 << 15, SCREEN_STYLE = 1 << 16;

    /**
     * The application from freshApp, used for strings, permissions and the saved preferences.
     */
    private MyApplication app;

    @Before
    public void connectedBand() throws Exception {
        app = JobTestSupport.freshApp();
        JobTestSupport.connectedBand(MAC, "V08");
    }

    /** The band page opens and the band accepts the password and reports its functions. */
    private DeviceActivity bandPage(int functions) {
        DeviceActivity page = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        idle();
        return confirmed(page, functions);
    }

    private static DeviceActivity confirmed(DeviceActivity page, int functions) {
        // password checked, device number 221, firmware 1.2.3
        band(0xa1, 0, 0, 1, 0, 221, 1, 2, 3, 4);
        // Splits the mask into bits 0–7, 8–15 and 16–23. For example, HEART_WARNING | COUNT_DOWN
        // is 0x220, which is sent as 0x20, 0x02, 0x00. The five trailing values are the same on
        // every call.
        band(0xa7, functions & 0xff, functions >> 8 & 0xff, functions >> 16 & 0xff, 20, 10, 7, 3, 4);
        return page;
    }

    /** The screen a click on the page's view opens. */
    private <T extends Activity> T open(Activity page, int id, Class<T> screen) {
        page.findViewById(id).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The class name is checked before building, so a click that opens the wrong screen fails
        // here instead of during setup.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    private static void band(int... values) {
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(values));
        // Idles after each packet, so every handler the packet triggers has run before the test
        // reads the screen.
        idle();
    }

    private static byte[] lastWritten() {
        return JobTestSupport.lastWritten(MAC);
    }

    private static byte[] head(byte[] packet, int length) {
        // Tests compare only the leading bytes they care about. copyOf pads with zeros if length
        // is longer than the packet.
        return Arrays.copyOf(packet, length);
    }

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // Casting keeps the low eight bits, so 0xb9 becomes the signed byte that appears in
            // the written packets.
            result[i] = (byte) values[i];
        }
        return result;
    }

    @Test
    public void bandPageShowsInfoAndOnlyTheFunctionsTheBandReports() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        // The band page is reached from Settings through rl_device. With only the heart-rate
        // warning and countdown bits set, only their two rows are visible.
        DeviceActivity page = confirmed(open(settings, R.id.rl_device, DeviceActivity.class), HEART_WARNING | COUNT_DOWN);

        assertEquals("[221]", text(page, R.id.tv_device_num));
        // The firmware bytes 1, 2 and 3 are shown as two-digit parts joined by dots.
        assertEquals("01.02.03", text(page, R.id.tv_firmware_version));
        assertEquals("[" + MAC + "]", text(page, R.id.tv_mac));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_rate_remind).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_timer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_clock_remind).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_private_bp).getVisibility());
        // the page reads the heart-rate warning and the countdown of the band
        List<byte[]> written = BluetoothClient.getWritten(MAC);
        // Searches all writes instead of the last one, because the page reads both settings and
        // either may come last.
        assertTrue(written.stream().anyMatch(w -> w[0] == (byte) 0xac));
        assertTrue(written.stream().anyMatch(w -> w[0] == (byte) 0xb2));
    }

    @Test
    public void alarmsReadFromTheBandAreListedAndANewOneIsWritten() {
        ClockSettingActivity clocks = open(bandPage(ALARM2), R.id.rl_clock_remind, ClockSettingActivity.class);
        // Opening the alarm screen writes a packet starting with 0xb9, 2 before any reply arrives.
        assertArrayEquals(bytes(0xb9, 2), head(lastWritten(), 2));
        assertEmptyHint(clocks, true);
        // the band holds one alarm: id 1, 07:30, on, every day, scene 0 (a full read, its own CRC)
        int writes = BluetoothClient.getWritten(MAC).size();
        band(0xb9, 1, 1, 1, 2, 1, 7, 30, 1, 0x7f, 0, 0, 0, 0, 0, 0, 0, 0, 0x12, 0x34);
        assertEquals(1, clocks.alarmAdapter.getItemCount());
        assertEquals(7, clocks.alarms.get(0).getAlarmHour());
        assertEmptyHint(clocks, false);
        // showing the list writes nothing to the band
        JobTestSupport.row(clocks.findViewById(R.id.rcy_clock), 0);
        assertEquals(writes, BluetoothClient.getWritten(MAC).size());

        AddClockActivity add = open(clocks, R.id.ib_add_clock, AddClockActivity.class);
        add.findViewById(R.id.btn_add_clock_save).performClick();
        // set, id 2 (the next free one), switched on
        byte[] written = lastWritten();
        assertArrayEquals(bytes(0xb9, 1, 2), head(written, 3));
        assertEquals(1, written[5]);
        band(0xb9, 1, 1, 1, 1, 2, written[3], written[4], 1, 0, 0);
        assertTrue(add.isFinishing());
        // The manager now holds the alarm read earlier plus the new one.
        assertEquals(2, VPOperateManager.getMangerInstance(app).getAlarm2List().size());

        // the band's alarms cleared elsewhere: it reads back none, and the list shown again is empty
        band(0xb9, 1, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x56, 0x78);
        // Calling onResume directly repeats the screen's read. idle lets its handling finish.
        clocks.onResume();
        idle();
        assertEmptyHint(clocks, true);
    }

    /** The list's empty view and its "Nothing set yet" show only while the list is empty. */
    private static void assertEmptyHint(Activity screen, boolean shown) {
        // isShown also requires every parent to be visible, so this checks what the user would
        // see.
        assertEquals(shown, screen.findViewById(R.id.empty).isShown());
        assertEquals(shown, screen.findViewById(R.id.tv_clock_empty_des).isShown());
    }

    @Test
    public void eventRemindersListTheBandsTaggedAlarmsAndANewOneNeedsATag() {
        EventRemindActivity events = open(bandPage(ALARM2), R.id.rl_event_remind, EventRemindActivity.class);
        assertEmptyHint(events, true);
        // one clock alarm (scene 0) and twelve event reminders (scene 4), the first six on
        band(0xb9, 1, 1, 13, 2, 1, 7, 30, 1, 0x7f, 0, 0, 0, 0, 0, 0, 0, 0, 0x12, 0x34);
        for (int id = 2; id <= 13; id++) {
            // Alarms 2 to 13 are set at 09:id with scene 4, and those with id up to 7 are on,
            // which is six of them. The event list keeps only these twelve, not the scene-0 clock
            // alarm.
            band(0xb9, 1, id, 13, 2, id, 9, id, id <= 7 ? 1 : 0, 0x7f, 4, 0, 0, 0, 0, 0, 0, 0, 0x12, 0x34);
        }
        assertEquals(12, events.alarms.size());
        assertEquals(4, events.alarms.get(0).getScene());
        assertEmptyHint(events, false);
        // showing and scrolling the list down and up writes nothing to the band
        int writes = BluetoothClient.getWritten(MAC).size();
        RecyclerView list = events.findViewById(R.id.rcy_clock);
        for (int i = 0; i < 8; i++) {
            // Four scrolls of 400px down and four back up, so rows are rebound in both directions.
            list.scrollBy(0, i < 4 ? 400 : -400);
            idle();
        }
        assertEquals(writes, BluetoothClient.getWritten(MAC).size());

        AddEventRemindActivity add = open(events, R.id.ib_add_clock, AddEventRemindActivity.class);
        add.findViewById(R.id.btn_add_clock_save).performClick();
        // Saving without a tag only raises the empty toast, and the write count stays the same.
        assertEquals(app.getString(R.string.app_screen_empty), JobTestSupport.toastText());
        assertEquals(writes, BluetoothClient.getWritten(MAC).size());

        add.findViewById(R.id.rl_tag).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_tag1).performClick();
        add.findViewById(R.id.rl_repeat).performClick();
        RecyclerView repeat = ShadowDialog.getLatestDialog().findViewById(R.id.rcy_repeat);
        // The dialog's list has not been laid out, so it is measured and laid out at 720×1280
        // before getChildAt can find its row.
        repeat.measure(0, 0);
        repeat.layout(0, 0, 720, 1280);
        repeat.getChildAt(2).findViewById(R.id.rl_repeat).performClick();
        add.findViewById(R.id.btn_add_clock_save).performClick();
        // set, id 14, on, every day (0x7f), scene 1
        byte[] written = lastWritten();
        // Id 14 is one past the highest id the band reported, 13.
        assertArrayEquals(bytes(0xb9, 1, 14), head(written, 3));
        assertArrayEquals(bytes(1, 0x7f, 1), Arrays.copyOfRange(written, 5, 8));

        // shown again, the band answers that it holds no reminders at all: the list empties
        events.onResume();
        idle();
        byte[] read = lastWritten();
        // Bytes 18 and 19 of the read the screen just wrote are copied into the reply. They are
        // masked to 0–255 so the int values passed to band are not negative.
        band(0xb9, 1, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, read[18] & 0xff, read[19] & 0xff);
        assertEmptyHint(events, true);
    }

    @Test
    public void aDayTickedAndThenCancelledIsNotKept() {
        EventRemindActivity events = open(bandPage(ALARM2), R.id.rl_event_remind, EventRemindActivity.class);
        AddEventRemindActivity add = open(events, R.id.ib_add_clock, AddEventRemindActivity.class);
        // custom days: Monday ticked and kept, then Tuesday ticked and cancelled, then kept as shown
        pickDay(add, 0, R.id.btn_sure);
        pickDay(add, 1, R.id.btn_cancel);
        pickDay(add, -1, R.id.btn_sure);
        // Only Monday is left: Tuesday's tick was dropped with cancel, and the last round
        // confirmed without ticking anything.
        assertEquals(app.getString(R.string.app_monday2), text(add, R.id.tv_repeat_value).trim());
    }

    /** Opens the custom days from the repeat row, ticks the day (Monday 0; none if -1) and presses the button. */
    private static void pickDay(AddEventRemindActivity add, int day, int button) {
        add.findViewById(R.id.rl_repeat).performClick();
        // Row 3 of the repeat list opens the custom-days dialog, whose rows are the weekdays
        // starting with Monday at 0.
        JobTestSupport.row(ShadowDialog.getLatestDialog().findViewById(R.id.rcy_repeat), 3).findViewById(R.id.rl_repeat).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        if (day >= 0) {
            JobTestSupport.row(days.findViewById(R.id.rcy_week_day), day).findViewById(R.id.rl_repeat).performClick();
        }
        days.findViewById(button).performClick();
    }

    @Test
    public void aSwitchedOnAppIsWrittenToTheBandWithTheOthersAsTheBandHasThem() {
        SmsRemindSettingActivity sms = open(bandPage(0), R.id.rl_sms_remind, SmsRemindSettingActivity.class);
        // the screen confirms the password and reads the switches: phone, SMS, WeChat, Gmail off; QQ unsupported
        band(0xa1, 0, 0, 1, 0, 221, 1, 2, 3, 4);
        band(0xad, 2, 2, 2, 2, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 2);
        assertEquals(View.GONE, sms.findViewById(R.id.rl_qq_remind).getVisibility());

        sms.findViewById(R.id.sb_wechat_remind).performClick();
        byte[] written = lastWritten();
        // Only the WeChat value changes, from 2 to 1. The rest, including byte 16, repeat what the
        // band reported.
        assertArrayEquals(bytes(0xad, 1, 2, 2, 1, 0, 0, 2), head(written, 8));
        assertEquals(2, written[16]);
    }

    @Test
    public void theHighHeartRateChosenOnThePickerIsWrittenToTheBand() throws Exception {
        HeartRateSettingActivity rate = open(bandPage(HEART_WARNING), R.id.rl_rate_remind, HeartRateSettingActivity.class);
        // read: high 120, low 30, success, open
        band(0xac, 120, 30, 1, 2, 1);
        assertEquals("120", text(rate, R.id.tv_high_rate_value));

        rate.findViewById(R.id.rl_high_rate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Thirty items up the wheel moves the high limit from 120 to 150, one beat per item.
        drag(picker.findViewById(R.id.spv_rate), 30);
        picker.findViewById(R.id.btn_sure).performClick();
        // The new high of 150 is written with the band's low of 30 unchanged.
        assertArrayEquals(bytes(0xac, 150, 30, 1), lastWritten());
        assertEquals("150", text(rate, R.id.tv_high_rate_value));
    }

    @Test
    public void aBandWithNoHeartRateWarningSetOffersAndSavesTheDefault() {
        HeartRateSettingActivity rate = open(bandPage(HEART_WARNING), R.id.rl_rate_remind, HeartRateSettingActivity.class);
        // read: high 0 and low 0 (nothing set), success, open
        band(0xac, 0, 0, 1, 2, 1);
        rate.findViewById(R.id.rl_high_rate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // With nothing set on the band, confirming the picker without a drag writes 120 as the
        // high, and the low stays 0.
        assertArrayEquals(bytes(0xac, 120, 0, 1), lastWritten());
        assertEquals("120", text(rate, R.id.tv_high_rate_value));
    }

    @Test
    public void theSedentaryWindowReadFromTheBandIsEditedAndAnEndBeforeTheStartIsRefused() throws Exception {
        DeviceActivity page = bandPage(LONG_SEAT);
        // read: 09:00 to 17:30, 60 minutes, open
        band(0xe1, 1, 9, 0, 17, 30, 60, 1, 2);
        LongSitSettingActivity longSit = open(page, R.id.rl_long_sit_remind, LongSitSettingActivity.class);
        assertEquals("09:00", text(longSit, R.id.tv_begin_time_value));
        assertEquals("17:30", text(longSit, R.id.tv_end_time_value));

        // an end hour of 08 is refused
        longSit.findViewById(R.id.rl_end_time).performClick();
        Dialog end = ShadowDialog.getLatestDialog();
        // Nine items down moves the end hour from 17 to 08, which is before the 09:00 start.
        drag(end.findViewById(R.id.spv_hour), -9);
        end.findViewById(R.id.btn_sure).performClick();
        // Counted after the picker is confirmed, so the equality below shows that the screen's own
        // confirm wrote nothing.
        int writes = BluetoothClient.getWritten(MAC).size();
        longSit.findViewById(R.id.btn_sure).performClick();
        assertEquals(app.getString(R.string.app_endtime_error), JobTestSupport.toastText());
        assertEquals(writes, BluetoothClient.getWritten(MAC).size());

        // 18:30 is written with the band's start and threshold, still open
        longSit.findViewById(R.id.rl_end_time).performClick();
        // The dialog captured earlier is shown again with its wheel at 08, and ten items up gives
        // 18. The minutes stay at 30.
        drag(end.findViewById(R.id.spv_hour), 10);
        end.findViewById(R.id.btn_sure).performClick();
        longSit.findViewById(R.id.btn_sure).performClick();
        // The band's start of 09:00 and threshold of 60 are written with the new end of 18:30.
        assertArrayEquals(bytes(0xe1, 9, 0, 18, 30, 60, 1), lastWritten());
    }

    /** Drags a picker wheel up by the given number of items (down when negative) and lets go. */
    private static void drag(View picker, int items) throws Exception {
        // visibleCount is private, so reflection reads it to lay the wheel out at 100px per
        // visible item. A move of 100px then covers one item.
        Field visible = SlidePickerView.class.getDeclaredField("visibleCount");
        visible.setAccessible(true);
        picker.layout(0, 0, 200, 100 * visible.getInt(picker));
        long now = SystemClock.uptimeMillis();
        // The finger goes down at y 5000 and moves up by 100px per item. A negative count moves it
        // down.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 5000, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 5000 - 100 * items, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 5000 - 100 * items, 0));
    }

    @Test
    public void switchingTheTimerOnWithNoTimeOpensTheTimerAndItsTimeIsSentShownOnTheBand() throws Exception {
        DeviceActivity page = bandPage(COUNT_DOWN);
        // read: success, 0 seconds, not shown on the band
        band(0xb2, 2, 1);
        // With a time of 0 seconds, switching the timer on opens the timer screen instead of
        // writing to the band.
        page.findViewById(R.id.sb_timer).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TimerSettingActivity.class.getName(), next.getComponent().getClassName());
        TimerSettingActivity timer = Robolectric.buildActivity(TimerSettingActivity.class, next).setup().get();
        idle();

        timer.findViewById(R.id.rl_device_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        drag(picker.findViewById(R.id.spv_minute), 5);
        picker.findViewById(R.id.btn_sure).performClick();
        // set, 300 seconds, tested by the band and shown on it (the page's "isOpen")
        assertArrayEquals(bytes(0xb2, 1, 0, 0x2c, 0x01, 0, 1), head(lastWritten(), 7));
        band(0xb2, 1, 1, 0, 0x2c, 0x01, 0, 1);
        // The start button is enabled only after the band echoes the set packet.
        assertTrue(timer.findViewById(R.id.btn_start_timer).isEnabled());
    }

    @Test
    public void theBandOpensTheCameraAndThePhotosTakenAreListedAndShown() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The shadow camera gets one back-facing camera, and the app gets the camera permission,
        // before the photo screen opens.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Two 4×4 JPEGs are written into the picture folder, and the list screen is later expected
        // to find both.
        File pictures = new File(Environment.getExternalStorageDirectory(), "WoFit/picture");
        pictures.mkdirs();
        for (String name : new String[]{"1.jpeg", "2.jpeg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }

        TakePhotoActivity photo = open(bandPage(CAMERA), R.id.rl_take_photo, TakePhotoActivity.class);
        // Opening the photo screen writes 0xb5, 1. The band's reply with a trailing 1 raises the
        // take-photo hint.
        assertArrayEquals(bytes(0xb5, 1), lastWritten());
        band(0xb5, 1, 1);
        assertEquals(app.getString(R.string.app_hint_take_photo), JobTestSupport.toastText());

        ShowPictureListActivity list = open(photo, R.id.iv_photo, ShowPictureListActivity.class);
        // The list fills off the main thread, so this polls up to 50 times with 50ms pauses until
        // both pictures are found.
        for (int i = 0; i < 50 && list.pictures.size() < 2; i++) {
            Thread.sleep(50);
            idle();
        }
        RecyclerView grid = list.findViewById(R.id.rv_pic);
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1280);
        grid.getChildAt(1).findViewById(R.id.iv_picture).performClick();
        Intent info = shadowOf(list).getNextStartedActivity();
        ShowPictureInfoActivity shown = Robolectric.buildActivity(ShowPictureInfoActivity.class, info).setup().get();
        // The second cell opens the picture viewer at index 2 of 2, counted from one.
        assertEquals("2/2", text(shown, R.id.tv_index));
    }

    @Test
    public void allOnSwitchesRaiseToLightWearDetectionAutoMeasuringAndFindPhoneOnTheBand() {
        DeviceActivity page = bandPage(0);
        // custom settings read: metric, 24 h, auto heart rate and blood pressure off, find phone off, seconds off
        band(0xb8, 1, 2, 1, 1, 2, 2, 0, 0, 2, 2, 0, 0, 0, 0, 0, 0);
        SwitchControlActivity switches = open(page, R.id.rl_switch_control, SwitchControlActivity.class);
        assertArrayEquals(bytes(0xaa, 2), lastWritten());

        int before = BluetoothClient.getWritten(MAC).size();
        switches.findViewById(R.id.btn_opt_all).performClick();
        // 700ms of looper time lets the delayed writes go out: exactly three follow the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        List<byte[]> written = BluetoothClient.getWritten(MAC);
        assertEquals(before + 3, written.size());
        assertArrayEquals(bytes(0xaa, 1), head(written.get(before), 2));
        assertArrayEquals(bytes(0xae, 1), head(written.get(before + 1), 2));
        // custom setting: auto heart rate and blood pressure on
        byte[] custom = written.get(before + 2);
        assertArrayEquals(bytes(0xb8, 1), head(custom, 2));
        assertArrayEquals(bytes(1, 1), Arrays.copyOfRange(custom, 4, 6));
    }

    @Test
    public void theBrightnessReadFromTheBandShowsAndTheSliderSetsItsLevel() {
        LightControlActivity light = open(bandPage(SCREEN_LIGHT), R.id.rl_light_control, LightControlActivity.class);
        assertArrayEquals(bytes(0xb1, 2), head(lastWritten(), 2));
        // read: success, own brightness (level 3) all day, so the slider shows and night dimming is off
        band(0xb1, 1, 2, 0, 0, 23, 59, 3, 3);
        assertEquals(View.VISIBLE, light.findViewById(R.id.rl_hand_adjust).getVisibility());
        assertFalse(((Switch) light.findViewById(R.id.sb_auto_adjust)).isChecked());

        // the slider dragged to its end: the brightest of 8 levels
        View slider = light.findViewById(R.id.sb_light);
        // The seek bar gets a size and is drawn before the touch. Lifting at x 600, its right end,
        // selects the top level of 8.
        slider.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 600, 80);
        slider.draw(new Canvas(Bitmap.createBitmap(600, 80, Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 600, 40, 0));
        // The written packet ends with the chosen level, 8.
        assertArrayEquals(bytes(0xb1, 1, 22, 0, 7, 0, 2, 8), head(lastWritten(), 8));

        // night dimming on: the band's night preset, and the slider hides
        light.findViewById(R.id.sb_auto_adjust).performClick();
        // Switching night dimming on writes the same packet with 4 as the level and hides the
        // slider, keeping its space as INVISIBLE.
        assertArrayEquals(bytes(0xb1, 1, 22, 0, 7, 0, 2, 4), head(lastWritten(), 8));
        assertEquals(View.INVISIBLE, light.findViewById(R.id.rl_hand_adjust).getVisibility());
    }

    @Test
    public void theBandsHomeStyleShowsAndAnotherIsWrittenOnceTheBandIsConfirmed() {
        DeviceActivity page = bandPage(SCREEN_STYLE);
        // read: success, style 2
        band(0xc7, 2, 1, 2, 0, 0, 0, 0, 0);
        // The band reported 2 in the style position, and the page shows the style name followed by
        // 3, one more than that value.
        assertEquals(app.getString(R.string.app_style) + "3", text(page, R.id.tv_home_style_value));
        DeviceUiStyleActivity styles = open(page, R.id.rl_home_style, DeviceUiStyleActivity.class);
        assertEquals(0, styles.style3Adapter.getSelectedPosition());

        // before the home screen has confirmed the band, nothing is written
        int writes = BluetoothClient.getWritten(MAC).size();
        AdapterView<?> second = styles.findViewById(R.id.hsv_style2);
        // Until DeviceSettings' flag one is set, the click only raises the failure toast and the
        // write count stays the same.
        second.performItemClick(null, 0, 0);
        assertEquals(app.getString(R.string.app_setting_fail), JobTestSupport.toastText());
        assertEquals(writes, BluetoothClient.getWritten(MAC).size());

        DeviceSettings.getInstance().setFlagOne(true);
        second.performItemClick(null, 0, 0);
        // With the flag set, the first picture of the second row writes 1.
        assertArrayEquals(bytes(0xc7, 1, 1), head(lastWritten(), 3));
        band(0xc7, 1, 1, 1, 0, 0, 0, 0, 0);
        assertEquals(app.getString(R.string.app_setting_success), JobTestSupport.toastText());
    }

    @Test
    public void onAFiveRowBandStyle2sFirstPictureWritesItsOwnValue() {
        DeviceActivity page = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        idle();
        // password checked, device number 309 (0x0135), whose styles stand in five rows
        band(0xa1, 0, 0, 1, 1, 0x35, 1, 2, 3, 4);
        // Only the style bit is set, and it sits in the third mask byte.
        band(0xa7, 0, 0, SCREEN_STYLE >> 16, 20, 10, 7, 3, 4);
        band(0xc7, 2, 1, 0, 0, 0, 0, 0, 0);
        DeviceUiStyleActivity styles = open(page, R.id.rl_home_style, DeviceUiStyleActivity.class);
        DeviceSettings.getInstance().setFlagOne(true);

        ((AdapterView<?>) styles.findViewById(R.id.hsv_style2)).performItemClick(null, 0, 0);
        // Style 1 holds the values 0 and 1, Style 2 begins at 2
        assertArrayEquals(bytes(0xc7, 1, 2), head(lastWritten(), 3));
    }

    @Test
    public void ownReferenceValuesAreWrittenAndAFailedCalibrationCanBeRetried() throws Exception {
        DeviceActivity page = bandPage(BP | ANGIO_ADJUSTER);
        // With the blood-pressure bit reported, the page writes 0x91, 2 as soon as it is
        // confirmed.
        assertArrayEquals(bytes(0x91, 2), head(lastWritten(), 2));
        // read: success, 125/82, private mode
        band(0x91, 1, 125, 82, 1, 2);
        PrivateBpActivity bp = open(page, R.id.rl_private_bp, PrivateBpActivity.class);
        assertEquals("125/82", text(bp, R.id.tv_private_bp_value));

        bp.findViewById(R.id.rl_private_bp).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Five items up moves the high value from 125 to 130, and the low of 82 is kept.
        drag(picker.findViewById(R.id.spv_high), 5);
        picker.findViewById(R.id.btn_sure).performClick();
        // private mode, 130/82, with calibration
        assertArrayEquals(bytes(0x91, 1, 130, 82, 1), head(lastWritten(), 5));
        assertEquals("130/82", text(bp, R.id.tv_private_bp_value));

        // A reply with 6 and 40 shows 40% in the calibration dialog.
        band(0x91, 6, 130, 82, 1, 1, 40, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertEquals("40%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_adjust_progress)).getText().toString());
        // A reply with 7 leaves the retry button in the dialog. Retry writes exactly one packet,
        // with the same values again.
        band(0x91, 7, 130, 82, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        int writes = BluetoothClient.getWritten(MAC).size();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_retry).performClick();
        assertEquals(writes + 1, BluetoothClient.getWritten(MAC).size());
        assertArrayEquals(bytes(0x91, 1, 130, 82, 1), head(lastWritten(), 5));
        // A reply with 1 and 100 ends the calibration with the success toast.
        band(0x91, 1, 130, 82, 1, 1, 100, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertEquals(app.getString(R.string.app_setting_success), JobTestSupport.toastText());
    }

    @Test
    public void fromTheMeasuringScreenTheBandsValuesAreSetAndACalibrationCanBeCancelled() {
        // The measuring screen gets today's date and supportBp true, and it offers the settings
        // button.
        Intent test = new Intent().putExtra("date", DateUtil2.getCurrentDate()).putExtra("supportBp", true);
        BpTestActivity measuring = Robolectric.buildActivity(BpTestActivity.class, test).setup().get();
        idle();
        // The read is fed before the settings screen opens, so the screen shows 128/84.
        band(0x91, 1, 128, 84, 1, 2);
        PrivateBpSettingActivity bp = open(measuring, R.id.ib_bp_set, PrivateBpSettingActivity.class);
        assertEquals("128/84", text(bp, R.id.tv_private_bp_value));

        bp.findViewById(R.id.rl_private_bp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // Confirming without a drag writes the read values, with 0 in the last place where the
        // settings-page test wrote 1.
        assertArrayEquals(bytes(0x91, 1, 128, 84, 0), head(lastWritten(), 5));
        band(0x91, 6, 128, 84, 1, 1, 10, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_adjust_cancel).performClick();
        // Cancelling the calibration writes 0x91, 3 with the same values.
        assertArrayEquals(bytes(0x91, 3, 128, 84), head(lastWritten(), 4));
    }

    @Test
    public void theSecondsFunctionTheBandReportsShowsAndIsSwitchedOn() {
        DeviceActivity page = bandPage(0);
        // custom settings read: seconds/stopwatch supported and off
        band(0xb8, 1, 2, 1, 1, 2, 2, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0);
        // With the seconds value reported as 2, the stopwatch row is visible and its switch is
        // off.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_step_watch).getVisibility());
        Switch seconds = page.findViewById(R.id.sb_step_watch);
        assertFalse(seconds.isChecked());

        seconds.performClick();
        byte[] written = lastWritten();
        assertArrayEquals(bytes(0xb8, 1), head(written, 2));
        // Byte 9 of the custom packet changes from 2 to 1. After the band's reply, the setting is
        // kept as SUPPORT_OPEN.
        assertEquals(1, written[9]);
        band(0xb8, 1, 1, 1, 1, 2, 2, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0);
        assertEquals(app.getString(R.string.app_setting_success), JobTestSupport.toastText());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, DeviceSettings.getInstance().getCustomSetting().getSecondsWatch());
    }

    @Test
    public void theNewPairingPasswordIsWrittenAndKeptOnceTheBandTakesIt() {
        ResetDevicePwdActivity reset = open(bandPage(0), R.id.rl_reset_device_pwd, ResetDevicePwdActivity.class);
        ((EditText) reset.findViewById(R.id.et_old_pwd)).setText("0000");
        ((EditText) reset.findViewById(R.id.et_new_pwd)).setText("1234");
        ((EditText) reset.findViewById(R.id.et_confirm_pwd)).setText("1234");
        reset.findViewById(R.id.btn_sure).performClick();
        // 1234 = 0x04d2, low byte first
        assertArrayEquals(bytes(0xa1, 0xd2, 0x04, 1), head(lastWritten(), 4));

        // The new password is saved only after the band replies with 3, and then the screen
        // finishes.
        band(0xa1, 0xd2, 0x04, 3);
        assertEquals("1234", PrefsUtils.getDevicePwd(app));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void emptyMismatchedOrWrongPasswordsAreRefusedAndNothingIsWritten() {
        ResetDevicePwdActivity reset = open(bandPage(0), R.id.rl_reset_device_pwd, ResetDevicePwdActivity.class);
        int writes = BluetoothClient.getWritten(MAC).size();
        EditText old = reset.findViewById(R.id.et_old_pwd);
        EditText fresh = reset.findViewById(R.id.et_new_pwd);
        EditText confirm = reset.findViewById(R.id.et_confirm_pwd);

        reset.findViewById(R.id.btn_sure).performClick();
        // With every field empty, the first check to fail is the missing old password.
        assertEquals(app.getString(R.string.app_input_old_pwd), JobTestSupport.toastText());

        old.setText("0000");
        fresh.setText("1234");
        confirm.setText("4321");
        reset.findViewById(R.id.btn_sure).performClick();
        // The new and confirm fields differ, so the mismatch toast is shown.
        assertEquals(app.getString(R.string.app_confirm_pwd_error), JobTestSupport.toastText());

        old.setText("9999");
        confirm.setText("1234");
        reset.findViewById(R.id.btn_sure).performClick();
        // The old password 9999 does not match the saved 0000. None of the three refusals wrote to
        // the band or changed the saved password.
        assertEquals(app.getString(R.string.app_old_pwd_not_same), JobTestSupport.toastText());
        assertEquals(writes, BluetoothClient.getWritten(MAC).size());
        assertEquals("0000", PrefsUtils.getDevicePwd(app));
    }

    @Test
    public void clearingTheBandAlsoDeletesTodaysHealthDataOnTheServer() throws Exception {
        UserInfoResultBean user = JobTestSupport.signedInUser("clear@example.com", "secret1");
        // the launcher hands the saved user to the application
        app.setUirb(user);
        long now = System.currentTimeMillis() / 1000;
        String today = DateUtil2.getCurrentDate();
        // Uploads two half-hour step entries, one for today and one a day earlier labelled
        // "yesterday".
        String upload = "{\"sessionID\":\"" + user.getSessionID() + "\",\"userID\":\"" + user.getUserID() + "\",\"userData\":["
                + "{\"dataType\":\"HALFHOUR_STEP\",\"t\":" + now + ",\"datestr\":\"" + today + "\",\"step\":500},"
                + "{\"dataType\":\"HALFHOUR_STEP\",\"t\":" + (now - 86400) + ",\"datestr\":\"yesterday\",\"step\":800}]}";
        JobTestSupport.postJson("uploadHealthData", upload);

        DeviceActivity page = bandPage(0);
        page.findViewById(R.id.rl_clear_data).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Confirming the dialog writes 0xf1, 0x80 to the band.
        assertArrayEquals(bytes(0xf1, 0x80), head(lastWritten(), 2));

        String read = "{\"sessionID\":\"" + user.getSessionID() + "\",\"userID\":\"" + user.getUserID() + "\"}";
        // Polls until the server lists one day, then checks that it is the "yesterday" entry, so
        // only today's data was deleted.
        JobTestSupport.await(() -> JobTestSupport.postJson("getUserDataDayArray", read).getAsJsonArray("data").size() == 1);
        JsonArray days = JobTestSupport.postJson("getUserDataDayArray", read).getAsJsonArray("data");
        assertEquals(1, days.size());
        assertEquals("yesterday", days.get(0).getAsJsonObject().get("datestr").getAsString());
    }
}
