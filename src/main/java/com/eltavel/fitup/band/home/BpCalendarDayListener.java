/*
 * Drives the calendar in the blood-pressure date dialog. A swipe moves the fragment's shared
 * pickYear and pickMonth one month back or forward, rewrites the dialog's year-month label and
 * redraws the calendar with no day chosen. Picking a day decides whether the to-today button
 * shows. All state lives on the fragment, so these handlers and any other code that moves
 * pickMonth see the same values.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.CalendarListener;

class BpCalendarDayListener implements CalendarListener {
    final BloodPressureFragment fragment;

    BpCalendarDayListener(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeRight() {
        // pickMonth is zero-based (0 to 11), so stepping back from 0 wraps to 11 in the previous
        // year.
        if (fragment.pickMonth == 0) {
            --fragment.pickYear;
            fragment.pickMonth = 11;
        } else {
            --fragment.pickMonth;
        }
        String monthText;
        // The label shows the month one-based and padded to two digits: pickMonth 8 gives "-09"
        // and pickMonth 9 gives "-10". The year is not padded.
        if (fragment.pickMonth > 8) {
            monthText = fragment.pickYear + "-" + (fragment.pickMonth + 1);
        } else {
            monthText = fragment.pickYear + "-0" + (fragment.pickMonth + 1);
        }

        fragment.dialogDateText.setText(monthText);
        fragment.calendarView.setDate(fragment.pickYear, fragment.pickMonth, -1);
    }

    @Override
    public void onSwipeLeft() {
        // Stepping forward from 11 wraps to month 0 of the next year.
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
        String dateText;
        // A day of zero or less means no day is chosen, so the button stays visible.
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

            // Month 2 and day 5 give year + "-03-05". The button hides only when this text equals
            // getCurrentDate() exactly, so that method must return the same zero-padded
            // year-month-day form.
            if (!dateText.equals(DateUtil2.getCurrentDate())) {
                fragment.toTodayButton.setVisibility(View.VISIBLE);
            } else {
                fragment.toTodayButton.setVisibility(View.INVISIBLE);
            }
        } else {
            fragment.toTodayButton.setVisibility(View.VISIBLE);
        }

    }
}
