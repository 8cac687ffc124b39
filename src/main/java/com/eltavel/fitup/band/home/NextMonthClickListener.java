/*
 * Advances the blood-pressure date dialog by one month, wrapping zero-based month 11 to 0 of the
 * next year. It then shows the month as padded yyyy-MM and points the calendar at it with day -1.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

class NextMonthClickListener implements View.OnClickListener {

    final BloodPressureFragment fragment;
    NextMonthClickListener(BloodPressureFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.pickMonth == 11) {
            fragment.pickYear = fragment.pickYear + 1;
            fragment.pickMonth = 0;
        } else {
            fragment.pickMonth = fragment.pickMonth + 1;
        }
        String pickDate = "";
        // For example, month 9 prints as "-10" and month 0 as "-01".
        if (fragment.pickMonth > 8) {
            pickDate = fragment.pickYear + "-" + (fragment.pickMonth + 1);
        } else {
            pickDate = fragment.pickYear + "-0" + (fragment.pickMonth + 1);
        }
        fragment.dialogDateText.setText(pickDate);
        fragment.calendarView.setDate(fragment.pickYear, fragment.pickMonth, -1);
    }
}
