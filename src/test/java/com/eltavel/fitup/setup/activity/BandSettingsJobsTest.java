package com.eltavel.fitup.setup.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.model.BleGattProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * D1 to D15, the band settings: each job starts on the band page (DeviceActivity) of a connected
 * band that has accepted its password, as a user reaches it; the band is played through the BLE
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsJobsTest {
    private static final String MAC = "D0:1F:22:33:44:55";
    /** Function bits of the 0xA7 reply, as VPOperateManager reads them. */
    private static final int ALARM2 = 1, BP = 1 << 3, CAMERA = 1 << 4, COUNT_DOWN = 1 << 5, HEART_WARNING = 1 << 9,
            LONG_SEAT = 1 << 12, SCREEN_LIGHT = 1 << 15, SCREEN_STYLE = 1 << 16;

    private MyApplication app;

    @Before
    public void connectedBand() throws Exception {
        JobTestSupport.freshApp();
        DeviceSettings.getInstance().reset();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        BluetoothClient.putDevice(MAC, "V08", -55);
        VPOperateManager.getMangerInstance(app).connectDevice(MAC, new IConnectResponse() {
            @Override
            public void connectState(int code, BleGattProfile profile, boolean isOadModel) {
            }
        }, new INotifyResponse() {
            @Override
            public void notifyState(int state) {
            }
        });
        Devices device = new Devices();
        device.setMac(MAC);
        device.setName("V08");
        device.setConnect(true);
        app.setMyDevices(device);
    }

    /** The band page opens and the band accepts the password and reports its functions. */
    private DeviceActivity bandPage(int functions) {
        DeviceActivity page = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        idle();
        // password checked, device number 221, firmware 1.2.3
        band(0xa1, 0, 0, 1, 0, 221, 1, 2, 3, 4);
        band(0xa7, functions & 0xff, functions >> 8 & 0xff, functions >> 16 & 0xff, 20, 10, 7, 3, 4);
        return page;
    }

    /** The screen a click on the page's view opens. */
    private <T extends Activity> T open(Activity page, int id, Class<T> screen) {
        page.findViewById(id).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    private static void band(int... values) {
        byte[] packet = new byte[20];
        for (int i = 0; i < values.length; i++) {
            packet[i] = (byte) values[i];
        }
        BluetoothClient.putNotification(MAC, packet);
        idle();
    }

    private static byte[] lastWritten() {
        List<byte[]> written = BluetoothClient.getWritten(MAC);
        return written.get(written.size() - 1);
    }

    private static byte[] head(byte[] packet, int length) {
        return Arrays.copyOf(packet, length);
    }

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's own toast (BaseActivity's toast view). */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void d1BandPageShowsInfoAndOnlyTheFunctionsTheBandReports() {
        DeviceActivity page = bandPage(HEART_WARNING | COUNT_DOWN);

        assertEquals("[221]", text(page, R.id.tv_device_num));
        assertEquals("01.02.03", text(page, R.id.tv_firmware_version));
        assertEquals("[" + MAC + "]", text(page, R.id.tv_mac));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_rate_remind).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_timer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_clock_remind).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_private_bp).getVisibility());
        // the page reads the heart-rate warning and the countdown of the band
        List<byte[]> written = BluetoothClient.getWritten(MAC);
        assertTrue(written.stream().anyMatch(w -> w[0] == (byte) 0xac));
        assertTrue(written.stream().anyMatch(w -> w[0] == (byte) 0xb2));
    }

    @Test
    public void d2AlarmsReadFromTheBandAreListedAndANewOneIsWritten() {
        ClockSettingActivity clocks = open(bandPage(ALARM2), R.id.rl_clock_remind, ClockSettingActivity.class);
        assertArrayEquals(bytes(0xb9, 2), head(lastWritten(), 2));
        // the band holds one alarm: id 1, 07:30, on, every day, scene 0 (a full read, its own CRC)
        band(0xb9, 1, 1, 1, 2, 1, 7, 30, 1, 0x7f, 0, 0, 0, 0, 0, 0, 0, 0, 0x12, 0x34);
        assertEquals(1, clocks.alarmAdapter.getItemCount());
        assertEquals(7, clocks.alarms.get(0).getAlarmHour());

        AddClockActivity add = open(clocks, R.id.ib_add_clock, AddClockActivity.class);
        add.findViewById(R.id.btn_add_clock_save).performClick();
        // set, id 2 (the next free one), switched on
        byte[] written = lastWritten();
        assertArrayEquals(bytes(0xb9, 1, 2), head(written, 3));
        assertEquals(1, written[5]);
        band(0xb9, 1, 1, 1, 1, 2, written[3], written[4], 1, 0, 0);
        assertTrue(add.isFinishing());
        assertEquals(2, VPOperateManager.getMangerInstance(app).getAlarm2List().size());
    }

    @Test
    public void d3EventRemindersListTheBandsTaggedAlarmsAndANewOneNeedsATag() {
        EventRemindActivity events = open(bandPage(ALARM2), R.id.rl_event_remind, EventRemindActivity.class);
        // one clock alarm (scene 0) and one event reminder (scene 4)
        band(0xb9, 1, 1, 2, 2, 1, 7, 30, 1, 0x7f, 0, 0, 0, 0, 0, 0, 0, 0, 0x12, 0x34);
        band(0xb9, 1, 2, 2, 2, 2, 9, 0, 1, 0x7f, 4, 0, 0, 0, 0, 0, 0, 0, 0x12, 0x34);
        assertEquals(1, events.alarms.size());
        assertEquals(4, events.alarms.get(0).getScene());

        AddEventRemindActivity add = open(events, R.id.ib_add_clock, AddEventRemindActivity.class);
        int writes = BluetoothClient.getWritten(MAC).size();
        add.findViewById(R.id.btn_add_clock_save).performClick();
        assertEquals(app.getString(R.string.app_screen_empty), toast());
        assertEquals(writes, BluetoothClient.getWritten(MAC).size());

        add.findViewById(R.id.rl_tag).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_tag1).performClick();
        add.findViewById(R.id.rl_repeat).performClick();
        RecyclerView repeat = ShadowDialog.getLatestDialog().findViewById(R.id.rcy_repeat);
        repeat.measure(0, 0);
        repeat.layout(0, 0, 720, 1280);
        repeat.getChildAt(2).findViewById(R.id.rl_repeat).performClick();
        add.findViewById(R.id.btn_add_clock_save).performClick();
        // set, id 3, on, every day (0x7f), scene 1
        byte[] written = lastWritten();
        assertArrayEquals(bytes(0xb9, 1, 3), head(written, 3));
        assertArrayEquals(bytes(1, 0x7f, 1), Arrays.copyOfRange(written, 5, 8));
    }
}
