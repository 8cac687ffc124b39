package com.eltavel.fitup.setup.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * B1, finding the band: the scan screen shows the band type in range, and a tap on its page opens
 * the type screen, which lists the band of that type.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanActivityTest {
    private static final String MAC = "D0:1F:22:33:44:66";

    @Before
    public void band() {
        BluetoothClient.reset();
        BluetoothClient.putDevice(MAC, "V08", -55);
        BluetoothClient.putDevice("D0:1F:22:33:44:77", "V11", -70);
    }

    @Test
    public void tapOnTheBandsPageListsTheBand() {
        Intent scan = new Intent().putExtra("type", 0);
        DeviceScanActivity activity = Robolectric.buildActivity(DeviceScanActivity.class, scan).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.deviceList.size());
        assertEquals("v08", activity.deviceList.get(0).getTypeName());

        activity.deviceStackView.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceTypeInfoActivity.class.getName(), next.getComponent().getClassName());

        DeviceTypeInfoActivity typeInfo = Robolectric.buildActivity(DeviceTypeInfoActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, typeInfo.results.size());
        assertEquals(MAC, typeInfo.results.get(0).getAddress());
    }
}
