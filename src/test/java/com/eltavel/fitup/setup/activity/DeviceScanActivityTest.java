/*
 * Tests binding a band under Robolectric, with BluetoothClient given fake devices in range. The
 * scan screen lists the devices; a tap on its first page starts DeviceTypeInfoActivity, which each
 * test builds from that started intent. tapBandAndReply then clicks the listed band and injects
 * the band's password reply. The device number in that reply decides the outcome: 221 makes the
 * band current and opens the function guide, while 7 leads to a write to the band and nothing
 * saved. The main looper is idled after each step so posted scan and notification work runs before
 * the asserts.
 */
package com.eltavel.fitup.setup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.support.v7.widget.RecyclerView;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.PrefsUtils;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Binding the band: the scan screen shows the band type in range, a tap on its page opens the
 * type screen listing the band of that type, and a tap on the band connects it; once the band
 * accepts the password it is the app's current band and the function guide opens; a band whose
 * device number the app does not support is disconnected.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanActivityTest {
    /**
     * The address of the V08 band the tests bind; the V11 device exists only as a second type in
     * range.
     */
    private static final String MAC = "D0:1F:22:33:44:66";

    @Before
    public void band() throws Exception {
        JobTestSupport.freshApp();
        // Signal strength -55 for the V08 band and -70 for the V11 one; both are in range.
        BluetoothClient.putDevice(MAC, "V08", -55);
        BluetoothClient.putDevice("D0:1F:22:33:44:77", "V11", -70);
    }

    @Test
    public void tapOnTheBandsPageListsTheBand() {
        Intent scan = new Intent().putExtra("type", 0);
        DeviceScanActivity activity = Robolectric.buildActivity(DeviceScanActivity.class, scan).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Both devices appear in deviceList, the first with the type name "v08".
        assertEquals(2, activity.deviceList.size());
        assertEquals("v08", activity.deviceList.get(0).getTypeName());

        activity.deviceStackView.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceTypeInfoActivity.class.getName(), next.getComponent().getClassName());

        DeviceTypeInfoActivity typeInfo = Robolectric.buildActivity(DeviceTypeInfoActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The type screen lists only the V08 band, not the V11 one.
        assertEquals(1, typeInfo.results.size());
        assertEquals(MAC, typeInfo.results.get(0).getAddress());

        tapBandAndReply(typeInfo, 221);

        assertEquals(MAC, ((MyApplication) typeInfo.getApplication()).getMyDevices().getMac());
        assertEquals(FunctionGuideActivity.class.getName(), shadowOf(typeInfo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bandOfAnUnsupportedNumberIsDisconnected() {
        Intent typeIntent = new Intent().putExtra("type", 0);
        DeviceScanActivity activity = Robolectric.buildActivity(DeviceScanActivity.class, typeIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.deviceStackView.getChildAt(0).performClick();
        DeviceTypeInfoActivity typeInfo = Robolectric.buildActivity(DeviceTypeInfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        tapBandAndReply(typeInfo, 7);

        // The first byte last written to the band, masked with 0xff to read it as 0 to 255, must
        // be 0xf2 (242).
        assertEquals(0xf2, JobTestSupport.lastWritten(MAC)[0] & 0xff);
        // No MAC was saved for the app, and no next screen was started.
        assertEquals("", PrefsUtils.getMac(typeInfo));
        assertNull(shadowOf(typeInfo).getNextStartedActivity());
    }

    /** A tap on the listed band connects it; the band answers the password with status 1 (checked). */
    private static void tapBandAndReply(DeviceTypeInfoActivity typeInfo, int deviceNumber) {
        RecyclerView list = typeInfo.findViewById(R.id.rcy_device);
        // The list is measured and laid out by hand on a 720 by 1280 area so it has a row to
        // click.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).findViewById(R.id.rl_scan_device).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The packet carries status 1 as the password answer, and the given device number as its
        // last value.
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0xa1, 0, 0, 1, 0, deviceNumber));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
