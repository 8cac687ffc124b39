/*
 * Moves the care info calendar back one month and redraws dateLabel and calendarView from the
 * activity's shared year and month fields. Month 0 rolls back to month 11 of the previous year.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

class CareInfoPrevMonthListener implements View.OnClickListener {
    final CareInfoActivity careInfoActivity;

    @Override
    public void onClick(View view) {
        String showTxt;

        // month is 0-based, so 0 wraps to 11 and year drops by one.
        if(careInfoActivity.month==0){
            careInfoActivity.year--;
            careInfoActivity.month=11;
        }else{
            careInfoActivity.month--;
        }
        // Same two-digit padding as the other month handlers: month 0 shows as 01.
        if(careInfoActivity.month>8){
            showTxt=careInfoActivity.year+"-"+(careInfoActivity.month+1);
        }else{
            showTxt=careInfoActivity.year+"-0"+(careInfoActivity.month+1);
        }
        careInfoActivity.dateLabel.setText(showTxt);
        // The day argument is -1, as in the next-month handler.
        careInfoActivity.calendarView.setDate(careInfoActivity.year,careInfoActivity.month,-1);
    }

    CareInfoPrevMonthListener(final CareInfoActivity cp) {
        careInfoActivity = cp;
    }
}
