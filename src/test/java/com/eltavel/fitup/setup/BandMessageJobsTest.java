/*
 * Checks that phone events reach a connected band by comparing what was written to the band's
 * Bluetooth address before and after each event. connected() signs in with the band attached and
 * records in before how many writes the connection already made. sentSince() joins only the later
 * writes into one string, so a text search sees the event's traffic and not the handshake. Each
 * test raises one event (a ringing-phone broadcast, an SMS broadcast, or a notification posted to
 * NotifycationService), calls idle(), and searches that string.
 */
package com.eltavel.fitup.setup;

import static com.eltavel.fitup.band.home.BandJobsTest.MAC;
import static com.eltavel.fitup.band.home.BandJobsTest.band;
import static com.eltavel.fitup.band.home.BandJobsTest.connectedHome;
import static com.eltavel.fitup.band.home.BandJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.common.MyApplication;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * With the band connected and its reminders on, an incoming call, an SMS and an app
 * notification reach the band.
 */
@RunWith(RobolectricTestRunner.class)
public class BandMessageJobsTest {
    MyApplication app;
    /**
     * Index into the band's write log where the test's own traffic begins. It must be read again
     * whenever more setup traffic is written, as the phone-reminder test does.
     */
    int before;

    @Before
    public void setUp() throws Exception {
        app = JobTestSupport.freshApp();
    }

    private void connected(String username) throws Exception {
        connectedHome(app, username);
        before = BluetoothClient.getWritten(MAC).size();
    }

    /** What was written to the band since it connected, as one byte string. */
    private String sentSince() {
        List<byte[]> written = BluetoothClient.getWritten(MAC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = before; i < written.size(); i++) {
            out.write(written.get(i), 0, written.get(i).length);
        }
        // ISO-8859-1 maps every byte to exactly one char, so any byte sequence converts without
        // replacement characters, and ASCII digits and letters stay findable with contains.
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private void ring(String number) {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's call state is set before the broadcast, so a receiver that asks
        // TelephonyManager for the state while handling it sees a ringing phone.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        idle();
    }

    @Test
    public void incomingCallShowsOnTheBand() throws Exception {
        connected("13800000501");
        ring("10086");
        assertTrue(sentSince().contains("10086"));
    }

    @Test
    public void incomingCallStaysOffTheBandWhenItsPhoneReminderIsOff() throws Exception {
        connected("13800000502");
        // The band call is followed by a fresh baseline so that its own writes are not counted.
        // After it the ring must write nothing at all, hence the comparison with the empty string
        // rather than a check for a missing number.
        band(0xad, 2, 2, 3, 1, 19, 1);
        before = BluetoothClient.getWritten(MAC).size();
        ring("10086");
        assertEquals("", sentSince());
    }

    @Test
    public void incomingSmsShowsOnTheBand() throws Exception {
        connected("13800000503");
        // SMS-DELIVER from 10086, GSM 7-bit text "hi"
        byte[] pdu = hex("000405810180F600006221144100000002E834");
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp"));
        idle();
        assertTrue(sentSince().contains("10086"));
    }

    @Test
    public void appNotificationShowsOnTheBand() throws Exception {
        connected("13800000504");
        Notification notification = new Notification();
        notification.tickerText = "Bob:at 10:30";
        StatusBarNotification posted = new StatusBarNotification("com.example.chat", "com.example.chat", 1, null, 0, 0,
                notification, UserHandle.getUserHandleForUid(0), null, 0L);
        // The service is built through Robolectric so that its create step runs.
        // onNotificationPosted is then called directly instead of arriving through the system's
        // listener binding.
        Robolectric.buildService(NotifycationService.class).create().get().onNotificationPosted(posted);
        idle();
        assertTrue(sentSince().contains("Bob"));
        // Name and message are checked separately, so the test holds whether the ticker text is
        // sent whole or split at its colon.
        assertTrue(sentSince().contains("at 10:30"));
    }

    /**
     * Reads two hex digits per byte, so a trailing odd digit is dropped because length / 2
     * truncates: "0A1" gives one byte. parseInt with radix 16 returns 0 to 255, and the byte cast
     * wraps values above 127 to negatives, so "F6" becomes -10.
     */
    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
