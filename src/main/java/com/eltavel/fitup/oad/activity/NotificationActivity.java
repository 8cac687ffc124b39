/*
 * A screen with no layout that decides whether to launch the app and always finishes at once.
 */
package com.eltavel.fitup.oad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltavel.fitup.setup.activity.LauncherActivity;

/**
 * Opened from the firmware-update notification: starts the app when it is not running, then
 * closes.
 */
public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True when no other screen is below this one in its task, so an app that is already
        // running is left as it is.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, LauncherActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
