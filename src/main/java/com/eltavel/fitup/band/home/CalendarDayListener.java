/*
 * Calendar handler for the step screen's date dialog. Swipes step the fragment's selectYear and
 * selectMonth one month and redraw the calendar with no day chosen. A chosen day toggles the
 * to-today button. The fields are shared with the fragment, so every handler that moves them must
 * keep selectMonth in 0 to 11.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.CalendarListener;

class CalendarDayListener implements CalendarListener {
    final StepFragment fragment;

    CalendarDayListener(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeRight() {
        // Moving back from month 0 goes to 11 in the previous year.
        if (fragment.selectMonth == 0) {
            --fragment.selectYear;
            fragment.selectMonth = 11;
        } else {
            --fragment.selectMonth;
        }

        String monthText;
        // One-based, two-digit month: selectMonth 8 gives "-09" and 10 gives "-11".
        if (fragment.selectMonth > 8) {
            monthText = fragment.selectYear + "-" + (fragment.selectMonth + 1);
        } else {
            monthText = fragment.selectYear + "-0" + (fragment.selectMonth + 1);
        }

        fragment.tvDialogDate.setText(monthText);
        fragment.ccvDate.setDate(fragment.selectYear, fragment.selectMonth, -1);
    }

    @Override
    public void onSwipeLeft() {
        // Moving forward from 11 goes to month 0 in the next year.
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
        String dateText;
        // A day of zero or less means nothing is chosen, so the button is shown.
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

            // Month 9 and day 7 build year + "-10-07". The button is hidden only on an exact match
            // with getCurrentDate(), which must use the same zero-padded form.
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
