/*
 * Tests sharing through the share dialog. Pages of the health detail screen and the rate and
 * blood-pressure result screens are shared. Each share is read back from UMShareAPI's list of
 * recorded ShareAction objects, checking the platform and that the shared picture file is not
 * empty. setUp signs a user in and installs four packages in Robolectric's package manager, so
 * those target apps count as present. The result screens get their reading set directly in a
 * field, then open the share screen with the intent they start.
 */
package com.eltavel.fitup.band.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DateUtil2;
import com.evmero.protocol.model.datas.BpData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Sharing a health page or a test result through the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @Before
    public void setUp() throws Exception {
        JobTestSupport.freshApp();
        JobTestSupport.signedInUser("13800000016", "secret1");
        for (String name : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * Runs everything queued on the main looper. It is called after each click that loads or draws
     * something.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the newest recorded share. An empty list throws IndexOutOfBoundsException, which
     * fails the test when no share happened.
     */
    private static ShareAction lastShare(android.content.Context context) {
        List<ShareAction> shared = UMShareAPI.get(context).getShared();
        return shared.get(shared.size() - 1);
    }

    @Test
    public void eachHealthPageSharesItsPicture() {
        Intent intent = new Intent()
                .putExtra("date", DateUtil2.getCurrentDate())
                .putExtra("index", 0)
                .putExtra("supportBp", true);
        HealthDataInfoActivity activity = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.vp_data_info);
        // A zero entry means the page's menu button opens the share sheet itself, as on page 1. On
        // the other pages the menu opens first, and its ib_share button then opens the sheet.
        int[] menuShares = {R.id.ib_share, 0, R.id.ib_share, R.id.ib_share};
        int[] targets = {R.id.rb_share_wechat, R.id.rb_share_friend, R.id.rb_share_qq, R.id.rb_share_sina};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
        // Each pass shares to a different target, so after page p the recorded list holds p + 1
        // shares; after page 2, for example, it holds 3.
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            idle();
            activity.findViewById(R.id.ib_menu).performClick();
            if (menuShares[page] != 0) {
                ShadowDialog.getLatestDialog().findViewById(menuShares[page]).performClick();
            }
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(targets[page]).performClick();
            idle();

            assertEquals(page + 1, UMShareAPI.get(activity).getShared().size());
            ShareAction share = lastShare(activity);
            assertEquals(platforms[page], share.getPlatform());
            assertTrue(share.getMedia().getFile().length() > 0);
        }
    }

    /**
     * Opens the screen's share sheet and picks the target, taking the sheet as the latest dialog.
     */
    private static void shareTo(android.app.Activity screen, int target) {
        screen.findViewById(R.id.ib_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void rateTestResultIsShared() {
        RateTestActivity test = Robolectric.buildActivity(RateTestActivity.class).setup().get();
        // Sets the reading straight into the field the share button passes on, so no measurement
        // is needed; the share screen must then show 72.
        test.rate = 72;
        test.findViewById(R.id.ib_share).performClick();
        Intent next = shadowOf(test).getNextStartedActivity();
        RateTestShareActivity share = Robolectric.buildActivity(RateTestShareActivity.class, next).setup().get();
        idle();
        assertEquals("72", ((TextView) share.findViewById(R.id.tv_rate_value)).getText().toString());

        share.findViewById(R.id.ib_share).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The facebook target's parent is the row of targets, and that row's parent is the view
        // that scrolls it. The checks below compare against the row's height and the dialog
        // window's visible area.
        View facebook = sheet.findViewById(R.id.rb_share_facebook);
        // the sixth target: the user slides the row of targets to it, and it shows whole in the sheet
        ((View) facebook.getParent().getParent()).scrollTo(facebook.getLeft(), 0);
        idle();
        for (int id : new int[]{R.id.rb_share_friend, R.id.rb_share_sina, R.id.rb_share_qzone}) {
            // Moments, Weibo and Qzone sit in the row as their neighbours do, none cut off at the bottom
            assertTrue(sheet.findViewById(id).getBottom() <= ((View) facebook.getParent()).getHeight());
        }
        // The target counts as fully shown only when its visible rectangle lies inside the dialog
        // window's rectangle and matches the target's own width and height.
        Rect bounds = new Rect();
        Rect shown = new Rect();
        sheet.getWindow().getDecorView().getGlobalVisibleRect(bounds);
        assertTrue(facebook.getGlobalVisibleRect(shown));
        assertTrue(bounds.contains(shown) && shown.height() == facebook.getHeight() && shown.width() == facebook.getWidth());
        facebook.performClick();
        idle();

        ShareAction shared = lastShare(share);
        assertEquals(SHARE_MEDIA.FACEBOOK, shared.getPlatform());
        assertTrue(shared.getMedia().getFile().length() > 0);
    }

    @Test
    public void bpTestResultIsShared() {
        BpTestActivity test = Robolectric.buildActivity(BpTestActivity.class).setup().get();
        // Setting bpData directly gives the share button a reading, and 125/65 must show as
        // app_bp_normal on the share screen.
        test.bpData = new BpData();
        test.bpData.setHighPressure(125);
        test.bpData.setLowPressure(65);
        test.findViewById(R.id.ib_share).performClick();
        Intent next = shadowOf(test).getNextStartedActivity();
        BpTestShareActivity share = Robolectric.buildActivity(BpTestShareActivity.class, next).setup().get();
        idle();
        assertEquals("125/65", ((TextView) share.findViewById(R.id.tv_bp_value)).getText().toString());
        assertEquals(share.getString(R.string.app_bp_normal), ((TextView) share.findViewById(R.id.tv_bp_status)).getText().toString());

        shareTo(share, R.id.rb_share_friend);

        ShareAction shared = lastShare(share);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.getPlatform());
        assertTrue(shared.getMedia().getFile().length() > 0);
    }

    @Test
    public void bpShareWithoutReadingAsksForTest() {
        BpTestActivity test = Robolectric.buildActivity(BpTestActivity.class).setup().get();
        test.findViewById(R.id.ib_share).performClick();

        // With no reading set, no share screen starts and a toast asks the user to begin a test.
        assertNull(shadowOf(test).getNextStartedActivity());
        assertEquals(test.getString(R.string.app_begin_test), JobTestSupport.toastText());
    }
}
