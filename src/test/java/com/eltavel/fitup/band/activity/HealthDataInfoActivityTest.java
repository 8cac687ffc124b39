/*
 * Opens the health detail screen on page index 3 with blood pressure supported, then drives its
 * menu dialog. Clicking the menu's BP test button must start BpTestActivity and dismiss the menu.
 * The date, index and supportBp extras are the only input the test gives the screen.
 */
package com.eltavel.fitup.band.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DateUtil2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reached from the blood-pressure page: the menu's test button opens the measuring
 * screen and closes the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthDataInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        JobTestSupport.freshApp();
    }

    @Test
    public void bpMenuTestButtonOpensBpTest() {
        Intent intent = new Intent()
                .putExtra("date", DateUtil2.getCurrentDate())
                .putExtra("index", 3)
                .putExtra("supportBp", true);
        HealthDataInfoActivity activity = Robolectric.buildActivity(HealthDataInfoActivity.class, intent).setup().get();
        // Runs the work queued on the main looper during setup, so the screen has settled before
        // the menu button is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.ib_menu).performClick();
        // The menu is taken as the dialog shown most recently, which ShadowDialog tracks.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.ib_bp_test).performClick();

        // getNextStartedActivity only returns the recorded intent, so BpTestActivity itself is
        // never created here.
        assertEquals(BpTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(menu.isShowing());
    }
}
