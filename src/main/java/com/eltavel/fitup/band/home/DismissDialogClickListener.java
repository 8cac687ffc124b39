package com.eltavel.fitup.band.home;

import android.view.View;

/**
 * Click handler that closes the fragment's date dialog through dismiss; dateDialog must already
 * exist when clicked.
 */
class DismissDialogClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	DismissDialogClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dateDialog.dismiss();
	}
}
