/*
 * Resets the care info month picker to the activity's current day. It turns todayDate into
 * milliseconds and loads them into a Calendar, then writes the year-month label and moves
 * calendarView to that year, month and day of month.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.utils.DateUtil2;

import java.util.Calendar;

class CareInfoDateClickListener implements View.OnClickListener {
    final CareInfoActivity careInfoActivity;

    @Override
    public void onClick(View view) {
        Long timeLong=DateUtil2.parseDateToMillis(careInfoActivity.todayDate);
        Calendar calendar = Calendar.getInstance(); // 创建一个Calendar对象

        // clear() wipes the fields of the new Calendar before the instant is set. get(MONTH) then
        // returns a 0-based month.
        calendar.clear();
        calendar.setTimeInMillis(timeLong);
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int date=calendar.get(Calendar.DATE);
        String showTxt;
        // Pads the 1-based month to two digits: MONTH 8 shows as "-09" and MONTH 9 as "-10".
        if(month>8){
            showTxt=year+"-"+(month+1);
        }else{
            showTxt=year+"-0"+(month+1);
        }
        careInfoActivity.dateLabel.setText(showTxt);
        careInfoActivity.calendarView.setDate(year,month,date);
    }

    CareInfoDateClickListener(final CareInfoActivity caf) {
        careInfoActivity = caf;
    }
}
