package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.CalendarListener;

/**
 * Moves the date dialog's calendar by one month. selectedMonth is 0-based (0 is January, 11 is
 * December), and stepping past either end changes selectedYear.
 */
class MonthPickerListener implements CalendarListener {
    final StepFragment fragment;

    MonthPickerListener(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrevious() {
        if (fragment.selectedMonth == 0) {
            --fragment.selectedYear;
            fragment.selectedMonth = 11;
        } else {
            --fragment.selectedMonth;
        }

        String monthText;
        // Pads the 1-based month to two digits: selectedMonth 8 gives "-09", and 9 gives "-10".
        if (fragment.selectedMonth > 8) {
            monthText = fragment.selectedYear + "-" + (fragment.selectedMonth + 1);
        } else {
            monthText = fragment.selectedYear + "-0" + (fragment.selectedMonth + 1);
        }

        fragment.dateDialogDateView.setText(monthText);
        // -1: no day selected
        fragment.calendarView.setDate(fragment.selectedYear, fragment.selectedMonth, -1);
    }

    @Override
    public void onNext() {
        if (fragment.selectedMonth == 11) {
            ++fragment.selectedYear;
            fragment.selectedMonth = 0;
        } else {
            ++fragment.selectedMonth;
        }
        String monthText;
        if (fragment.selectedMonth > 8) {
            monthText = fragment.selectedYear + "-" + (fragment.selectedMonth + 1);
        } else {
            monthText = fragment.selectedYear + "-0" + (fragment.selectedMonth + 1);
        }

        fragment.dateDialogDateView.setText(monthText);
        fragment.calendarView.setDate(fragment.selectedYear, fragment.selectedMonth, -1);
    }

    /**
     * Day taps are ignored by this listener.
     */
    @Override
    public void onDateSelected(int year, int month, int day) {

    }
}
