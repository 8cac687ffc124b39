package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.CalendarListener;

/**
 * Handles month navigation for the date dialog and decides when the back-to-today button is shown.
 */
class CalendarDayListener implements CalendarListener {
    final StepFragment fragment;

    CalendarDayListener(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrevious() {
        // selectedMonth is 0-based, so stepping back from 0 goes to 11 of the previous year.
        if (fragment.selectedMonth == 0) {
            --fragment.selectedYear;
            fragment.selectedMonth = 11;
        } else {
            --fragment.selectedMonth;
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

    @Override
    public void onDateSelected(int year, int month, int day) {
        // Builds a yyyy-MM-dd string with a 1-based, zero-padded month and day: month 2, day 7
        // gives "-03-07". It must match getCurrentDate's format, or the equals check below never
        // succeeds.
        String dateText;
        // A day of zero or less means no day is chosen, so the today button is always shown.
        if (day > 0) {
            dateText = year + "";
            if (month > 8) {
                dateText = dateText + "-" + (month + 1);
                if (day > 9) {
                    dateText = dateText + "-" + day;
                } else {
                    dateText = dateText + "-0" + day;
                }
            } else {
                dateText = dateText + "-0" + (month + 1);
                if (day > 9) {
                    dateText = dateText + "-" + day;
                } else {
                    dateText = dateText + "-0" + day;
                }
            }

            // The button hides only when the chosen day is today.
            if (!dateText.equals(DateUtil2.getCurrentDate())) {
                fragment.btnToToday.setVisibility(View.VISIBLE);
            } else {
                fragment.btnToToday.setVisibility(View.INVISIBLE);
            }
        } else {
            fragment.btnToToday.setVisibility(View.VISIBLE);
        }

    }
}
