/*
 * Month navigation for the step calendar dialog. Swipes change the fragment's selectYear and
 * selectMonth, update the dialog label and redraw the calendar. Picking a day is ignored here.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.CalendarListener;

class MonthPickerListener implements CalendarListener {
    final StepFragment fragment;

    MonthPickerListener(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeRight() {
        // selectMonth is zero-based, so going back from 0 lands on 11 of the previous year.
        if (fragment.selectMonth == 0) {
            --fragment.selectYear;
            fragment.selectMonth = 11;
        } else {
            --fragment.selectMonth;
        }

        String monthText;
        // The month is shown one-based with a leading zero below ten: 8 gives "-09" and 9 gives
        // "-10".
        if (fragment.selectMonth > 8) {
            monthText = fragment.selectYear + "-" + (fragment.selectMonth + 1);
        } else {
            monthText = fragment.selectYear + "-0" + (fragment.selectMonth + 1);
        }

        fragment.tvDialogDate.setText(monthText);
        // -1: no day selected
        fragment.ccvDate.setDate(fragment.selectYear, fragment.selectMonth, -1);
    }

    @Override
    public void onSwipeLeft() {
        // Going forward from 11 lands on 0 of the next year.
        if (fragment.selectMonth == 11) {
            ++fragment.selectYear;
            fragment.selectMonth = 0;
        } else {
            ++fragment.selectMonth;
        }
        String monthText;
        if (fragment.selectMonth > 8) {
            monthText = fragment.selectYear + "-" + (fragment.selectMonth + 1);
        } else {
            monthText = fragment.selectYear + "-0" + (fragment.selectMonth + 1);
        }

        fragment.tvDialogDate.setText(monthText);
        fragment.ccvDate.setDate(fragment.selectYear, fragment.selectMonth, -1);
    }

    @Override
    public void onDateChanged(int year, int month, int day) {

    }
}
