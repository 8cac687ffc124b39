/*
 * Receives the reply to a like request and only logs it. The like flag and count were already
 * changed locally before the request was sent, and an error does not undo them.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.utils.Logger;

class RankLikeCallback implements ResponseListener {
    final RankActivity activity;

    RankLikeCallback(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onSuccess(String response) {
        Logger.log("RankActivity", "like response=" + response);
    }

    @Override
    public void onError(String response) {
        Logger.log("RankActivity", "like fail");
    }
}
