/*
 * Applies the day picked in the sleep fragment's calendar dialog. The dialog closes first, then
 * the date is compared with host.todayDate. A later date shows a no-data toast; otherwise it
 * becomes calYear, calMonth, calDay and selectedDate, and that day's data is loaded.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.HealthDataInfoActivity;
import com.eltavel.fitup.utils.DateUtil2;

class SleepPickerConfirmListener
        implements android.view.View.OnClickListener {

    final SleepFragment host;

    SleepPickerConfirmListener(SleepFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Dismissed up front, so the dialog closes even if no day is picked or the date is
        // rejected.
        host.dateDialog.dismiss();
        int i = host.dialogCalendarView.getYear();
        int j = host.dialogCalendarView.getMonth();
        int k = host.dialogCalendarView.getDay();
        // A day of zero or less means nothing is picked, and the method does nothing more.
        if (k > 0) {
            // Builds zero-padded year-MM-dd: month index 11 and day 3 give year-12-03.
            String s = "" + i;
            if (j > 8) {
                s = s + "-" + (j + 1);
                if (k > 9)
                    s = s + "-" + k;
                else
                    s = s + "-0" + k;
            } else {
                s = s + "-0" + (j + 1);
                if (k > 9)
                    s = s + "-" + k;
                else
                    s = s + "-0" + k;
            }
            long l = DateUtil2.parseDateToMillis(s);
            long l1 = DateUtil2.parseDateToMillis(host.todayDate);
            // Only strictly later dates are refused, so today passes; the host activity must be a
            // HealthDataInfoActivity for the cast.
            if (l > l1) {
                ((HealthDataInfoActivity) host.getActivity()).showInfoToast(host.getString(R.string.app_day_no_data));
            } else {
                host.calYear = i;
                host.calMonth = j;
                host.calDay = k;
                host.selectedDate = s;
                // State is updated before loading, so the load uses the new selectedDate.
                host.loadDayData(host.selectedDate);
            }
        }
    }
}
