/*
 * Drives the app from its manifest launcher to the first real screen. launch builds the splash,
 * advances the main looper 3 s, then builds whatever activity the splash started. The start test
 * can first save a local signed-in user. It then prints the screen's class and the texts collected
 * depth-first from its view tree, and draws the decor view into a PNG.
 */
package com.eltavel.fitup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches the manifest's launcher with the app's Application, lets the splash pass,
 * prints the screen that opens (its activity and visible texts) and writes a PNG of it to
 * target/start-screen.png. Run with: mvn -B test -Dtest=StartApp
 * With -Dstart.user=NAME a signed-in user of that name is saved first, as after a login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user");
        if (user != null && !user.isEmpty()) {
            UserInfo info = new UserInfo();
            info.setName(user);
            UserInfoResultBean signedIn = new UserInfoResultBean();
            // Only a local record: the ID equals the name and the session is the fixed "start",
            // with no server account behind it, unlike JobTestSupport.signedInUser.
            signedIn.setUserID(user);
            signedIn.setSessionID("start");
            signedIn.setUserinfo(info);
            new UserInfoResultDao(RuntimeEnvironment.getApplication()).insert(signedIn);
        }
        Activity screen = launch();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        View root = screen.getWindow().getDecorView();
        // The qualifiers give 360×640 dp at xhdpi, 2 px per dp, so the screen is 720×1280 px; a
        // decor view of zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // folder does not exist.
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    /**
     * Starts the launcher activity the manifest names, waits out the splash and returns the
     * activity it opens, created and resumed.
     */
    public static Activity launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity splash = start(launcher);
        // Advances the looper clock 3 s, running everything posted with a delay up to then; a
        // splash that waits longer leaves next null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Reads the intent the splash started; Robolectric records the intent instead of launching
        // it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(splash.getClass().getName() + " opened no screen");
        }
        Activity screen = start(next);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views are skipped along with all their children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text takes priority over a hint; text or hints that are blank after trim are left
            // out.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            } else if (hint != null && hint.toString().trim().length() > 0) {
                texts.add("(hint) " + hint.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are visited in order, so texts come out depth-first, top of the tree
                // first.
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
