package com.eltavel.fitup.setup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.WeightDao;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * I1 to I5, the profile and personal health: the profile with its avatar, the weight log, the
 * daily goals, the menstrual calendar and the women's-health modes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        JobTestSupport.freshApp();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        AppSettingsJobsTest.repliesOnMainThread();
    }

    /** What the server holds of the user's profile. */
    private static JsonObject serverProfile(UserInfoResultBean user) throws Exception {
        return JobTestSupport.post("getUserinfo", "userID", user.getUserID(), "sessionID", user.getSessionID())
                .getAsJsonObject("userinfo");
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_custom_toast)).getText().toString();
    }

    /** A picture written where an intent's EXTRA_OUTPUT points, as the camera or crop app does. */
    private static void writePicture(Intent intent, String name) throws Exception {
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(Environment.getExternalStorageDirectory(), "photo/" + name);
        assertTrue(output.toString().endsWith(name));
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Drags a slide picker by the given number of items (positive: to later items). */
    static void drag(View picker, int items) {
        float item = picker.getHeight() / 5f;
        float y = picker.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= items; i++) {
            picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y - i * item, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y - items * item, 0));
    }

    @Test
    public void editedNameIsShownAndSaved() throws Exception {
        UserInfoResultBean user = AppSettingsJobsTest.signIn(app, "name@example.com");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.rl_user_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Robin");
        dialog.findViewById(R.id.btn_complite).performClick();

        assertEquals("Robin", ((TextView) profile.findViewById(R.id.tv_nick_name)).getText().toString());
        AppSettingsJobsTest.await(() -> serverProfile(user).has("name"));
        assertEquals("Robin", serverProfile(user).get("name").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPictureBecomesTheAvatar() throws Exception {
        UserInfoResultBean user = AppSettingsJobsTest.signIn(app, "avatar@example.com");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.riv_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();

        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePicture(camera, "avatar.jpg");
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        writePicture(crop, "avatarCrop.jpg");
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);

        AppSettingsJobsTest.await(() -> serverProfile(user).has("profilePhoto"));
        assertTrue(serverProfile(user).get("profilePhoto").getAsString().endsWith(".jpg"));
        assertEquals(profile.getString(R.string.app_update_avatar_success), toastText());
    }

    @Test
    public void loggedWeightIsListedAndUploaded() throws Exception {
        UserInfoResultBean user = AppSettingsJobsTest.signIn(app, "weight@example.com");
        WeightListActivity weights = Robolectric.buildActivity(WeightListActivity.class).setup().get();
        weights.findViewById(R.id.ib_add_clock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        drag(dialog.findViewById(R.id.spv_weight), 2);
        drag(dialog.findViewById(R.id.spv_weight2), 5);
        dialog.findViewById(R.id.btn_sure).performClick();

        assertEquals(72.5f, new WeightDao(app).getWeightList().get(0).getWeight(), 0.01f);
        AppSettingsJobsTest.await(() -> JobTestSupport.post("downloadWeightHistory", "userID", user.getUserID(),
                "sessionID", user.getSessionID()).getAsJsonArray("data").size() == 1);
        JsonObject stored = JobTestSupport.post("downloadWeightHistory", "userID", user.getUserID(),
                "sessionID", user.getSessionID()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(72.5f, stored.get("weight").getAsFloat(), 0.01f);
    }
}
