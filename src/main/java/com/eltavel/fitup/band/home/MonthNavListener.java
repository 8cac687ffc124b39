/*
 * Steps the rate date dialog one month back on a right swipe and one month forward on a left
 * swipe. Each step updates the fragment's selected year and month, the month label and the
 * calendar.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.widget.CalendarListener;

class MonthNavListener implements CalendarListener {

    final RateFragment fragment;

    MonthNavListener(RateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeRight() {
        // The month is zero-based: stepping back from 0 (January) gives 11 of the previous year.
        if (fragment.selectedMonth == 0) {
            fragment.selectedYear = fragment.selectedYear - 1;
            fragment.selectedMonth = 11;
        }else{
            fragment.selectedMonth = fragment.selectedMonth - 1;
        }
        String dialogDate="";
        // The label is yyyy-MM with the month shown one-based and padded: month 8 prints "-09",
        // month 11 prints "-12".
        if (fragment.selectedMonth > 8) {
            dialogDate=  fragment.selectedYear + "-" + (fragment.selectedMonth + 1);
        } else {
            dialogDate=  fragment.selectedYear + "-0" + (fragment.selectedMonth + 1);
        }
        fragment.dialogDateText.setText(dialogDate);
        // A day of -1 is passed on every month change; selectedDay is left as it was.
        fragment.calendarView.setDate(fragment.selectedYear, fragment.selectedMonth, -1);
    }

    @Override
    public void onSwipeLeft() {
        // Stepping forward from 11 wraps to 0 of the next year.
        if (fragment.selectedMonth == 11) {
            fragment.selectedYear = fragment.selectedYear + 1;
            fragment.selectedMonth = 0;
        }else{
            fragment.selectedMonth = fragment.selectedMonth + 1;
        }
        String dialogDate="";
        if (fragment.selectedMonth > 8) {
             dialogDate= fragment.selectedYear + "-" + (fragment.selectedMonth + 1);
        } else {
            dialogDate= fragment.selectedYear + "-0" + (fragment.selectedMonth + 1);
        }
        fragment.dialogDateText.setText(dialogDate);
        fragment.calendarView.setDate(fragment.selectedYear, fragment.selectedMonth, -1);
    }

    @Override
    public void onDateChanged(int year, int month, int day) {

    }
}
