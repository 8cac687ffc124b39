/*
 * Returns the sport screen from its locked state to the normal control panel when the unlock
 * gesture completes; cancelling does nothing.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

import com.eltavel.fitup.widget.MoveUnlockListener;

/**
 * Handles progress action callback for the MoveUnlockListener.
 * Resets UI state on unlock.
 */
class ProgressActionListener implements MoveUnlockListener {

    final SportActivity activity;

    ProgressActionListener(SportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onUnlock() {
        // Clearing the flag lets the map button work again (SportButtonClickListener checks it).
        activity.isFinishing = false;
        activity.controlLayout.setVisibility(View.VISIBLE);
        activity.finishLayout.setVisibility(View.INVISIBLE);
        activity.unlockLayout.setVisibility(View.INVISIBLE);
    }

}
