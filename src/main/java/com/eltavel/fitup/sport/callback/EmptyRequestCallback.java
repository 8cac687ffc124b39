package com.eltavel.fitup.sport.callback;

import com.eltavel.fitup.api.ResponseListener;

/**
 * Response listener that ignores start, success and error, for requests whose outcome is not used.
 */
class EmptyRequestCallback implements ResponseListener {
    final SportFragment fragment;

    EmptyRequestCallback(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(String error) {
    }
}
