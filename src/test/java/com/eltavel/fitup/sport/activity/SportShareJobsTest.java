/*
 * Robolectric tests that take each kind of workout result (outdoor run, outdoor ride, indoor run,
 * plank, band workout) through its share flow and check what the share API recorded. Each test
 * builds the result screen from intent extras. It follows the share button to the share screen
 * with openShare, or uses the page itself for the band workout. assertShared then taps share,
 * picks a platform in the dialog and checks the single recorded share. The main looper is idled
 * after each step that posts work, so assertions see its effects.
 */
package com.eltavel.fitup.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.utils.UnitConverter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.List;

/** A workout's result shared as a card or a page through the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class SportShareJobsTest {

    /**
     * Runs before every test, so each test starts from freshApp() with a signed-in user.
     */
    @Before
    public void setUp() throws Exception {
        JobTestSupport.freshApp();
        JobTestSupport.signedInUser("13800000017", "secret1");
        // Registers these packages with Robolectric's shadow package manager, so package lookups
        // for them find them installed.
        for (String name : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * Under Robolectric's paused looper, posted main-thread work runs only when the looper is
     * idled, so this is called after every click or lifecycle step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the result screen's share button and builds the share screen it opens. */
    private static <T extends Activity> T openShare(Activity result, Class<T> type) {
        // The click only records the started intent; nothing runs until the activity is built from
        // it below.
        result.findViewById(R.id.ib_share).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        // Fails at once if the result screen would launch a different share screen class.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() runs the lifecycle through resume with the recorded intent, so its extras reach
        // the share screen.
        T share = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return share;
    }

    /**
     * Expects exactly one recorded share, so a second call in the same test would fail on the size
     * check.
     */
    private static void assertShared(Activity screen, int target, SHARE_MEDIA platform) {
        screen.findViewById(R.id.ib_share).performClick();
        // The latest dialog is the one the share button just opened; target is the id of a
        // platform button inside it.
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        idle();
        List<ShareAction> shared = UMShareAPI.get(screen).getShared();
        assertEquals(1, shared.size());
        assertEquals(platform, shared.get(0).getPlatform());
        // A non-empty file shows the card image was actually written before sharing.
        assertTrue(shared.get(0).getMedia().getFile().length() > 0);
    }

    @Test
    public void outdoorRunSharesTrailCard() {
        // Type 1 with a flat array of three coordinate pairs, which gives a trail to draw.
        Intent info = new Intent().putExtra("type", 1).putExtra("distance", 5.2f)
                .putExtra("secondCount", 1800).putExtra("energy", 320f)
                .putExtra("latlngs", UnitConverter.toLatLngList(new double[]{121.40, 31.20, 121.41, 31.21, 121.43, 31.22}));
        Activity result = Robolectric.buildActivity(SportInfoActivity.class, info).setup().get();
        idle();
        SportShareTypeActivity share = openShare(result, SportShareTypeActivity.class);
        // The trail card must be chosen before sharing, or the shared image would be another card.
        share.findViewById(R.id.rb_trail).performClick();
        idle();

        assertShared(share, R.id.rb_share_wechat, SHARE_MEDIA.WEIXIN);
    }

    /**
     * NATIVE graphics gives bitmaps real pixels, which the colour check at the end needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void outdoorRideSharesPhotoCard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent info = new Intent().putExtra("type", 0).putExtra("distance", 12.5f)
                .putExtra("secondCount", 2700).putExtra("energy", 400f)
                .putExtra("latlngs", UnitConverter.toLatLngList(new double[]{121.40, 31.20, 121.50, 31.25}));
        Activity result = Robolectric.buildActivity(SportInfoActivity.class, info).setup().get();
        idle();
        SportShareTypeActivity share = openShare(result, SportShareTypeActivity.class);
        share.findViewById(R.id.rb_photo).performClick();
        share.findViewById(R.id.rl_photo_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();

        // the camera app writes its picture where EXTRA_OUTPUT points
        Intent camera = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 40x40 solid blue picture, so any sampled pixel of it must be blue.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (OutputStream out = share.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, so the screen must read the photo from the
        // EXTRA_OUTPUT URI it supplied.
        shadowOf(share).receiveResult(camera, Activity.RESULT_OK, null);
        idle();

        assertShared(share, R.id.rb_share_friend, SHARE_MEDIA.WEIXIN_CIRCLE);
        // the card shared is the frame's picture, with the photo in it
        View photo = share.findViewById(R.id.iv_photo);
        // The photo's position minus the frame's position is its offset inside the card. For
        // example, a photo at (100, 300) and a frame at (0, 200), with the photo 200 by 200, gives
        // a sample at (200, 200).
        int[] at = new int[2];
        int[] frame = new int[2];
        photo.getLocationInWindow(at);
        share.findViewById(R.id.fl_content).getLocationInWindow(frame);
        // Decodes the file that was actually shared, not a fresh capture of the view.
        Bitmap card = BitmapFactory.decodeFile(UMShareAPI.get(share).getShared().get(0).getMedia().getFile().getPath());
        assertEquals(Color.BLUE, card.getPixel(at[0] - frame[0] + photo.getWidth() / 2, at[1] - frame[1] + photo.getHeight() / 2));
    }

    @Test
    public void indoorRunSharesCard() {
        // No type or latlngs extras, because the indoor screen shows no trail.
        Intent info = new Intent().putExtra("distance", 3.1f).putExtra("secondCount", 1200).putExtra("energy", 150f);
        Activity result = Robolectric.buildActivity(IndoorSportInfoActivity.class, info).setup().get();
        idle();

        assertShared(openShare(result, IndoorSportShareActivity.class), R.id.rb_share_qq, SHARE_MEDIA.QQ);
    }

    @Test
    public void plankSharesCard() {
        // upload is false, so the finish screen is built only for sharing.
        Intent finish = new Intent().putExtra("duration", 90L).putExtra("calorie", 12f).putExtra("upload", false);
        Activity result = Robolectric.buildActivity(PlankFinishActivity.class, finish).setup().get();
        idle();

        assertShared(openShare(result, PlankShareActivity.class), R.id.rb_share_sina, SHARE_MEDIA.SINA);
    }

    /**
     * The band page shares from its own button, so assertShared takes the page directly, without
     * openShare.
     */
    @Test
    public void bandWorkoutSharesPage() {
        SportInfoBean bean = new SportInfoBean();
        bean.setSportType("DEVICE");
        bean.setDatestr("2026-12-14");
        bean.setLength(2.5f);
        bean.setDuration(900);
        bean.setSteps(3200);
        // The per-interval arrays all have three entries, one per sample.
        bean.setArrHB(new int[]{90, 110, 120});
        bean.setArrSteps(new int[]{1000, 1100, 1100});
        bean.setArrLen(new float[]{0.8f, 0.9f, 0.8f});
        bean.setArrCal(new float[]{20f, 22f, 21f});
        bean.setArrJo(new int[]{1, 1, 1});
        Bundle extras = new Bundle();
        extras.putParcelable("info", bean);
        // The bean travels as a Parcelable under "info".
        Activity page = Robolectric.buildActivity(BandSportInfoActivity.class, new Intent().putExtras(extras)).setup().get();
        idle();

        assertShared(page, R.id.rb_share_facebook, SHARE_MEDIA.FACEBOOK);
    }
}
