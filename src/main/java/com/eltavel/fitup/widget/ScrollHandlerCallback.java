/*
 * Each message advances ScrollHelper's Scroller one step and passes the pixel change to the
 * callback. The same message is reposted until the scroller stops. Then message 0 goes on to
 * onFlingFinished, and any other message ends the scroll with endScrolling.
 */
package com.eltavel.fitup.widget;

import android.os.Handler;
import android.os.Message;

class ScrollHandlerCallback implements Handler.Callback {

    final ScrollHelper owner;

    ScrollHandlerCallback(ScrollHelper owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message message) {
        owner.scroller.computeScrollOffset();
        int currX = owner.scroller.getCurrX();
        int diff = owner.lastScrollX - currX;
        owner.lastScrollX = currX;
        if (diff != 0) {
            owner.callback.onScrollBy(diff);
        }

        // Once the position is within one pixel of the target, it snaps there and stops the
        // scroller, which ends the repost loop.
        if (Math.abs(currX - owner.scroller.getFinalX()) < 1) {
            owner.lastScrollX = owner.scroller.getFinalX();
            owner.scroller.forceFinished(true);
        }
        if (!owner.scroller.isFinished()) {
            owner.handler.sendEmptyMessage(message.what);
        } else {
            // 0: 滚动消息
            if (message.what == 0)
                owner.onFlingFinished();
            else {
                owner.endScrolling();
            }
        }
        return true;
    }
}
