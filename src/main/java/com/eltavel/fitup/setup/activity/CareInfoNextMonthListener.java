/*
 * Moves the care info calendar forward one month and redraws dateLabel and calendarView from the
 * activity's shared year and month fields. Month 11 rolls over to month 0 of the next year.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class CareInfoNextMonthListener implements View.OnClickListener {
    final CareInfoActivity careInfoActivity;

    @Override
    public void onClick(View view) {
        String showTxt;

        // month is 0-based, so 11 wraps to 0 and year grows by one.
        if(careInfoActivity.month==11){
            careInfoActivity.year++;
            careInfoActivity.month=0;
        }else{
            careInfoActivity.month++;
        }
        // Same two-digit padding as the date click: month 8 shows as 09.
        if(careInfoActivity.month>8){
            showTxt=careInfoActivity.year+"-"+(careInfoActivity.month+1);
        }else{
            showTxt=careInfoActivity.year+"-0"+(careInfoActivity.month+1);
        }
        careInfoActivity.dateLabel.setText(showTxt);
        // The day argument is -1 here, while the date click passes the day of todayDate.
        careInfoActivity.calendarView.setDate(careInfoActivity.year,careInfoActivity.month,-1);
    }

    CareInfoNextMonthListener(final CareInfoActivity ca) {
        careInfoActivity = ca;
    }
}
