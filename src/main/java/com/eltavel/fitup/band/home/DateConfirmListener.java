/*
 * Handles the confirm button of the heart-rate date picker. It closes the dialog and builds a
 * yyyy-MM-dd string from the calendar's year, zero-based month and day. A future date is refused
 * with a toast; any other date is stored on the fragment and that day's heart-rate data is
 * reloaded.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.HealthDataInfoActivity;
import com.eltavel.fitup.utils.DateUtil2;

class DateConfirmListener implements View.OnClickListener {

    final RateFragment fragment;

    DateConfirmListener(RateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, so it disappears even when no day is picked or the date is
        // refused.
        fragment.datePickerDialog.dismiss();
        int selectYear = fragment.calendarView.getYear();
        int selectMonth = fragment.calendarView.getMonth();
        int selectDay = fragment.calendarView.getDay();
        // A day of zero or less means nothing was picked, and nothing else happens.
        if (selectDay > 0) {
            String selectStr = selectYear + "";
            // The month is zero-based, so above 8 it is already two digits once shown one-based: 9
            // gives "-10", while 8 gives "-09".
            if (selectMonth > 8) {
                selectStr = selectStr + "-" + (selectMonth + 1);
                if (selectDay > 9) {
                    selectStr = selectStr + "-" + selectDay;
                } else {
                    selectStr = selectStr + "-0" + selectDay;
                }
            } else {
                selectStr = selectStr + "-0" + (selectMonth + 1);
                if (selectDay > 9) {
                    selectStr = selectStr + "-" + selectDay;
                } else {
                    selectStr = selectStr + "-0" + selectDay;
                }
            }
            long selectLong = DateUtil2.parseDateToMillis(selectStr);
            long curLong = DateUtil2.parseDateToMillis(fragment.today);
            // Both strings go through the same parser, so comparing millis orders the days; today
            // itself passes.
            if (selectLong > curLong) {
                ((HealthDataInfoActivity) fragment.getActivity()).showInfoToast(fragment.getString(R.string.app_day_no_data));
            } else {
                fragment.selectedYear = selectYear;
                fragment.selectedMonth = selectMonth;
                fragment.selectedDay = selectDay;
                fragment.selectedDate = selectStr;
                fragment.loadHeartRateData(fragment.selectedDate);
            }
        }
    }
}
