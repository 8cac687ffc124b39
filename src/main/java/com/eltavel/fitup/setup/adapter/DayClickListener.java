/*
 * Forwards a day row click to the adapter's listener with the position captured at bind time, and
 * does nothing while no listener is set.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

class DayClickListener implements View.OnClickListener {

    final FatigueDayAdapter adapter;
    final int position;

    DayClickListener(FatigueDayAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener!=null){
            adapter.listener.onDayClick(position);
        }
    }
}
