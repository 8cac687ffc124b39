/*
 * Click handler that dismisses the fragment's date dialog; dateDialog must be set before a click
 * arrives.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	CloseDialogClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dateDialog.dismiss();
	}
}
