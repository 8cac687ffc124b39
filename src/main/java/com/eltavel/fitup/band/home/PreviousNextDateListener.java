/*
 * Calendar listener that only handles swipes; date picks are ignored. Swipe right moves the date
 * dialog back a month and swipe left moves it forward. Each swipe wraps across year ends and
 * refreshes the label and the calendar.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.CalendarListener;

class PreviousNextDateListener implements CalendarListener {

	final HomeFragment fragment;

	PreviousNextDateListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateChanged(int year, int month, int day) {
	}

	@Override
	public void onSwipeRight() {
		if (fragment.dialogMonth == 0) {
			fragment.dialogYear = fragment.dialogYear - 1;
			fragment.dialogMonth = 11;
		} else {
			fragment.dialogMonth = fragment.dialogMonth - 1;
		}
		// Zero-based month: index 0 gives "-01" and index 11 gives "-12"; only indexes 9 to 11
		// skip the zero pad.
		String date = fragment.dialogMonth > 8 ? fragment.dialogYear + "-"
                + (fragment.dialogMonth + 1) : fragment.dialogYear
                + "-0" + (fragment.dialogMonth + 1);
		fragment.dateText.setText(date);
		fragment.calendarView.setDate(fragment.dialogYear, fragment.dialogMonth, -1);
	}

	@Override
	public void onSwipeLeft() {
		// Index 11 rolls to 0 and the year goes up by one, so December of one year is followed by
		// January of the next.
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
