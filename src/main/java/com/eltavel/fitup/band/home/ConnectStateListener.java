/*
 * Receives the Bluetooth connect result for the home fragment. On any code other than
 * REQUEST_SUCCESS it shows the update-time row and stops the progress animation.
 */
package com.eltavel.fitup.band.home;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.inuker.bluetooth.library.Code;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.IConnectResponse;

class ConnectStateListener implements IConnectResponse {

    final HomeFragment fragment;

    ConnectStateListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void connectState(int code, BleGattProfile data, boolean bSuccess) {
		Logger.log("HomeFragment", "connect result =" + code);
		if (code != Code.REQUEST_SUCCESS) {
			fragment.updateTimeLayout.setVisibility(View.VISIBLE);
			fragment.refreshLayout.n(false);
			// progressView must hold an AnimationDrawable, or this cast throws ClassCastException.
			AnimationDrawable animationDrawable = (AnimationDrawable) fragment.progressView
					.getDrawable();
			animationDrawable.stop();
		}
	}
}
