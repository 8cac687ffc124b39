/*
 * Confirms the date dialog of CareInfoActivity. It copies the calendar's year, month and day into
 * the activity and closes the dialog, then builds a zero-padded yyyy-MM-dd selectedDate when a day
 * was picked. If day data were already loaded, as selectedFlag shows, the three fragments just get
 * the new date. Otherwise it starts the device-data request, whose callback then fetches the day
 * data.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.band.bean.GetDataByDateBean;
import com.eltavel.fitup.band.bean.HealthDataFilter;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.CareUserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;

class DatePickerConfirmListener implements View.OnClickListener {
    final CareInfoActivity activity;

    DatePickerConfirmListener(CareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.year = activity.calendarView.getYear();
        activity.month = activity.calendarView.getMonth();
        activity.day = activity.calendarView.getDay();
        activity.dateDialog.dismiss();
        // A day of 0 or less means no day was chosen: the dialog closes, but selectedDate keeps
        // its old value and nothing loads.
        if (activity.day > 0) {
            String dateStr = "" + activity.year;
            // month is 0-based: index 9 becomes -10, and index 2 with day 7 gives -03-07.
            if (activity.month > 8) {
                dateStr += "-" + (activity.month + 1);
                if (activity.day > 9) {
                    dateStr += "-" + activity.day;
                } else {
                    dateStr += "-0" + activity.day;
                }
            } else {
                dateStr += "-0" + (activity.month + 1);
                if (activity.day > 9) {
                    dateStr += "-" + activity.day;
                } else {
                    dateStr += "-0" + activity.day;
                }
            }
            activity.selectedDate = dateStr;
            // DayDataCallback sets selectedFlag once a day-data reply parses with code 0.
            if (activity.selectedFlag) {
                //有数据
                activity.dayFragment.setDate(activity.selectedDate);
                activity.weekFragment.setDate(activity.selectedDate);
                activity.monthFragment.setDate(activity.selectedDate);
            } else {
                //无数据
                UserInfoResultBean uirb = ((MyApplication) activity.getApplication()).getUirb();
                // Needs both a logged-in user for the session and a careInfo for the followee; if
                // either is missing, nothing is requested.
                if (uirb != null && activity.careInfo != null) {
                    CareUserInfo cui = activity.careInfo.getFollowee();
                    if (cui != null) {
                        //请求设备信息
                        GetDataByDateBean gdbdb = new GetDataByDateBean();
                        // The session comes from the logged-in user but the user ID from the
                        // followee, so the followee's data is fetched.
                        gdbdb.setSessionID(uirb.getSessionID());
                        gdbdb.setUserID(cui.getUserID());
                        HealthDataFilter hdf = new HealthDataFilter();
                        // DeviceDataCallback collects the DEVICE entries of this reply into
                        // devFuns.
                        hdf.setDataType("DEVICE");
                        gdbdb.setFilter(hdf);
                        activity.requestDeviceData(gdbdb);
                    }
                }
            }
        }
    }
}
