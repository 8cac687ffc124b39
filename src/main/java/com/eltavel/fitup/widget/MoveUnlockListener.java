/*
 * Callbacks through which a slide-to-unlock view reports how a drag ended.
 */
package com.eltavel.fitup.widget;

/**
 * Listener of MoveUnclockView: the slider reached the end, or was let go before it.
 */
public interface MoveUnlockListener {

    void onUnlock();

    void onCancel();
}
