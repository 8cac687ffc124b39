package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.base.IBleWriteResponse;

/**
 * BLE write callback for TakePhotoActivity that discards the response code. Its stored activity
 * reference goes unused.
 */
class TakePhotoWriteResponse implements IBleWriteResponse {
    final TakePhotoActivity activity;

    TakePhotoWriteResponse(TakePhotoActivity act) {
        activity = act;
    }

    @Override
    public void onResponse(int code) {
    }
}
