/*
 * Flips the selected flag of the WeekDay it was created with and redraws that row. The flag lives
 * in the adapter's list, so getRepeatCode sees the change.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

import com.eltavel.fitup.setup.bean.WeekDay;

class RepeatDayClickListener implements View.OnClickListener {

    final RepeatAdapter adapter;
    final WeekDay day;
    final int position;

    RepeatDayClickListener(RepeatAdapter adapter, WeekDay day, int position) {
        this.adapter = adapter;
        this.day = day;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        day.setSelected(!day.isSelected());
        adapter.notifyItemChanged(position);
    }
}
