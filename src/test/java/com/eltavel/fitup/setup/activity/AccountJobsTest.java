/*
 * Drives the account screens against the test server reached through JobTestSupport. Each test
 * builds an activity with Robolectric, types into its fields with type(), clicks screen and dialog
 * buttons, and then checks toasts, the next started activity and the server's state. signIn()
 * posts a sign-in request and returns its result_code, so registrations and password changes are
 * proved by what the server accepts, not by the UI alone. awaitNext() waits for navigation that
 * follows network replies. fillIn() walks the five-page quick setup shared by the visitor and
 * signed-in cases. Every test starts from JobTestSupport.freshApp().
 */
package com.eltavel.fitup.setup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.UserInfoDao;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.setup.dao.WeightDao;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.ScreenUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Registering with a verification code, resetting a password, the
 * first-run body profile (visitor and signed-in) and signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private MyApplication app;

    @Before
    public void freshApp() throws Exception {
        app = JobTestSupport.freshApp();
    }

    /**
     * The code the server sent registers the e-mail once the privacy notice is agreed to; the
     * success screen leads to login, where the new password signs in.
     */
    @Test
    public void registerWithCode() throws Exception {
        RegigerActivity reg = Robolectric.buildActivity(RegigerActivity.class,
                new Intent().putExtra("flag", false)).setup().get();
        type(reg, R.id.et_account, "rex.j11@example.com");
        reg.findViewById(R.id.btn_send_ver_code).performClick();
        // The button turning disabled marks that the code request has been handled. Only after
        // that can getIssuedCode on the next line return the code the server issued for this
        // e-mail.
        JobTestSupport.await(() -> !reg.sendCodeButton.isEnabled());
        type(reg, R.id.et_ver_code, JobTestSupport.server().getIssuedCode("rex.j11@example.com"));
        type(reg, R.id.et_pwd, "secret5");
        type(reg, R.id.et_check_pwd, "secret5");
        reg.findViewById(R.id.btn_reg).performClick();
        // Registering first opens the privacy notice. The request is only submitted after its yes
        // button is clicked, so every register click in these tests is followed by this dialog
        // click.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        Intent next = awaitNext(reg);
        assertEquals(RegSuccessActivity.class.getName(), next.getComponent().getClassName());
        // Across these tests, 0 follows a successful registration or a new password, 2 follows a
        // refused registration, and 3 follows an old password after a reset.
        assertEquals(0, signIn("rex.j11@example.com", "secret5"));
        RegSuccessActivity success = Robolectric.buildActivity(RegSuccessActivity.class, next).setup().get();
        success.findViewById(R.id.btn_go_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    /** Refused registrations: passwords that differ, then a code the server did not send. */
    @Test
    public void registerRefused() throws Exception {
        RegigerActivity reg = Robolectric.buildActivity(RegigerActivity.class,
                new Intent().putExtra("flag", false)).setup().get();
        type(reg, R.id.et_account, "rory.j11@example.com");
        type(reg, R.id.et_ver_code, "123");
        type(reg, R.id.et_pwd, "secret5");
        type(reg, R.id.et_check_pwd, "secret6");
        reg.findViewById(R.id.btn_reg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The password mismatch is caught on the phone: the toast is already there right after the
        // click, with no await, unlike the server refusal below.
        assertEquals(reg.getString(R.string.app_check_pwd_error), JobTestSupport.toastText());

        type(reg, R.id.et_check_pwd, "secret5");
        reg.findViewById(R.id.btn_reg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // With the passwords now equal, the request reaches the server, which refuses the code
        // "123" because it never issued it. The toast arrives after the reply, hence the await.
        JobTestSupport.await(() -> reg.getString(R.string.app_reg_fail).equals(JobTestSupport.toastText()));
        assertNull(shadowOf(reg).getNextStartedActivity());
        // Result 2 confirms that the refused registration created no account.
        assertEquals(2, signIn("rory.j11@example.com", "secret5"));
    }

    /** A wrong code is refused; the code the server sent sets the new password. */
    @Test
    public void resetForgottenPassword() throws Exception {
        // The account exists first with the old password, so the reset has something to replace
        // and old6 can be checked afterwards.
        JobTestSupport.signedInUser("13811000006", "old6");
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        type(reset, R.id.et_account, "13811000006");
        reset.findViewById(R.id.btn_send_ver_code).performClick();
        JobTestSupport.await(() -> !reset.sendCodeButton.isEnabled());
        // "x" is never an issued code, so the first submit must fail and leave the password as it
        // was.
        type(reset, R.id.et_ver_code, "x");
        type(reset, R.id.et_pwd, "new6");
        reset.findViewById(R.id.btn_submit).performClick();
        JobTestSupport.await(() -> reset.getString(R.string.app_reset_pwd_fail).equals(JobTestSupport.toastText()));

        type(reset, R.id.et_ver_code, JobTestSupport.server().getIssuedCode("13811000006"));
        reset.findViewById(R.id.btn_submit).performClick();
        assertEquals(ResetPwdSuccessActivity.class.getName(), awaitNext(reset).getComponent().getClassName());
        // After the reset, the old password is rejected with 3 and the new one accepted with 0.
        assertEquals(3, signIn("13811000006", "old6"));
        assertEquals(0, signIn("13811000006", "new6"));
    }

    /** Visitor: the profile chosen on the five pages is kept as the visitor's, then the scan. */
    @Test
    public void quickSetupAsVisitor() throws Exception {
        QuickSetupActivity setup = Robolectric.buildActivity(QuickSetupActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        // With type 0 the profile is kept locally, in VisitDao and WeightDao, and nothing is sent
        // to the server.
        fillIn(setup);

        VisitInfo visitor = new VisitDao(app).loadVisit();
        assertEquals("MALE", visitor.getGendor());
        assertEquals("1990-06-15", visitor.getBirthday());
        assertEquals(170f, visitor.getHeight(), 0f);
        assertEquals("#f6d794", visitor.getSkin());
        // No page in fillIn changes the weight, so 50 is the value the setup saves when the weight
        // page is passed untouched.
        assertEquals(50f, new WeightDao(app).getWeightList().get(0).getWeight(), 0f);
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(DeviceScanActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    /** Signed in: the profile and the weight reach the server, then the scan opens. */
    @Test
    public void quickSetupSignedIn() throws Exception {
        UserInfoResultBean user = JobTestSupport.signedInUser("13811000008", "secret8");
        // Gender is cleared on the signed-in user before the screen opens, so the MALE found on
        // the server afterwards can only come from this run's choice.
        user.getUserinfo().setGender(null);
        app.setUirb(user);
        QuickSetupActivity setup = Robolectric.buildActivity(QuickSetupActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        fillIn(setup);

        assertEquals(DeviceScanActivity.class.getName(), awaitNext(setup).getComponent().getClassName());
        // The profile is read back from the server with this user's session, so the check covers
        // what was uploaded. The local copy is checked separately just below.
        JsonObject info = JobTestSupport.post("getUserinfo", "sessionID", user.getSessionID(),
                "userID", user.getUserID()).getAsJsonObject("userinfo");
        assertEquals("MALE", info.get("gender").getAsString());
        assertEquals("#f6d794", info.get("skinColor").getAsString());
        assertEquals(170f, info.get("height").getAsFloat(), 0f);
        assertEquals("MALE", new UserInfoResultDao(app).get().getUserinfo().getGender());
        // the weight goes up beside the profile, so it may land after the scan has opened
        JobTestSupport.await(() -> ProfileJobsTest.serverWeights(user).size() == 1);
        assertEquals(50f, ProfileJobsTest.serverWeights(user).get(0).getAsJsonObject().get("weight").getAsFloat(), 0f);
    }

    /** Confirming sign-out clears the stored user, session, band and settings and opens login. */
    @Test
    public void signOut() throws Exception {
        UserInfoResultBean user = JobTestSupport.signedInUser("13811000010", "secret10");
        // Everything sign-out should clear is set first, so each assertion below checks a value
        // that was really present beforehand.
        new UserInfoDao(app).saveUser("13811000010", "secret10");
        app.setUirb(user);
        Devices band = new Devices();
        band.setMac("D0:1F:22:33:44:10");
        app.setMyDevices(band);
        PrefsUtils.setAutoConnect(app, true);
        PrefsUtils.setDevicePwd(app, "1234");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.rl_exit_login).performClick();
        // the notice's right-hand button, which the screen labels Yes
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();

        assertNull(new UserInfoDao(app).getUser());
        assertNull(new UserInfoResultDao(app).get());
        assertNull(app.getUirb());
        assertNull(app.getMyDevices());
        assertFalse(PrefsUtils.isAutoConnect(app));
        // "0000" is what getDevicePwd returns once the "1234" stored above has been cleared.
        assertEquals("0000", PrefsUtils.getDevicePwd(app));
        String command = null;
        // Drains every started service and keeps only the last cmd extra, so the assertion checks
        // the final command sent, whatever came before it.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            command = service.getStringExtra("cmd");
        }
        assertEquals("disconnect", command);
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Male, 10 cm taller (a drag on the ruler), skin 3, Next through the five pages; the last saves. */
    private static void fillIn(QuickSetupActivity setup) {
        setup.findViewById(R.id.ib_next).performClick();
        setup.findViewById(R.id.rb_male).performClick();
        View ruler = setup.findViewById(R.id.rv_height);
        // Ten ticks of the ruler are taken as 80 dp, converted to pixels for the test screen's
        // density so the drag length matches the ruler's spacing.
        float tenTicks = ScreenUtil.dp2px(setup, 80);
        long t = SystemClock.uptimeMillis();
        // DOWN, MOVE and UP share downTime t, so they form one gesture. Moving left by tenTicks
        // raises the height by ten ticks, which gives the 170 the tests expect.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 400 - tenTicks, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 400 - tenTicks, 10, 0));
        setup.findViewById(R.id.ib_next).performClick();
        // This Next passes a page without touching it, so its value is saved unchanged; the
        // birthday later checked as 1990-06-15 is kept this way.
        setup.findViewById(R.id.ib_next).performClick();
        setup.findViewById(R.id.ib_skin_3).performClick();
        setup.findViewById(R.id.ib_next).performClick();
        // The fifth Next is on the last page; it saves the profile and starts the scan.
        setup.findViewById(R.id.ib_next).performClick();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Posts straight to the server instead of going through the login screen, so only the server's
     * verdict on the credentials is tested.
     */
    private static int signIn(String username, String password) throws Exception {
        return JobTestSupport.post("signin", "username", username, "password", password).get("result_code").getAsInt();
    }

    /**
     * Polls with peek, which leaves the intent in place. get then removes it, so a later call sees
     * only activities started after this one.
     */
    private static Intent awaitNext(ContextWrapper from) throws Exception {
        JobTestSupport.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}
