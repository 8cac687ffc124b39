/*
 * Button handler that steps the blood-pressure calendar back one month, the same as a right swipe.
 * It updates pickYear and pickMonth, the label and the calendar.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class PreviousMonthClickListener implements View.OnClickListener {
    final BloodPressureFragment fragment;

    PreviousMonthClickListener(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // From month 0 it wraps to 11 and the year drops by one.
        if (fragment.pickMonth == 0) {
            --fragment.pickYear;
            fragment.pickMonth = 11;
        } else {
            --fragment.pickMonth;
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
}
