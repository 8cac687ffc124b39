package com.eltavel.fitup.setup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * J1 to J5, the app settings: the settings hub, units, language, theme and the permissions the
 * app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsJobsTest {

    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        JobTestSupport.freshApp();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Signs in as the launcher finds a saved user: read from the database into the app. */
    private void signIn(String username) throws Exception {
        JobTestSupport.signedInUser(username, "secret1");
        app.setUirb(new UserInfoResultDao(app).get());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    @Test
    public void unitDialogSwitchesToImperial() throws Exception {
        signIn("units@example.com");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_unit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_english_system).performClick();

        assertFalse(dialog.isShowing());
        assertFalse(PrefsUtils.isMetricSystem(app));
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("154.3", ((TextView) profile.findViewById(R.id.tv_weight_value)).getText().toString());
    }

    @Test
    public void chosenLanguageHoldsAfterRestart() throws Exception {
        signIn("language@example.com");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.btn_language_setting).performClick();
        }
        Intent next = shadowOf(about).getNextStartedActivity();
        LanguageSettingActivity language = Robolectric.buildActivity(LanguageSettingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = language.findViewById(R.id.rcy_language);
        list.getChildAt(3).findViewById(R.id.rl_language).performClick();
        language.findViewById(R.id.btn_complite).performClick();

        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(Locale.FRENCH, main.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void darkThemeRecoloursOpenScreens() throws Exception {
        signIn("theme@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.rl_theme).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        ThemeSettingActivity theme = Robolectric.buildActivity(ThemeSettingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = theme.findViewById(R.id.rcy_theme);
        list.getChildAt(2).findViewById(R.id.rl_language).performClick();
        theme.findViewById(R.id.btn_complite).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View indicator = main.findViewById(R.id.hpi_home);
        Bitmap drawn = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(drawn));
        assertEquals(0xFFFFFFFF, drawn.getPixel(indicator.getWidth() / 2, indicator.getHeight() / 2));
    }
}
