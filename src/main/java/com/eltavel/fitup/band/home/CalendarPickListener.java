/*
 * Handles the home screen's month calendar. A picked day shows or hides the back-to-today button,
 * and each swipe moves the shown month by one. A swipe updates the fragment's shared dialogYear
 * and dialogMonth, the yyyy-MM label and the calendar view.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.CalendarListener;

class CalendarPickListener implements CalendarListener {

	final HomeFragment fragment;

	CalendarPickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateChanged(int year, int month, int day) {
		// A day of zero or less skips the comparison and shows the button.
		if (day > 0) {
			String date = year + "";
			// Month is zero-based, so only index 9 and above already has two digits. For index 2
			// and day 5 the string becomes the year plus "-03-05", the yyyy-MM-dd form compared
			// below.
			if (month > 8) {
				date += "-" + (month + 1);
				if (day > 9) {
					date += "-" + day;
				} else {
					date += "-0" + day;
				}
			} else {
				date += "-0" + (month + 1);
				if (day > 9) {
					date += "-" + day;
				} else {
					date += "-0" + day;
				}
			}
			if (date.equals(DateUtil2.getCurrentDate())) {
				// INVISIBLE hides the button on today's date while keeping its layout space.
				fragment.toTodayButton.setVisibility(View.INVISIBLE);
			} else {
				fragment.toTodayButton.setVisibility(View.VISIBLE);
			}
		} else {
			fragment.toTodayButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSwipeRight() {
		// Swipe right steps back a month, wrapping index 0 to 11 of the previous year, then
		// relabels and passes day -1 to the calendar.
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

	@Override
	public void onSwipeLeft() {
		// Swipe left mirrors the step, rolling index 11 to 0 of the next year.
		if (fragment.dialogMonth == 11) {
			fragment.dialogYear = fragment.dialogYear + 1;
			fragment.dialogMonth = 0;
		} else {
			fragment.dialogMonth = fragment.dialogMonth + 1;
		}
		String date = fragment.dialogMonth > 8 ? fragment.dialogYear + "-"
                + (fragment.dialogMonth + 1) : fragment.dialogYear
                + "-0" + (fragment.dialogMonth + 1);
		fragment.dateText.setText(date);
		fragment.calendarView.setDate(fragment.dialogYear, fragment.dialogMonth, -1);
	}
}
