/*
 * Resets the date dialog to the fragment's stored today string. It parses the string into a
 * calendar and copies year, zero-based month and day into the dialog fields. It then refreshes the
 * yyyy-MM label and shows that day on the calendar.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;

import java.util.Calendar;

class TodayClickListener implements View.OnClickListener {

	final HomeFragment fragment;

	TodayClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Long millis = DateUtil2.parseDateToMillis(fragment.today);
		Calendar today = Calendar.getInstance();
		today.clear();
		today.setTimeInMillis(millis);
		fragment.dialogYear = today.get(Calendar.YEAR);
		fragment.dialogMonth = today.get(Calendar.MONTH);
		fragment.dialogDay = today.get(Calendar.DAY_OF_MONTH);
		String date = fragment.dialogMonth > 8 ? fragment.dialogYear + "-"
                + (fragment.dialogMonth + 1) : fragment.dialogYear
                + "-0" + (fragment.dialogMonth + 1);
		fragment.dateText.setText(date);
		// Unlike the month moves, which pass -1, this passes the real day of the month.
		fragment.calendarView.setDate(fragment.dialogYear, fragment.dialogMonth, fragment.dialogDay);
	}
}
