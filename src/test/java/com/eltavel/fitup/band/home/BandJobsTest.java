/*
 * Drives MainActivity and BlueToothConnectService against the simulated BluetoothClient. savedBand
 * prepares a signed-in user whose band is saved and in range. band() injects 20-byte
 * notifications, and lastWritten finds the newest command the app wrote with a given first byte.
 * Each test connects first (password command 0xa1, then bandAccepts), then covers profile pushes,
 * step sync to SportStepDao and the server, the find-phone setting, password refusal or restoring
 * history on an empty phone. The main looper only advances in fixed slices, so delays the app
 * schedules run only inside idle() or idleFor.
 */
package com.eltavel.fitup.band.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.StartApp;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.band.database.SleepDataDao;
import com.eltavel.fitup.band.database.SportStepDao;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.services.BlueToothConnectService;
import com.eltavel.fitup.setup.activity.DeviceScanActivity;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.ScreenUtil;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The home screen (and the connection service the app starts) reconnects the
 * saved band, checks its password, pushes the profile and settings and reads the band's health
 * data into the phone and the server; an empty phone restores its history from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BandJobsTest {
    /**
     * Every write and notification in these tests goes to this address.
     */
    public static final String MAC = "D0:1F:22:33:44:66";

    MyApplication app;
    UserInfoResultBean user;

    @Before
    public void setUp() throws Exception {
        app = JobTestSupport.freshApp();
    }

    /** A signed-in user whose band (password 0000) was bound before and is in range. */
    public static UserInfoResultBean savedBand(MyApplication app, String username) throws Exception {
        UserInfoResultBean user = JobTestSupport.signedInUser(username, "secret1");
        app.setUirb(user);
        // Saves model, address and signal strength as the band to reconnect. putDevice below gives
        // BluetoothClient the same three values, which puts the band in range.
        PrefsUtils.saveMacInfo(app, "V08", MAC, "-55");
        // Password 0000 later goes out as two zero bytes after head 0xa1.
        PrefsUtils.setDevicePwd(app, "0000");
        PrefsUtils.setAutoConnect(app, true);
        PrefsUtils.setDownloadFlag(app, true);
        BluetoothClient.putDevice(MAC, "V08", -55);
        return user;
    }

    /** The band sends a 20-byte notification: head, then (index, value) pairs. */
    public static void band(int head, int... pairs) {
        // Bytes not listed stay 0. For example, band(0xa1, 3, 1, 5, 221) gives value[0]=0xa1,
        // value[3]=1 and value[5]=(byte)221, which is -35 as a signed byte. pairs must have an
        // even length, or pairs[i + 1] runs past its end.
        byte[] value = new byte[20];
        value[0] = (byte) head;
        for (int i = 0; i < pairs.length; i += 2) {
            value[pairs[i]] = (byte) pairs[i + 1];
        }
        BluetoothClient.putNotification(MAC, value);
        // Advances the main looper by one second, so work the notification triggers, short delays
        // included, has run before the test checks.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Scans from newest to oldest. It returns null when nothing with that head was written, which
     * tests use to show a command was not sent.
     */
    public static byte[] lastWritten(int head) {
        List<byte[]> written = BluetoothClient.getWritten(MAC);
        for (int i = written.size() - 1; i >= 0; i--) {
            // The mask is needed because bytes are signed: 0xa1 is stored as -95 and would never
            // equal the int 0xa1.
            if ((written.get(i)[0] & 0xff) == head) {
                return written.get(i);
            }
        }
        return null;
    }

    /**
     * The band accepts the password (device number 221) and reports its functions (blood
     * pressure; 20 message bytes), its reminders (phone and SMS on) and its settings.
     */
    public static void bandAccepts() {
        band(0xa1, 3, 1, 5, 221);
        band(0xa7, 1, 0x08, 4, 20, 5, 8);
        band(0xad, 2, 1, 3, 1, 19, 1);
        // Index 9 holds 1 here. The find-phone test resends this packet with 2 at index 9 to turn
        // that setting off.
        band(0xb8, 1, 1, 2, 2, 3, 1, 4, 1, 5, 2, 6, 2, 9, 1);
    }

    /** The saved band, reconnected by the home screen, accepts the password and reports. */
    public static MainActivity connectedHome(MyApplication app, String username) throws Exception {
        // The band is saved before MainActivity is built, and bandAccepts comes after the screen
        // has written its password command.
        savedBand(app, username);
        MainActivity main = startHome();
        bandAccepts();
        return main;
    }

    public static MainActivity startHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void homeReconnectsTheSavedBandAndHidesTheConnectBar() throws Exception {
        savedBand(app, "13800000301");
        MainActivity main = startHome();

        // The home screen alone, with the band in range, writes the password command before any
        // notification arrives.
        assertEquals(0xa1, lastWritten(0xa1)[0] & 0xff);
        bandAccepts();

        assertTrue(app.getMyDevices().isConnect());
        assertEquals(View.GONE, main.findViewById(R.id.rl_connect_status).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void homeWithoutABandShowsTheConnectBarOnItsFirstScreen() throws Exception {
        JobTestSupport.signedInUser("13800000309", "secret1");
        MainActivity main = startHome();

        View bar = main.findViewById(R.id.rl_connect_status);
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        // On the 640dp-high screen set by the qualifier, the bar must be shown with its bottom
        // inside the first screen. At xhdpi that means at[1] + height is at most 1280 px.
        assertTrue(bar.isShown() && at[1] + bar.getHeight() <= ScreenUtil.dp2px(main, 640));
        bar.performClick();
        assertEquals(DeviceScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serviceStartedWithoutCommandRetriesUntilTheBandIsInRange() throws Exception {
        savedBand(app, "13800000302");
        // From here the band is absent, until putDevice below puts it back in range after the
        // first attempt.
        BluetoothClient.reset();
        // The app has already started the service during setup, and its intent carries no cmd
        // extra.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BlueToothConnectService.class.getName(), started.getComponent().getClassName());
        assertFalse(started.hasExtra("cmd"));

        // Robolectric only records started services, so the test builds the service from that
        // intent and delivers startCommand with start id 1.
        Robolectric.buildService(BlueToothConnectService.class, started).create().startCommand(0, 1);
        idle();
        assertNull(lastWritten(0xa1));

        BluetoothClient.putDevice(MAC, "V08", -55);
        // Eleven seconds of looper time must include the service's next attempt. The password
        // written then is 0000, as two zero bytes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        byte[] pwd = lastWritten(0xa1);
        assertEquals(0, pwd[1]);
        assertEquals(0, pwd[2]);
    }

    @Test
    public void bandFindsThePhoneOnlyWhileItsFindPhoneSettingIsOn() throws Exception {
        connectedHome(app, "13800000308");
        Vibrator vibrator = (Vibrator) app.getSystemService(Vibrator.class);

        // A 0xb7 notification with no payload makes the phone vibrate while find-phone is on.
        band(0xb7);
        assertTrue(shadowOf(vibrator).isVibrating());

        band(0xb8, 1, 1, 2, 2, 9, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        band(0xb7);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void refusedPasswordAsksForANewOneAndSendsIt() throws Exception {
        savedBand(app, "13800000303");
        startHome();
        band(0xa1, 3, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View ok = dialog.findViewById(android.R.id.button1);
        ((EditText) ((ViewGroup) ok.getParent().getParent()).getChildAt(0)).setText("1234");
        ok.performClick();
        idle();

        byte[] pwd = lastWritten(0xa1);
        // The new password goes out low byte first: 1234 = 0x04D2, so pwd[1] is 0xD2 (210) and
        // pwd[2] is 4.
        assertEquals(1234, (pwd[1] & 0xff) | (pwd[2] & 0xff) << 8);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelledPasswordDisconnectsTheBand() throws Exception {
        savedBand(app, "13800000304");
        startHome();
        band(0xa1, 3, 0);

        // button2 is the dialog's negative button. Cancelling makes the app write a command with
        // head 0xf2.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        idle();

        assertEquals(0xf2, lastWritten(0xf2)[0] & 0xff);
    }

    @Test
    public void connectPushesTheProfileToTheBand() throws Exception {
        connectedHome(app, "13800000305");

        byte[] person = lastWritten(0xa3);
        assertEquals(175, person[1] & 0xff);
        assertEquals(70, person[2] & 0xff);
        // Bytes 1 and 2 carry 175 and 70. The step goal goes in bytes 5 and 6, high byte first:
        // 10000 = 0x2710, so 0x27 then 0x10. This is the reverse of the password's byte order.
        assertEquals(10000, (person[5] & 0xff) << 8 | (person[6] & 0xff));
    }

    @Test
    public void syncAfterTheAppStartsStoresAndUploadsEachStepOnce() throws Exception {
        user = savedBand(app, "13800000306");
        // the service the app starts connects the band first, then the home screen connects it again
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(BlueToothConnectService.class, started).create().startCommand(0, 1);
        idle();
        bandAccepts();
        // Commands written from this point on must all differ. The loop below fails on the first
        // repeated command and reports its text as the message.
        int before = BluetoothClient.getWritten(MAC).size();
        // Runs the app's start path, after which the home screen connects the band a second time.
        StartApp.launch();
        idle();
        bandAccepts();
        band(0xa3, 1, 1);
        band(0xa6, 3, 0x27, 4, 0x10);
        for (int day = 1; day < 5; day++) {
            band(0xe0, 3, day);
        }
        // today 321 steps at 0:00 and 654 at 0:05, yesterday 789 at 0:05
        int today = LocalDate.now().getDayOfMonth();
        // Step counts sit in bytes 10 and 11, high byte first: 0x0141 = 321, 0x028e = 654 and
        // 0x0315 = 789.
        band(0xd1, 1, 1, 3, 2, 7, today, 10, 0x01, 11, 0x41, 13, 0x10);
        band(0xd1, 1, 2, 3, 2, 7, today, 9, 5, 10, 0x02, 11, 0x8e, 13, 0x10);
        band(0xd1, 1, 1, 3, 1, 5, 1, 7, LocalDate.now().minusDays(1).getDayOfMonth(), 9, 5, 10, 0x03, 11, 0x15, 13, 0x10);
        // Two more 0xd1 packets, for day indexes 2 and 3, carry zero in the step bytes.
        for (int day = 2; day < 4; day++) {
            band(0xd1, 5, day);
        }

        List<byte[]> written = BluetoothClient.getWritten(MAC);
        Set<String> commands = new HashSet<>();
        for (byte[] command : written.subList(before, written.size())) {
            assertTrue(Arrays.toString(command), commands.add(Arrays.toString(command)));
        }
        // The stored sum covers every day: 321 + 654 + 789 = 1764.
        assertEquals(1764, new SportStepDao(app).querySumStep());
        // The server returns yesterday's 789 and then today's two readings together as 975 (321 +
        // 654). The check is handed to await rather than asserted once.
        JobTestSupport.await(() -> "789 975".equals(serverSteps()));
        // then the band's settings: the phone's units and clock go back with the band's own switches
        byte[] settings = lastWritten(0xb8);
        assertEquals(1, settings[1]);
    }

    @Test
    public void emptyPhoneRestoresTheHistoryFromTheServer() throws Exception {
        user = JobTestSupport.signedInUser("13800000307", "secret1");
        app.setUirb(user);
        // Midnight UTC three days ago, in epoch seconds. For example, epoch day 20000 gives
        // 1728000000.
        long day = LocalDate.now().minusDays(3).toEpochDay() * 86400L;
        uploadStep(day, 1234);
        // Sleep is uploaded in hours with fractions and read back in minutes: 2.25 h gives 135 and
        // 4.75 h gives 285.
        upload("{\"dataType\":\"SLEEP\",\"t\":" + day + ",\"deepHour\":2.25,\"lightHour\":4.75,\"sleHour\":7}");

        // The phone holds no records when the home screen starts, and both records must then
        // appear from the server.
        startHome();
        JobTestSupport.await(() -> new SportStepDao(app).querySumStep() != 0);
        assertEquals(1234, new SportStepDao(app).querySumStep());
        // Turns the record time back into the phone's date key with formatDate and
        // parseDateToMillis, the key the sleep queries take.
        long date = DateUtil2.parseDateToMillis(DateUtil2.formatDate(day * 1000L));
        JobTestSupport.await(() -> new SleepDataDao(app).getTotalSleepSum(date) != 0);
        assertEquals(135, new SleepDataDao(app).getDeepSleepSum(date));
        assertEquals(285, new SleepDataDao(app).getLowSleepSum(date));
    }

    private String serverSteps() throws Exception {
        // Collects every stepValue in the server's day array, in the order returned and joined by
        // single spaces. With no records the result is an empty string.
        Matcher step = Pattern.compile("\"stepValue\":(\\d+)").matcher(JobTestSupport.post("getUserDataDayArray",
                "sessionID", user.getSessionID(), "userID", user.getUserID()).toString());
        StringBuilder steps = new StringBuilder();
        while (step.find()) {
            steps.append(steps.length() == 0 ? "" : " ").append(step.group(1));
        }
        return steps.toString();
    }

    private void uploadStep(long t, int steps) throws Exception {
        upload("{\"dataType\":\"HALFHOUR_STEP\",\"t\":" + t + ",\"span\":1800,\"stepValue\":"
                + steps + ",\"sportValue\":10,\"target\":10000}");
    }

    private void upload(String record) throws Exception {
        // The JSON is built by concatenation, so the record text goes in as is and must already be
        // valid JSON.
        String body = "{\"sessionID\":\"" + user.getSessionID() + "\",\"userID\":\"" + user.getUserID()
                + "\",\"userData\":[" + record + "]}";
        // Any result_code other than 0 fails the test before the phone is started.
        assertEquals(0, JobTestSupport.postJson("uploadHealthData", body).get("result_code").getAsInt());
    }
}
