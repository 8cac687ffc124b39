/*
 * On each swipe, moves the blood pressure fragment's selected day by one and reloads that day's
 * records; picking a date here does nothing.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.CalendarListener;

class DatePickerListener implements CalendarListener {

	final BloodPressureFragment panel;

	DatePickerListener(BloodPressureFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onDateChanged(int year, int month, int day) {

	}

	@Override
	public void onSwipeRight() {
		// A swipe is ignored while the matching arrow view is disabled. An empty result from
		// addDaysToString leaves selectedDate and the loaded records unchanged.
		if (panel.turnLeftView.isEnabled()) {
			String result = DateUtil2.addDaysToString(panel.selectedDate, -1);
			if (!result.isEmpty()) {
				panel.selectedDate = result;
				panel.loadDayRecords(panel.selectedDate);
			}
		}
	}

	@Override
	public void onSwipeLeft() {
		if (panel.turnRightView.isEnabled()) {
			String result = DateUtil2.addDaysToString(panel.selectedDate, 1);
			if (!result.isEmpty()) {
				panel.selectedDate = result;
				panel.loadDayRecords(panel.selectedDate);
			}
		}
	}
}
