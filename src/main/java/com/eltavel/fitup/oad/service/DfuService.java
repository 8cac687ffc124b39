/*
 * Runs firmware updates through DfuBaseService and makes its notification open
 * NotificationActivity when tapped.
 */
package com.eltavel.fitup.oad.service;

import android.app.Activity;

import com.eltavel.fitup.oad.activity.NotificationActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}
