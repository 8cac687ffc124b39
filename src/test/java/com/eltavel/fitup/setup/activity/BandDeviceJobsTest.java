/*
 * Robolectric tests of a connected band's device jobs, built on BandJobsTest's helpers.
 * connectedHome signs a user in and connects the band on the home screen, band plays a
 * notification from the band, and idle runs the main looper. lastWritten returns the last packet
 * written that starts with a given byte. Each test gets a fresh application from setUp, and the
 * last test skips connectedHome to check that nothing is sent when no band has been checked.
 */
package com.eltavel.fitup.setup.activity;

import static com.eltavel.fitup.band.home.BandJobsTest.MAC;
import static com.eltavel.fitup.band.home.BandJobsTest.band;
import static com.eltavel.fitup.band.home.BandJobsTest.connectedHome;
import static com.eltavel.fitup.band.home.BandJobsTest.idle;
import static com.eltavel.fitup.band.home.BandJobsTest.lastWritten;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.services.BlueToothConnectService;
import com.eltavel.fitup.utils.PrefsUtils;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * With a connected band: the first-bind guide's switches, the device screen's
 * disconnect, and the settings screen, opened from home, with the band row and its battery.
 */
@RunWith(RobolectricTestRunner.class)
public class BandDeviceJobsTest {
    MyApplication app;

    @Before
    public void setUp() throws Exception {
        app = JobTestSupport.freshApp();
    }

    @Test
    public void settingsShowsTheConnectedBandAndItsBattery() throws Exception {
        // Each test passes its own number to connectedHome, which keeps the users of the tests
        // apart.
        MainActivity home = connectedHome(app, "13800000401");
        View pop = home.findViewById(R.id.btn_pop);
        assertTrue(pop.isShown());
        // The home screen's pop button shows once a band is connected, and it opens the settings
        // screen that lists the band by name.
        pop.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        idle();
        assertEquals("V08", ((TextView) settings.findViewById(R.id.tv_connect_device_name)).getText().toString());

        // After the band's 0xa8 notification, the power icon is identified by the resource its
        // bitmap was created from, since the drawable carries no id of its own.
        band(0xa8, 4, 3);
        ImageView power = settings.findViewById(R.id.iv_power);
        assertEquals(R.mipmap.setting_power_75,
                shadowOf(((BitmapDrawable) power.getDrawable()).getBitmap()).getCreatedFromResId());
    }

    @Test
    public void disconnectOnTheDeviceScreenForgetsTheBand() throws Exception {
        connectedHome(app, "13800000402");
        DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        idle();

        device.findViewById(R.id.rl_disconnect).performClick();
        idle();

        // Masking with 0xff turns the signed byte back into 0xf2 before it is compared with the
        // int.
        assertEquals(0xf2, lastWritten(0xf2)[0] & 0xff);
        assertFalse(PrefsUtils.isAutoConnect(app));
        assertFalse(app.getMyDevices().isConnect());
        assertTrue(device.isFinishing());
        // Started services are drained in order until one carries cmd "disconnect". If none was
        // started, the queue runs out, getNextStartedService returns null, and the test ends with
        // an exception.
        Intent service;
        do {
            service = shadowOf(device).getNextStartedService();
        } while (!"disconnect".equals(service.getStringExtra("cmd")));
        assertEquals(BlueToothConnectService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void guideSwitchTurnsOnTheBandsHeartRateDetection() throws Exception {
        connectedHome(app, "13800000403");
        FunctionGuideActivity guide = Robolectric.buildActivity(FunctionGuideActivity.class).setup().get();
        idle();

        guide.findViewById(R.id.rl_hr_auto_detection).performClick();
        idle();

        // lastWritten(0xb8) picks the custom-settings packet even if other writes came after it;
        // bytes 1 and 4 must both be 1.
        byte[] settings = lastWritten(0xb8);
        assertEquals(1, settings[1]);
        assertEquals(1, settings[4]);
    }

    @Test
    public void guideSwitchWithoutACheckedBandSendsNothing() throws Exception {
        // There is no connectedHome here, so the guide has no checked band: the click must toast
        // the failure and leave the written list for MAC empty.
        FunctionGuideActivity guide = Robolectric.buildActivity(FunctionGuideActivity.class).setup().get();

        guide.findViewById(R.id.rl_hr_auto_detection).performClick();

        assertEquals(0, BluetoothClient.getWritten(MAC).size());
        assertEquals(guide.getString(R.string.app_setting_fail), JobTestSupport.toastText());
    }
}
