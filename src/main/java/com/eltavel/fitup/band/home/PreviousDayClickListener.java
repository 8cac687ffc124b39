/*
 * Moves the date dialog back one month, wrapping index 0 to 11 of the previous year. It then shows
 * the new yyyy-MM label and points the calendar at that month with day -1.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class PreviousDayClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	PreviousDayClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.dialogMonth == 0) {
			fragment.dialogYear = fragment.dialogYear - 1;
			fragment.dialogMonth = 11;
		} else {
			fragment.dialogMonth = fragment.dialogMonth - 1;
		}
		String date = fragment.dialogMonth > 8 ? fragment.dialogYear + "-"
                + (fragment.dialogMonth + 1) : fragment.dialogYear
                + "-0" + (fragment.dialogMonth + 1);
		fragment.dateText.setText(date);
		fragment.calendarView.setDate(fragment.dialogYear, fragment.dialogMonth, -1);
	}
}
