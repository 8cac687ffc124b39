/*
 * Handles a click by only closing the owning DeviceActivity's clear-data dialog; unlike
 * DeleteHealthClickListener, it deletes nothing.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class ActionClickListener implements android.view.View.OnClickListener{
        final DeviceActivity activity;
        ActionClickListener(DeviceActivity activity){
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            activity.hideClearDataDialog();
        }
    }
