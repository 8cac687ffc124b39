/*
 * Applies the day picked in the step fragment's calendar dialog. The dialog closes first, then the
 * picked date is checked against the host's today. A date later than today shows a no-data toast;
 * any other date becomes the host selection and its data is loaded.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.HealthDataInfoActivity;
import com.eltavel.fitup.utils.DateUtil2;

class HealthPickerConfirmListener
        implements android.view.View.OnClickListener {

    final StepFragment host;

    HealthPickerConfirmListener(StepFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Dismissed before any check, so the dialog closes even when no day is picked or the date
        // is rejected.
        host.dateDialog.dismiss();
        int i = host.ccvDate.getYear();
        int j = host.ccvDate.getMonth();
        int k = host.ccvDate.getDay();
        // A day of zero or less means no day is picked, and nothing else happens.
        if (k > 0) {
            // Builds zero-padded year-MM-dd: month index 9 and day 7 give year-10-07.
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
            long l1 = DateUtil2.parseDateToMillis(host.today);
            // Only a strictly later date is rejected, so today itself is accepted; the host
            // activity must be a HealthDataInfoActivity for the toast cast to work.
            if (l > l1) {
                ((HealthDataInfoActivity) host.getActivity()).showInfoToast(host.getString(R.string.app_day_no_data));
            } else {
                host.selectYear = i;
                host.selectMonth = j;
                host.selectDay = k;
                host.selectDate = s;
                // The selection fields are set before the load, so the load sees the new date.
                host.loadDayDataAsync(host.selectDate);
            }
        }
    }
}
