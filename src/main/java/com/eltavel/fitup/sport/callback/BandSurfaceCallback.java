/*
 * Passes the drawing surface's life cycle on to BandSportFragment. It sets the surface and resume
 * flags on the fragment before starting playback, and clears the resume flag before stopping. It
 * writes the fragment's fields directly, so it shares that state with the fragment.
 */
package com.eltavel.fitup.sport.callback;

import android.view.SurfaceHolder;

class BandSurfaceCallback implements SurfaceHolder.Callback {
    final BandSportFragment fragment;

    BandSurfaceCallback(BandSportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Setting resumed here keeps the following onResume from starting a second player.
        fragment.surfaceReady = true;
        fragment.resumed = true;
        fragment.startPlayback();
    }

    /**
     * Size or format changes need no action; only creation and destruction drive playback.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player must be released before the surface it draws on goes away.
        fragment.resumed = false;
        fragment.stopPlayback();
    }
}
