package com.eltavel.fitup.sport.callback;

import android.view.SurfaceHolder;

/**
 * Ties the phone sport fragment's playback to its surface. Creation flags the surface ready and
 * plays the clip for the checked sport, destruction clears resumed and stops playback, and size
 * changes are ignored.
 */
class PhoneSportSurfaceCallback implements SurfaceHolder.Callback {
    final PhoneSportFragment fragment;

    PhoneSportSurfaceCallback(PhoneSportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        fragment.surfaceReady = true;
        fragment.resumed = true;
        int id = fragment.sportTypeGroup.getCheckedRadioButtonId();
        fragment.playSportAudio(id);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        fragment.resumed = false;
        fragment.stopPlayback();
    }
}
