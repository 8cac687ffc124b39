/*
 * Robolectric tests for the step ranking with likes, the profile's QR code screen and binding the
 * band on WeRunActivity. Before each test the app is reset, a new account is signed in on the test
 * server and set as the application's user, so every test starts with a known user. The ranking
 * test uploads today's steps for three accounts through postJson, serves two of them as phone
 * contacts from a fake provider, then reads RankActivity's list and checks a like on the server
 * and on a rebuilt screen. The QR test follows each started intent from the profile through the
 * scanner to QrCodeActivity and checks the saved image, and the last two tests compare a bind
 * click with and without a connected band.
 */
package com.eltavel.fitup.setup.activity;

import static com.eltavel.fitup.JobTestSupport.text;
import static com.eltavel.fitup.JobTestSupport.await;
import static com.eltavel.fitup.setup.activity.CareJobsTest.otherUser;
import static com.eltavel.fitup.setup.activity.CareJobsTest.postJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.PrefsUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** H8 to H10: the step ranking and likes, my QR code, WeChat Sport. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * Counts the accounts signed in across the tests in this class so each one gets its own phone
     * number; the first test signs in as "1380000" + 6001, the second as "1380000" + 6002.
     */
    private static int accounts;
    private UserInfoResultBean me;
    /**
     * The signed-in user as userID then sessionID, the form postJson and daySteps take for a user.
     */
    private String[] mine;

    @Before
    public void setUp() throws Exception {
        JobTestSupport.freshApp();
        // The pre-increment makes the counter 1 before it is added, so no account ever ends in
        // 6000.
        me = JobTestSupport.signedInUser("1380000" + (6000 + ++accounts), "secret1");
        mine = new String[]{me.getUserID(), me.getSessionID()};
        ((MyApplication) RuntimeEnvironment.getApplication()).setUirb(me);
    }

    /**
     * Posts {"data":[{"datestr":today,"steps":steps}]} to uploadDayData as the given user; the
     * date is today's, the same one the like query below asks for, so the ranking sees these
     * steps.
     */
    private static void daySteps(String[] user, int steps) throws Exception {
        JsonObject day = new JsonObject();
        day.addProperty("datestr", DateUtil2.getCurrentDate());
        day.addProperty("steps", steps);
        JsonArray data = new JsonArray();
        data.add(day);
        JsonObject body = new JsonObject();
        body.add("data", data);
        postJson("uploadDayData", user, body);
    }

    @Test
    public void contactsRankedByStepsAndLiked() throws Exception {
        // Two other accounts whose phone numbers match the contacts served below, which is how the
        // ranking links them to this user.
        String[] lee = otherUser("13800006101", "Lee");
        String[] mia = otherUser("13800006102", "Mia");
        daySteps(lee, 8000);
        daySteps(mia, 3000);
        daySteps(mine, 5000);
        // The second number is written with spaces, yet the test still expects that account
        // ranked, so spacing in a contact's number must not stop the match.
        AddCareJobsTest.PhoneContacts.people = new String[][]{{"Lee", "13800006101"}, {"Mia", "138 0000 6102"}};
        // Registers the fake contacts provider under the contacts authority, so the screen's
        // contacts query reaches these rows; the permission granted next lets it read them.
        Robolectric.setupContentProvider(AddCareJobsTest.PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        RecyclerView list = rank.findViewById(R.id.rcy_rank);
        // The list loads from the server off the main thread, so the test waits until careList
        // holds all three accounts before reading rows.
        await(() -> rank.careList.size() == 3);
        // The asserted rows show the layout: row 0 is this user's own figure, 5000, and rows 1 to
        // 3 are careList by steps from most to least, 8000, 5000, 3000, which puts the 3000-step
        // contact at row 3.
        assertEquals("5000", text(JobTestSupport.row(list, 0), R.id.tv_step_num));
        assertEquals("Lee", text(JobTestSupport.row(list, 1), R.id.tv_name));
        assertEquals("8000", text(JobTestSupport.row(list, 1), R.id.tv_step_num));
        assertEquals("Mia", text(JobTestSupport.row(list, 3), R.id.tv_name));

        // A like on the top-ranked contact shows at once on the row, before any server answer.
        JobTestSupport.row(list, 1).findViewById(R.id.ib_like).performClick();
        assertEquals("1", text(JobTestSupport.row(list, 1), R.id.tv_like_num));
        JsonObject query = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(lee[0]);
        query.add("queryUserIDs", ids);
        query.addProperty("datestr", DateUtil2.getCurrentDate());
        // Polls queryUser for that contact until the server counts the like, proving the tap was
        // sent and not only drawn.
        await(() -> postJson("queryUser", mine, query).getAsJsonArray("data").get(0).getAsJsonObject().get("likes").getAsInt() == 1);
        // A new RankActivity reads the likes from the server; careList's first entry is the
        // 8000-step contact, so its count of 1 proves the like was kept.
        RankActivity again = Robolectric.buildActivity(RankActivity.class).setup().get();
        RecyclerView reloaded = again.findViewById(R.id.rcy_rank);
        await(() -> again.careList.size() == 3 && again.careList.get(0).getLikes() == 1);
        assertEquals("1", text(JobTestSupport.row(reloaded, 1), R.id.tv_like_num));
    }

    @Test
    public void myCodeFromTheProfileIsShownAndSaved() throws Exception {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The QR button on the profile starts the scanner rather than the code screen; the test
        // follows the started intent into CaptureActivity.
        profile.findViewById(R.id.ib_qr_code).performClick();
        Intent scan = shadowOf(profile).getNextStartedActivity();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The scanner's layout is reached by position: the first child of the content view, and
        // its third child is the control that opens this user's own code.
        LinearLayout root = (LinearLayout) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(2).performClick();
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), next.getComponent().getClassName());

        QrCodeActivity code = Robolectric.buildActivity(QrCodeActivity.class, next).setup().get();
        assertEquals(me.getUserinfo().getName(), text(code.getWindow().getDecorView(), R.id.tv_name));
        // The code image must be a BitmapDrawable with a bitmap, so a generated code was set on
        // the view.
        assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap());
        // A long press on the code's area opens a dialog whose save entry writes the image.
        code.findViewById(R.id.rl_content).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_qr_code).performClick();

        // The saved image goes to WoFit/QrCode.png under external storage and must be non-empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "WoFit/QrCode.png").length() > 0);
        assertEquals(code.getString(R.string.app_save_qr_code_success), JobTestSupport.toastText());
    }

    @Test
    public void bandBoundToWechatSport() throws Exception {
        // A band marked connected is set as the application's device, which is what the bind click
        // reads.
        Devices band = new Devices();
        band.setMac("D0:1F:22:33:44:88");
        band.setConnect(true);
        ((MyApplication) RuntimeEnvironment.getApplication()).setMyDevices(band);

        WeRunActivity weRun = Robolectric.buildActivity(WeRunActivity.class).setup().get();
        Button bind = weRun.findViewById(R.id.btn_bind);
        bind.performClick();

        // The bind result is stored in preferences asynchronously, so the test waits until the
        // stored MAC is this band's before checking the button.
        await(() -> "D0:1F:22:33:44:88".equals(PrefsUtils.getWeRunMac(weRun)));
        assertEquals(weRun.getString(R.string.app_binded), bind.getText().toString());
        // After a bind the button reads as bound and is disabled so it cannot be pressed again.
        assertFalse(bind.isEnabled());
        assertEquals(weRun.getString(R.string.app_bind_success), JobTestSupport.toastText());
    }

    @Test
    public void wechatSportNeedsConnectedBand() {
        // Here setConnect is never called, and the test expects the bind click to leave everything
        // as it was.
        Devices band = new Devices();
        band.setMac("D0:1F:22:33:44:89");
        ((MyApplication) RuntimeEnvironment.getApplication()).setMyDevices(band);
        WeRunActivity weRun = Robolectric.buildActivity(WeRunActivity.class).setup().get();
        Button bind = weRun.findViewById(R.id.btn_bind);

        bind.performClick();

        assertTrue(bind.isEnabled());
        assertEquals(weRun.getString(R.string.app_bind), bind.getText().toString());
        // Either null or an empty string counts as no band stored for WeRun.
        assertTrue(PrefsUtils.getWeRunMac(weRun) == null || PrefsUtils.getWeRunMac(weRun).isEmpty());
    }
}
