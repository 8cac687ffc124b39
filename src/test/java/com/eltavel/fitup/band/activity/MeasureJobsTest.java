/*
 * Drives the heart-rate and blood-pressure measuring screens under Robolectric with a band set up
 * as connected. Each test presses the screen's buttons and checks the packet written to the band.
 * It then feeds a reply packet back as a band notification and asserts what the screen shows. The
 * rate tests reach the measuring screen either through the detail page's menu or by building it
 * directly. The blood-pressure test reads the saved readings back through BloodPressureDao.
 */
package com.eltavel.fitup.band.activity;

import static com.eltavel.fitup.JobTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.BloodPressureBean;
import com.eltavel.fitup.band.database.BloodPressureDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Measuring heart rate and blood pressure now on the connected band. */
@RunWith(RobolectricTestRunner.class)
public class MeasureJobsTest {
    /**
     * The band's address. setUp connects it, and every lastWritten and putNotification call in the
     * tests names it, so all of them must use the same value.
     */
    private static final String MAC = "D0:1F:22:33:44:13";

    /**
     * Runs before each test, so every test starts with this signed-in user and this band
     * connected.
     */
    @Before
    public void setUp() throws Exception {
        JobTestSupport.freshApp();
        JobTestSupport.signedInUser("13813000006", "secret1");
        JobTestSupport.connectedBand(MAC, "V08");
    }

    @Test
    public void rateMenuTestMeasuresHeartRate() {
        Intent intent = new Intent().putExtra("date", DateUtil2.getCurrentDate()).putExtra("index", 2);
        HealthDataInfoActivity info = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        // Runs the main looper's pending tasks so the page's posted work is done before its menu
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.ib_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.ib_rate_test).performClick();
        // Picking the menu entry closes the menu. Robolectric only records the intent the page
        // starts, so the test builds the measuring screen from that intent itself.
        assertFalse(menu.isShowing());
        Intent next = shadowOf(info).getNextStartedActivity();
        RateTestActivity test = Robolectric.buildActivity(RateTestActivity.class, next).setup().get();

        test.findViewById(R.id.btn_test).performClick();
        // The first press writes a two-byte packet ending in 1. lastWritten returns only the
        // newest write to this address.
        assertArrayEquals(new byte[]{(byte) 0xd0, 1}, JobTestSupport.lastWritten(MAC));
        // A reply carrying the value 72 is fed back as if the band sent it, and the screen shows
        // the value as plain text.
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0xd0, 72));
        assertEquals("72", text(test, R.id.tv_rate_value));

        // A second press on the same button writes the packet ending in 0 and sets the status to
        // the completed text.
        test.findViewById(R.id.btn_test).performClick();
        assertArrayEquals(new byte[]{(byte) 0xd0, 0}, JobTestSupport.lastWritten(MAC));
        assertEquals(test.getString(R.string.app_test_complite), text(test, R.id.tv_test_status));
    }

    @Test
    public void rateTestFailsWhenTheBandIsNotWorn() {
        RateTestActivity test = Robolectric.buildActivity(RateTestActivity.class).setup().get();
        test.findViewById(R.id.btn_test).performClick();
        // A reply value of 1 is not shown as a rate: the value stays at 0 and the status turns to
        // the failed text.
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0xd0, 1));

        assertEquals("0", text(test, R.id.tv_rate_value));
        assertEquals(test.getString(R.string.app_test_fail), text(test, R.id.tv_test_status));
    }

    @Test
    public void privateBpTestIsMeasuredAndSaved() {
        BpTestActivity test = Robolectric.buildActivity(BpTestActivity.class).setup().get();
        // Choosing private mode before pressing test sets the third byte of the written packet to
        // 1. The busy-band test leaves the mode alone and gets 0 there.
        test.findViewById(R.id.rb_private_mode).performClick();
        test.findViewById(R.id.btn_test).performClick();
        assertArrayEquals(new byte[]{(byte) 0x90, 1, 1}, JobTestSupport.lastWritten(MAC));

        // systolic 125, diastolic 75, progress 100, status 0, real progress
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0x90, 125, 75, 100, 0, 1));
        // With progress 100 and status 0 the reading is shown as systolic/diastolic, and 125/75
        // rates as normal. The screen then writes the packet again with 0 in second place, keeping
        // the mode byte.
        assertEquals("125/75", text(test, R.id.tv_bp_value));
        assertEquals(test.getString(R.string.app_bp_normal), text(test, R.id.tv_bp_status));
        assertArrayEquals(new byte[]{(byte) 0x90, 0, 1}, JobTestSupport.lastWritten(MAC));

        // Each save through the result dialog stores one row, so doing it twice on one screen
        // leaves two rows for today.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        // measured again on the same screen: the dialog saves the new reading
        test.findViewById(R.id.btn_test).performClick();
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0x90, 140, 90, 100, 0, 1));
        assertEquals(test.getString(R.string.app_bp_high), text(test, R.id.tv_bp_status));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();

        // Rows are looked up by the start of the current date in milliseconds. Index 0 holds the
        // first saved reading and index 1 the second.
        List<BloodPressureBean> saved = new BloodPressureDao(test)
                .getRecordsByDate(DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate()));
        assertEquals(2, saved.size());
        assertEquals(125, saved.get(0).getHighPressure());
        assertEquals(75, saved.get(0).getLowPressure());
        // A reading saved from this screen carries 1 in its manual flag.
        assertEquals(1, saved.get(0).getIsManual());
        assertEquals(140, saved.get(1).getHighPressure());
    }

    @Test
    public void busyBandFailsTheBpTest() {
        BpTestActivity test = Robolectric.buildActivity(BpTestActivity.class).setup().get();
        test.findViewById(R.id.btn_test).performClick();
        assertArrayEquals(new byte[]{(byte) 0x90, 1, 0}, JobTestSupport.lastWritten(MAC));

        // Status 1 with no values fails the test at once, and the screen again writes the packet
        // with 0 in second place.
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0x90, 0, 0, 0, 1, 1));
        assertEquals(test.getString(R.string.app_test_fail), text(test, R.id.tv_test_status));
        assertArrayEquals(new byte[]{(byte) 0x90, 0, 0}, JobTestSupport.lastWritten(MAC));
        // a finished test that measured nothing fails as well, with no reading to save
        test.findViewById(R.id.btn_test).performClick();
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0x90, 0, 0, 100, 0, 1));
        assertEquals(test.getString(R.string.app_test_fail), text(test, R.id.tv_test_status));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
