/*
 * Reacts to the result of enabling device notifications. Success marks the device connected and
 * posts message 2 to the fragment's handler. Failure shows the update-time row and stops the
 * progress animation.
 */
package com.eltavel.fitup.band.home;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.inuker.bluetooth.library.Code;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.base.INotifyResponse;

class NotifyStateListener implements INotifyResponse {

	final HomeFragment fragment;

	NotifyStateListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void notifyState(int state) {
		Logger.log("HomeFragment", "request result=" + state);
		if (state == Code.REQUEST_SUCCESS) {
			fragment.devices.setConnect(true);
			fragment.handler.sendEmptyMessage(2);
			if (!fragment.refreshLayout.p())
                fragment.refreshLayout.r();
		} else {
			fragment.updateTimeLayout.setVisibility(View.VISIBLE);
            fragment.refreshLayout.n(false);
			// The drawable must be an AnimationDrawable for this cast to succeed.
			AnimationDrawable animationDrawable = (AnimationDrawable)fragment.progressView.getDrawable();
			animationDrawable.stop();
            fragment.refreshLayout.b(false);
		}
	}
}
