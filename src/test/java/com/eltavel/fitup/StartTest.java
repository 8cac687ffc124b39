/*
 * Checks under Robolectric that StartApp.launch, run on an app just reset by
 * JobTestSupport.freshApp with no user signed in, returns an instance of LoginActivity.
 */
package com.eltavel.fitup;

import static org.junit.Assert.assertEquals;

import com.eltavel.fitup.setup.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app started as the start command starts it, with no saved user, reaches the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void cleanStartOpensLogin() throws Exception {
        JobTestSupport.freshApp();
        assertEquals(LoginActivity.class, StartApp.launch().getClass());
    }
}
