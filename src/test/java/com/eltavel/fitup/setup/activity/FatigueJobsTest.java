/*
 * Drives a fatigue measurement from start to finish under Robolectric. A band is faked as
 * connected and as supporting fatigue. The settings screen's first quick option opens the test
 * screen. Band notifications built by reply are fed in through BluetoothClient.putNotification,
 * and the app's writes to the band are read back with JobTestSupport.lastWritten. Results are
 * saved through the result dialog, checked in FatigueDao, and the list screen is expected to group
 * them by day; setUp gives every test a fresh app, a signed-in user and a connected band.
 */
package com.eltavel.fitup.setup.activity;

import static com.eltavel.fitup.JobTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.FatigueBean;
import com.eltavel.fitup.setup.dao.FatigueDao;
import com.eltavel.fitup.utils.DeviceSettings;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A fatigue test on the connected band, saved, and the list of past results. */
@RunWith(RobolectricTestRunner.class)
public class FatigueJobsTest {
    /**
     * The band address that all helper calls here share. The connection, the written commands and
     * the notifications are all keyed by it, so it must match across them.
     */
    private static final String MAC = "D0:1F:22:33:44:18";

    @Before
    public void setUp() throws Exception {
        JobTestSupport.freshApp();
        JobTestSupport.signedInUser("13813000008", "secret1");
        JobTestSupport.connectedBand(MAC, "V08");
    }

    /**
     * Builds a band notification whose first byte is 0xb6, the same byte the app's start and stop
     * writes begin with, followed by the progress percent and the raw reading. For example,
     * reply(50, 0) is a half-way update with no reading yet.
     */
    private static byte[] reply(int progress, int value) {
        return JobTestSupport.packet(0xb6, progress, value);
    }

    @Test
    public void fatigueOptionMeasuresSavesAndLists() {
        // the band's password check reported its functions, fatigue among them
        FunctionDeviceSupportData functions = new FunctionDeviceSupportData();
        functions.setFatigue(EFunctionStatus.SUPPORT);
        // Set before the settings screen is built, because the test expects the fatigue entry to
        // be the first quick option once the screen is up.
        DeviceSettings.getInstance().setDeviceSupportData(functions);
        DeviceSettings.getInstance().setFlagOne(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs the main looper's pending work so the quick-option pager has its pages before it is
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = settings.findViewById(R.id.vp_quick);
        // Robolectric does not lay views out by itself. Measuring and laying out the pager and
        // then the RecyclerView at 720 by 400 px makes the RecyclerView create its item views;
        // without this, getChildAt(0) would be null.
        pager.measure(0, 0);
        pager.layout(0, 0, 720, 400);
        RecyclerView options = pager.getChildAt(0).findViewById(R.id.rcy_quick_opt);
        options.measure(0, 0);
        options.layout(0, 0, 720, 400);
        options.getChildAt(0).findViewById(R.id.rl_quick_opt).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FatigueTestActivity.class.getName(), next.getComponent().getClassName());
        FatigueTestActivity test = Robolectric.buildActivity(FatigueTestActivity.class, next).setup().get();

        test.findViewById(R.id.btn_start_test).performClick();
        // Tapping start writes the two bytes 0xb6, 1 to the band. The later stop write carries 0
        // in the second byte instead.
        assertArrayEquals(new byte[]{(byte) 0xb6, 1}, JobTestSupport.lastWritten(MAC));
        BluetoothClient.putNotification(MAC, reply(50, 0));
        assertTrue(text(test, R.id.tv_test_status).endsWith(" 50%"));
        // At progress 100 the app ends the measurement, writes the stop command and shows the
        // result. For the raw reading 2, the test only requires the shown value to fall in 80 to
        // 89; it does not pin the exact mapping.
        BluetoothClient.putNotification(MAC, reply(100, 2));
        assertArrayEquals(new byte[]{(byte) 0xb6, 0}, JobTestSupport.lastWritten(MAC));
        int value = Integer.parseInt(text(test, R.id.tv_fatigue_value));
        assertTrue(value >= 80 && value < 90);

        // Saving from the dialog stores the first result. The second run opens a new dialog, which
        // getLatestDialog then returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        // tested again on the same screen: the dialog saves the new value
        test.findViewById(R.id.btn_start_test).performClick();
        BluetoothClient.putNotification(MAC, reply(100, 4));
        int again = Integer.parseInt(text(test, R.id.tv_fatigue_value));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        // getAll is expected to return results oldest first, so index 0 is the first run and index
        // 1 the second.
        List<FatigueBean> saved = new FatigueDao(test).getAll();
        assertEquals(value, saved.get(0).getValue());
        assertEquals(again, saved.get(1).getValue());

        test.findViewById(R.id.ib_fatigu_list).performClick();
        FatigueListActivity list = Robolectric.buildActivity(FatigueListActivity.class,
                shadowOf(test).getNextStartedActivity()).setup().get();
        // Both results are taken on the same day, so the list is expected to hold one day entry
        // containing two readings.
        assertEquals(1, list.fatigueDays.size());
        assertEquals(2, list.fatigueDays.get(0).getDatas().size());
    }

    @Test
    public void zeroFatigueIsAnInvalidTest() {
        // A reading of 0 at 100% progress counts as an invalid test. The status text shows the
        // invalid message and no save dialog appears, so nothing can be stored.
        FatigueTestActivity test = Robolectric.buildActivity(FatigueTestActivity.class).setup().get();
        test.findViewById(R.id.btn_start_test).performClick();
        BluetoothClient.putNotification(MAC, reply(100, 0));

        assertEquals(test.getString(R.string.app_fatigue_test_invalid), text(test, R.id.tv_test_status));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
