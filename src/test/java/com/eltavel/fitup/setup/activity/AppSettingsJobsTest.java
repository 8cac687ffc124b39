/*
 * Robolectric tests that drive the app's settings screens from start to finish. Each test starts
 * from the fresh application that setUp gets from JobTestSupport and usually signs a user in
 * first. It then builds the activities it needs, clicks their views, and checks the views, toasts,
 * started intents, requested permissions and band writes that follow. The static signIn stores a
 * user and loads it into the application the way a saved login is read, and other tests in the
 * package can call it with their own application. The two theme tests render a real view to
 * pixels, and refuseLastRequest answers a screen's last permission request with denials.
 */
package com.eltavel.fitup.setup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.PrefsUtils;
import com.evmero.protocol.model.settings.CustomSettingData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * J1 to J5, the app settings: the settings hub, units, language, theme and the permissions the
 * app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsJobsTest {

    /**
     * The application built anew for each test; signIn and the band helpers act on it.
     */
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        // A fresh application per test keeps one test's signed-in user, preferences and band state
        // out of the next test.
        app = JobTestSupport.freshApp();
    }

    private void signIn(String username) throws Exception {
        signIn(app, username);
    }

    /** Signs in as the launcher finds a saved user: read from the database into the app. */
    static UserInfoResultBean signIn(MyApplication app, String username) throws Exception {
        // Saves the user with a fixed password through the test support; the username is what the
        // hub later shows as the name.
        JobTestSupport.signedInUser(username, "secret1");
        // Reads the user back through the DAO and hands it to the application, so screens see it
        // as if it had been loaded at launch; getUirb then returns what was just set.
        app.setUirb(new UserInfoResultDao(app).get());
        return app.getUirb();
    }

    /**
     * The hub's name label must show the signed-in username, and the first option on the first
     * page of the quick pager must open the weight list. The looper is idled first so the pager
     * has built its pages and rows before getChildAt is used.
     */
    @Test
    public void settingsHubShowsUserAndOpensQuickOption() throws Exception {
        signIn("hub@example.com");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hub@example.com", ((TextView) settings.findViewById(R.id.tv_name)).getText().toString());
        ViewPager pager = settings.findViewById(R.id.vp_quick);
        RecyclerView page = pager.getChildAt(0).findViewById(R.id.rcy_quick_opt);
        page.getChildAt(0).findViewById(R.id.rl_quick_opt).performClick();
        assertEquals(WeightListActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * There is no signIn here, so the rank button finds no user: it toasts the login prompt and
     * starts no activity, which getNextStartedActivity reports as null.
     */
    @Test
    public void rankWithoutSignInAsksToLogIn() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rb_rank).performClick();

        assertEquals(settings.getString(R.string.app_please_login),
                JobTestSupport.toastText());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    /**
     * A connected band reports metric in its custom settings. Picking the English system in the
     * unit dialog must close the dialog, clear the metric preference and write the 0xb8 packet to
     * the band. A profile opened afterwards must then show the weight as "154.3".
     */
    @Test
    public void unitDialogSwitchesToImperial() throws Exception {
        signIn("units@example.com");
        ProfileJobsTest.connectedBand(app);
        CustomSettingData band = new CustomSettingData();
        band.setHaveMetricSystem(true);
        DeviceSettings.getInstance().setCustomSetting(band);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_unit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_english_system).performClick();

        assertFalse(dialog.isShowing());
        assertFalse(PrefsUtils.isMetricSystem(app));
        // the band's custom settings 0xb8 follow
        assertEquals((byte) 0xb8, ProfileJobsTest.lastWritten()[0]);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("154.3", ((TextView) profile.findViewById(R.id.tv_weight_value)).getText().toString());
    }

    @Test
    public void chosenLanguageShowsItsTextAfterRestart() throws Exception {
        signIn("language@example.com");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The button is clicked five times before the started intent is read; the intent taken
        // afterwards must be the language screen's.
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.btn_language_setting).performClick();
        }
        Intent next = shadowOf(about).getNextStartedActivity();
        // The language screen is built from the captured intent so any extras it carries arrive,
        // and idling lets the list lay out its rows.
        LanguageSettingActivity language = Robolectric.buildActivity(LanguageSettingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = language.findViewById(R.id.rcy_language);
        // Row 4 of the list must be German. Choosing it and pressing the finish button must
        // restart MainActivity, whose today label then reads "Heute".
        View german = list.getChildAt(4);
        assertEquals("Deutsche Sprache", ((TextView) german.findViewById(R.id.tv_name)).getText().toString());
        german.findViewById(R.id.rl_language).performClick();
        language.findViewById(R.id.btn_complite).performClick();

        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Heute", ((TextView) main.findViewById(R.id.tv_today)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void darkThemeRecoloursOpenScreens() throws Exception {
        signIn("theme@example.com");
        // MainActivity is built before the theme changes, so the check is that a screen already
        // open gets recoloured, not only a new one; NATIVE graphics mode makes draw produce real
        // pixels.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.rl_theme).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        ThemeSettingActivity theme = Robolectric.buildActivity(ThemeSettingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = theme.findViewById(R.id.rcy_theme);
        // Row 2 is the dark theme, the same value 2 that the next test saves with setSelectTheme.
        list.getChildAt(2).findViewById(R.id.rl_language).performClick();
        theme.findViewById(R.id.btn_complite).performClick();
        // Idling after the finish button lets any posted recolouring run before the pixel is read;
        // the centre must then be opaque white, 0xFFFFFFFF.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0xFFFFFFFF, homeIndicatorCentre(main));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedDarkThemeHoldsAtStart() throws Exception {
        signIn("restart@example.com");
        // Theme 2 is saved before launch, so the dark theme must be applied at start without
        // passing through the theme screen.
        PrefsUtils.setSelectTheme(app, 2);
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, start).setup().get();
        // The launcher gets three seconds of looper time so its delayed start of the next screen
        // has fired before getNextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The stand-in skins a screen's views when it resumes; the home page comes after that.
        home.pause().resume();

        assertEquals(0xFFFFFFFF, homeIndicatorCentre(home.get()));
    }

    /** The colour at the centre of the home page indicator, where the current page's bar is drawn. */
    private static int homeIndicatorCentre(MainActivity main) {
        // The indicator must already be laid out, because Bitmap.createBitmap throws for a width
        // or height of 0. A 300 by 40 indicator, for example, is drawn into a 300 by 40 bitmap and
        // sampled at (150, 20).
        View indicator = main.findViewById(R.id.hpi_home);
        Bitmap drawn = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(drawn));
        return drawn.getPixel(indicator.getWidth() / 2, indicator.getHeight() / 2);
    }

    /** The user refuses what the screen asked for last; returns the message the screen then shows. */
    private static String refuseLastRequest(Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // One denial per requested permission, so a request for two permissions gets {DENIED,
        // DENIED}, lining up with the requested array.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // The handler is called directly with the screen's own request code, so it takes the same
        // branch a real refusal would.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        // Returns the latest toast, which is the refusal message if the handler showed one.
        return JobTestSupport.toastText();
    }

    @Test
    public void refusedLocationAndStorageAtStartShowTheirMessages() throws Exception {
        signIn("permissions@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the sport page asks for location once it is built, after the home screen asked for storage
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(main.getString(R.string.app_location_permission_not_granted), refuseLastRequest(main));
        // The storage refusal is delivered by hand with request code 1 and both storage
        // permissions, because the last recorded request is now the location one.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.app_sotrage_permission_not_granted),
                JobTestSupport.toastText());
    }

    @Test
    public void refusedCameraForTheAvatarShowsItsMessage() throws Exception {
        signIn("camera@example.com");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Tapping the avatar opens a dialog whose take-photo row must ask for the camera; refusing
        // it must show the camera message.
        profile.findViewById(R.id.riv_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();

        assertEquals(Manifest.permission.CAMERA, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(profile.getString(R.string.app_camer_permission_not_granted), refuseLastRequest(profile));
    }
}
