/*
 * Month navigation for the blood-pressure calendar dialog. Swipes step the fragment's pickYear and
 * pickMonth, relabel the dialog and redraw the calendar. Choosing a day does nothing here, unlike
 * the day listener.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.CalendarListener;

class BpMonthPickerListener implements CalendarListener {
    final BloodPressureFragment fragment;

    BpMonthPickerListener(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeRight() {
        // pickMonth runs 0 to 11, so going back from 0 moves to 11 of the year before.
        if (fragment.pickMonth == 0) {
            --fragment.pickYear;
            fragment.pickMonth = 11;
        } else {
            --fragment.pickMonth;
        }
        String monthText;
        // The label pads the one-based month: pickMonth 8 shows "-09" and 11 shows "-12".
        if (fragment.pickMonth > 8) {
            monthText = fragment.pickYear + "-" + (fragment.pickMonth + 1);
        } else {
            monthText = fragment.pickYear + "-0" + (fragment.pickMonth + 1);
        }

        fragment.dialogDateText.setText(monthText);
        // -1: no day selected
        fragment.calendarView.setDate(fragment.pickYear, fragment.pickMonth, -1);
    }

    @Override
    public void onSwipeLeft() {
        // Forward from 11 wraps to month 0 and adds one to the year.
        if (fragment.pickMonth == 11) {
            ++fragment.pickYear;
            fragment.pickMonth = 0;
        } else {
            ++fragment.pickMonth;
        }
        String monthText;
        if (fragment.pickMonth > 8) {
            monthText = fragment.pickYear + "-" + (fragment.pickMonth + 1);
        } else {
            monthText = fragment.pickYear + "-0" + (fragment.pickMonth + 1);
        }

        fragment.dialogDateText.setText(monthText);
        fragment.calendarView.setDate(fragment.pickYear, fragment.pickMonth, -1);
    }

    @Override
    public void onDateChanged(int year, int month, int day) {

    }
}
