/*
 * Turns a click on a reminder row into onReminderToggle with the bean's ID and whether its remind
 * value equals 1, both read when the click happens; the click is ignored while the adapter has no
 * listener.
 */
package com.eltavel.fitup.setup.adapter;

import android.view.View;

import com.eltavel.fitup.setup.bean.SmsRemind;

class ReminderClickListener implements View.OnClickListener {

    final ReminderAdapter adapter;
    final SmsRemind remind;

    ReminderClickListener(ReminderAdapter adapter,SmsRemind remind){
        this.adapter = adapter;
        this.remind = remind;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener!=null){
            adapter.listener.onReminderToggle(remind.getID(),remind.getIsRemind()==1);
        }
    }
}
