/*
 * Advances the date dialog by one month, wrapping index 11 to 0 of the next year. It then
 * refreshes the yyyy-MM label and points the calendar at that month with day -1.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class NextDayClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	NextDayClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.dialogMonth == 11) {
			fragment.dialogYear = fragment.dialogYear + 1;
			fragment.dialogMonth = 0;
		} else {
			fragment.dialogMonth = fragment.dialogMonth + 1;
		}
		// Month is zero-based: index 8 prints "-09" and index 9 prints "-10".
		String date = fragment.dialogMonth > 8 ? fragment.dialogYear + "-"
                + (fragment.dialogMonth + 1) : fragment.dialogYear
                + "-0" + (fragment.dialogMonth + 1);
		fragment.dateText.setText(date);
		fragment.calendarView.setDate(fragment.dialogYear, fragment.dialogMonth, -1);
	}
}
