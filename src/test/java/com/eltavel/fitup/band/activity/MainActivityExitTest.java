/*
 * Sends two Back key-down events straight to a set-up MainActivity. After the first, the activity
 * stays and a toast with app_more_back_to_exit appears. After the second, the activity is
 * finishing.
 */
package com.eltavel.fitup.band.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.eltavel.fitup.JobTestSupport;
import com.eltavel.fitup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Leaving the app: the first Back on the main screen only asks for a second one, which
 * closes every screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityExitTest {

    @Test
    public void doubleBackLeavesTheApp() throws Exception {
        JobTestSupport.freshApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Only ACTION_DOWN is dispatched and no key-up follows, so the screen must react to the
        // down event alone.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.app_more_back_to_exit), JobTestSupport.toastText());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
