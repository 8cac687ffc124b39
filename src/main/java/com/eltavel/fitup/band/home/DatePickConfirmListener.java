/*
 * Confirms the home date dialog. It builds a yyyy-MM-dd string from the calendar's year,
 * zero-based month and day, then moves the home pager to the page carrying that date; a toast
 * reports when no page has it.
 */
package com.eltavel.fitup.band.home;

import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;

class DatePickConfirmListener implements View.OnClickListener {

    final HomeFragment fragment;

    DatePickConfirmListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean hasData = false;
        int selectYear = fragment.calendarView.getYear();
        int selectMonth = fragment.calendarView.getMonth();
        int selectDay = fragment.calendarView.getDay();
        // The calendar values are read before the dialog closes, and the dialog closes whether or
        // not a day was picked.
        fragment.dateDialog.dismiss();
        if (selectDay > 0) {
            String selectStr = selectYear + "";
            // Month and day are padded, so zero-based month 9 becomes "-10" and day 5 becomes
            // "-05" before being compared with page dates.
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
            // The search is linear; the first page whose date equals the string is selected and
            // the loop stops, so duplicate dates resolve to the lowest index.
            for (int i = 0; i < fragment.homePagers.size(); i++) {
                if (selectStr.equals(fragment.homePagers.get(i).getDate())) {
                    hasData = true;
                    fragment.viewPager.setCurrentItem(i);
                    break;
                }
            }
            if (!hasData) {
                ((MainActivity) fragment.getHostActivity()).showInfoToast(fragment.getString(R.string.app_day_no_data));
            }
        }
    }
}
