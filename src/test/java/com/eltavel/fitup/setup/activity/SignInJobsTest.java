/*
 * Checks where the launcher and login screens send the user, under Robolectric, against the fake
 * server that JobTestSupport runs. Server state is prepared either with direct posts or through
 * the app's own FitupHttpUtil via onServer. The screens are then driven with clicks, and the
 * started activity is read with awaitNext because sign-in answers arrive on background threads.
 * Third-party sign-in is faked by handing the share SDK a platform profile built by qqProfile.
 * Every test starts from freshApp, so saved users, visitors and sessions do not carry over.
 */
package com.eltavel.fitup.setup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.band.bean.SyncInfo;
import com.eltavel.fitup.band.bean.UploadSyncInfo;
import com.eltavel.fitup.band.database.DifferentialSyncDao;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UpdateUserInfoBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitDao;
import com.eltavel.fitup.utils.PrefsUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The launcher's routing, signing in with a password or a
 * third-party account (binding an account to a new one), trying the app as a visitor, the
 * privacy policy, and an expired session.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * The application from freshApp, replaced before every test.
     */
    private MyApplication app;

    @Before
    public void freshApp() throws Exception {
        app = JobTestSupport.freshApp();
    }

    /** A saved visitor, then a saved user, opens the main screen; the user is the session. */
    @Test
    public void launchOpensMainForSavedVisitorOrUser() throws Exception {
        // With only a visitor saved, launching opens the main screen and no session user is set.
        VisitInfo visitor = new VisitInfo();
        visitor.setName("User");
        new VisitDao(app).saveVisit(visitor);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertNull(app.getUirb());

        // Adding a signed-in user still routes to the main screen, now with that user as the
        // session.
        UserInfoResultBean user = JobTestSupport.signedInUser("13811000001", "secret1");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(user.getUserID(), app.getUirb().getUserID());
    }

    /**
     * A user whose profile is complete signs in on a new phone: the last band read comes
     * back from the server, the account is remembered for the form, and the band scan opens.
     */
    @Test
    public void signInWithPassword() throws Exception {
        UserInfoResultBean user = JobTestSupport.signedInUser("13811000002", "secret2");
        // The profile and the last band read are written to the server through the app's own
        // calls. The local user is then deleted, so signing in behaves as on a new phone with a
        // complete profile on the server.
        FitupHttpUtil http = FitupHttpUtil.getInstance(app);
        UpdateUserInfoBean profile = new UpdateUserInfoBean();
        profile.setSessionID(user.getSessionID());
        profile.setUserID(user.getUserID());
        profile.setUserinfo(user.getUserinfo());
        onServer(listener -> http.updateUserInfo(profile, listener));
        SyncInfo lastRead = new SyncInfo();
        lastRead.setLastReadMAC("D0:1F:22:33:44:02");
        lastRead.setLastReadPos(3);
        lastRead.setLastChangedDate("2026-12-01");
        UploadSyncInfo sync = new UploadSyncInfo();
        sync.setSessionID(user.getSessionID());
        sync.setUserID(user.getUserID());
        sync.setData(lastRead);
        onServer(listener -> http.uploadSyncInfo(sync, listener));
        new UserInfoResultDao(app).deleteAll();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, "13811000002", "secret2");

        Intent next = awaitNext(login);
        assertEquals(DeviceScanActivity.class.getName(), next.getComponent().getClassName());
        // The default of 1 passed to getIntExtra means a missing type extra fails the check for 0.
        assertEquals(0, next.getIntExtra("type", 1));
        assertEquals(user.getUserID(), new UserInfoResultDao(app).get().getUserID());
        // The last band read comes back from the server into the sync store, and the bind date
        // comes from lastChangedDate.
        assertEquals("D0:1F:22:33:44:02", new DifferentialSyncDao(app).load().getDeviceMac());
        assertEquals("2026-12-01", PrefsUtils.getBindDate(app));
        // A newly built login screen must show the remembered account.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13811000002", ((EditText) again.findViewById(R.id.et_account)).getText().toString());
    }

    /** Refused sign-ins: an empty account, one that is no phone or e-mail, a wrong password (code 3). */
    @Test
    public void signInRefused() throws Exception {
        // account registers the user with the issued code first, so the wrong-password case
        // actually reaches the server.
        account("13811000003", "secret3");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first two refusals are checked right after the click, so they must be decided before
        // any request is made. The wrong password is refused by the server, so its toast is
        // awaited instead.
        signIn(login, "", "secret3");
        assertEquals(login.getString(R.string.app_input_account), JobTestSupport.toastText());
        signIn(login, "138000", "secret3");
        assertEquals(login.getString(R.string.app_please_input_right_email), JobTestSupport.toastText());
        signIn(login, "13811000003", "wrong");
        JobTestSupport.await(() -> login.getString(R.string.app_pwd_error).equals(JobTestSupport.toastText()));
        // After all three refusals, no screen has been started and no session exists.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(app.getUirb());
    }

    /**
     * A returning QQ user signs in after agreeing to the privacy notice. WeChat is tapped
     * first and its notice cancelled; the notice's agree button then signs in with QQ.
     */
    @Test
    public void signInWithThirdParty() throws Exception {
        Map<String, String> profile = qqProfile("qq-j11-3");
        // Registering this QQ token on the server first makes this a returning user, so sign-in
        // goes to quick setup rather than the bind screen.
        JobTestSupport.post("signinThirdParty", "type", "QQ", "token", profile.get("uid"), "name", "Qiu");
        // The share SDK is given the profile it will return for QQ, in place of a real
        // authorisation.
        UMShareAPI.get(app).setPlatformInfo(SHARE_MEDIA.QQ, profile);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.ib_wechat).performClick();
        // Cancelling WeChat's notice must not block the next tap: QQ's notice then appears, and
        // yes signs in.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        login.findViewById(R.id.ib_qq).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        Intent next = awaitNext(login);
        assertEquals(QuickSetupActivity.class.getName(), next.getComponent().getClassName());
        // The name comes from the account stored on the server.
        assertEquals("Qiu", app.getUirb().getUserinfo().getName());
    }

    /** The notice's link opens the policy; agreeing returns 3 and the sign-in goes on. */
    @Test
    public void privacyPolicyAgreedContinuesSignIn() throws Exception {
        UMShareAPI.get(app).setPlatformInfo(SHARE_MEDIA.QQ, qqProfile("qq-j11-7"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ib_qq).performClick();
        // The notice's first clickable span is clicked directly, as a tap on the link would do.
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(notice);

        Intent policy = shadowOf(login).getNextStartedActivity();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, policy).setup().get();
        // The WebView does not load pages under the test, so the URL it was asked to load is
        // fetched directly and checked for a phrase of the policy text.
        String page = shadowOf((WebView) privacy.findViewById(R.id.wv_privacy)).getLastLoadedUrl();
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("workouts and their routes"));
        }
        privacy.findViewById(R.id.btn_agree).performClick();
        assertTrue(privacy.isFinishing());
        // Agreeing finishes the policy screen with result code 3. The login screen is then given
        // that result and carries on the QQ sign-in, which leads to the bind screen for this new
        // account.
        assertEquals(3, shadowOf(privacy).getResultCode());

        shadowOf(login).receiveResult(policy, 3, null);
        assertEquals(BindAccountActivity.class.getName(), awaitNext(login).getComponent().getClassName());
    }

    /**
     * A first QQ sign-in makes an account with no phone or e-mail, so the bind screen opens;
     * a wrong code is refused, the issued one binds the e-mail and quick setup follows.
     */
    @Test
    public void newThirdPartyAccountBindsEmail() throws Exception {
        UMShareAPI.get(app).setPlatformInfo(SHARE_MEDIA.QQ, qqProfile("qq-j11-9"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ib_qq).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Intent next = awaitNext(login);
        assertEquals(BindAccountActivity.class.getName(), next.getComponent().getClassName());

        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.et_account)).setText("qiu.j11@example.com");
        bind.findViewById(R.id.btn_send_ver_code).performClick();
        // The send button disables itself once a code has been requested, so waiting for that
        // means the server has issued one.
        JobTestSupport.await(() -> !bind.findViewById(R.id.btn_send_ver_code).isEnabled());
        ((EditText) bind.findViewById(R.id.et_pwd)).setText("secret9");
        ((EditText) bind.findViewById(R.id.et_ver_code)).setText("000000x");
        // A made-up code containing a letter cannot match the issued one, so the bind-failure
        // toast is expected.
        bind.findViewById(R.id.btn_bind_account).performClick();
        JobTestSupport.await(() -> bind.getString(R.string.app_bind_email_fail).equals(JobTestSupport.toastText()));

        ((EditText) bind.findViewById(R.id.et_ver_code)).setText(JobTestSupport.server().getIssuedCode("qiu.j11@example.com"));
        // The code the fake server issued for this address is the one that binds it.
        bind.findViewById(R.id.btn_bind_account).performClick();
        assertEquals(QuickSetupActivity.class.getName(), awaitNext(bind).getComponent().getClassName());
        // The stored user must be the one the bind screen was opened for, and the address with the
        // new password must now sign in on the server with result_code 0.
        assertEquals(next.getStringExtra("userID"), new UserInfoResultDao(app).get().getUserID());
        assertEquals(0, JobTestSupport.post("signin", "username", "qiu.j11@example.com", "password", "secret9")
                .get("result_code").getAsInt());
    }

    /** The visitor notice's yes opens quick setup for a visitor. */
    @Test
    public void tryAsVisitor() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping the try-as-visitor row opens a notice whose text and yes label are checked
        // before it is confirmed.
        login.findViewById(R.id.rl_taste).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.label_a_visitor_s_data_stays_on_this_phone_only), JobTestSupport.text(notice.getWindow().getDecorView(), R.id.tv_content));
        assertEquals(login.getString(R.string.app_yes), JobTestSupport.text(notice.getWindow().getDecorView(), R.id.btn_yes));
        notice.findViewById(R.id.btn_yes).performClick();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(QuickSetupActivity.class.getName(), next.getComponent().getClassName());
        // A type of 0 starts quick setup as a visitor, and the login screen finishes.
        assertEquals(0, next.getIntExtra("type", 1));
        assertTrue(login.isFinishing());
    }

    /**
     * Home's two start-up calls both get result_code 8 (the session is unknown): the user is
     * cleared and one login screen opens.
     */
    @Test
    public void expiredSessionOpensLogin() throws Exception {
        UserInfoResultBean user = JobTestSupport.signedInUser("13811000011", "secret11");
        // An unknown session ID makes the server answer result_code 8 to the main screen's
        // start-up calls.
        user.setSessionID("expired");
        app.setUirb(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The app's OkHttp dispatcher is reached through FitupHttpUtil's retrofit field. Once it
        // has no running calls, both answers are in, and idle then runs their callbacks.
        Dispatcher calls = ((OkHttpClient) ((Retrofit) ReflectionHelpers.getField(FitupHttpUtil.getInstance(app),
                "retrofit")).callFactory()).dispatcher();
        // both calls answered
        JobTestSupport.await(() -> calls.runningCallsCount() == 0);
        JobTestSupport.idle();

        // Every activity started from the application is drained and the login ones are counted.
        // Two failed calls must still open only one login screen.
        int logins = 0;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            logins += new ComponentName(app, LoginActivity.class).equals(next.getComponent()) ? 1 : 0;
        }
        assertEquals(1, logins);
        // The session user is cleared both in memory and in the DAO, and the main screen finishes.
        assertNull(app.getUirb());
        assertNull(new UserInfoResultDao(app).get());
        assertTrue(main.isFinishing());
    }

    private static void account(String username, String password) throws Exception {
        // Registers a phone account on the server by requesting a code and signing up with the
        // code the fake server issued.
        JobTestSupport.post("sendCode", "username", username, "type", "PHONE");
        JobTestSupport.post("signup", "username", username, "password", password, "code",
                JobTestSupport.server().getIssuedCode(username));
    }

    private static void signIn(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Makes a call of the app's to the server, as the screen before would have, and waits for it. */
    private static void onServer(Consumer<ResponseListener> call) throws Exception {
        // A one-element array lets the anonymous listener set a flag that the await lambda reads.
        // Success and error both end the wait.
        boolean[] answered = {false};
        call.accept(new ResponseListener() {
            public void onDone() {
            }

            public void onSuccess(String result) {
                answered[0] = true;
            }

            public void onError(String message) {
                answered[0] = true;
            }
        });
        JobTestSupport.await(() -> answered[0]);
    }

    private static Map<String, String> qqProfile(String uid) {
        // The uid also serves as the account token on the server; name and gender complete the
        // profile the share SDK hands back.
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", uid);
        profile.put("name", "Qiu");
        profile.put("gender", "男");
        return profile;
    }

    private Intent launch() {
        // Three seconds of main-looper time let the splash screen route and finish; the intent it
        // started is returned for the caller to check.
        Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static Intent awaitNext(android.content.ContextWrapper from) throws Exception {
        // peek polls without removing the intent, so it is still there for get to take once it
        // appears.
        JobTestSupport.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}
