/*
 * Handles the device password prompt. A non-empty entry closes the dialog and sends the password
 * together with the phone's 24-hour setting. Cancel closes the dialog and disconnects the device.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.utils.SystemUtils;
import com.eltavel.fitup.widget.ConfirmDialog;

class InputDialogListener implements ConfirmDialog.InputCallback {

	final HomeFragment fragment;

	InputDialogListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onInput(String text) {
		// Empty input is ignored and the dialog stays open.
		if (!text.isEmpty()) {
			fragment.dismissConfirmDialog();
			fragment.confirmDevicePassword(text, SystemUtils.is24HourFormat(fragment.getHostActivity()
					.getApplicationContext()));
		}
	}

	@Override
	public void onCancel() {
		fragment.dismissConfirmDialog();
		fragment.disconnectDevice();
	}
}
