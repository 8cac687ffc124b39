/*
 * Handles the confirm button of the blood-pressure date dialog. It reads year, month and day from
 * the fragment's calendar view and builds a date string from them. A day after today is rejected;
 * otherwise the pick is stored in the fragment and redrawn through showDate. All state lives in
 * the fragment's fields; the listener holds none of its own.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.HealthDataInfoActivity;
import com.eltavel.fitup.utils.DateUtil2;

/**
 * Applies the calendar's pick when the date dialog is confirmed. The dialog closes whether or not
 * a date is applied.
 */
class BpDatePickConfirmListener implements View.OnClickListener {
    /**
     * Supplies the dialog, calendar view and todayDate, and holds the pick fields that this
     * listener writes.
     */
    final BloodPressureFragment fragment;

    BpDatePickConfirmListener(BloodPressureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dateDialog.dismiss();
        int pickerYear = fragment.calendarView.getYear();
        // The month is zero-based, so one is added when it is written out: month 8 becomes 09 and
        // month 11 becomes 12.
        int pickerMonth = fragment.calendarView.getMonth();
        int pickerDay = fragment.calendarView.getDay();

        // With no day chosen, nothing else changes.
        if (pickerDay > 0) {
            // Built in the same yyyy-MM-dd form as todayDate, since both strings are passed to
            // parseDateToMillis for comparison.
            String pickedDateStr = pickerYear + "";
            // Months 9 and up give two digits after adding one; lower months get a leading zero.
            // For example, month 2 and day 5 give the suffix -03-05.
            if (pickerMonth > 8) {
                pickedDateStr = pickedDateStr + "-" + (pickerMonth + 1);
                // Days 10 and up are written as they are; days 1 to 9 get a leading zero.
                if (pickerDay > 9) {
                    pickedDateStr = pickedDateStr + "-" + pickerDay;
                } else {
                    pickedDateStr = pickedDateStr + "-0" + pickerDay;
                }
            } else {
                pickedDateStr = pickedDateStr + "-0" + (pickerMonth + 1);
                if (pickerDay > 9) {
                    pickedDateStr = pickedDateStr + "-" + pickerDay;
                } else {
                    pickedDateStr = pickedDateStr + "-0" + pickerDay;
                }
            }

            // A day after today is refused with a toast and leaves the pick fields untouched. The
            // host activity must be a HealthDataInfoActivity for this cast.
            if (DateUtil2.parseDateToMillis(pickedDateStr) > DateUtil2.parseDateToMillis(fragment.todayDate)) {
                ((HealthDataInfoActivity) fragment.getActivity()).showInfoToast(fragment.getString(R.string.app_day_no_data));
            } else {
                // The pick state is written before showDate reads selectedDate.
                fragment.pickYear = pickerYear;
                fragment.pickMonth = pickerMonth;
                fragment.pickDay = pickerDay;
                fragment.selectedDate = pickedDateStr;
                fragment.showDate(fragment.selectedDate);
            }
        }
    }
}
