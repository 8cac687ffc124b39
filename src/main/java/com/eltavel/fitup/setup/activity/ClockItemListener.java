/*
 * Handles three actions on ClockSettingActivity's alarm rows: the switch, a tap on the row and the
 * delete button. Each one works by index into the shared alarms list. A switch change saves the
 * open flag through modifyAlarm, a row tap opens AddClockActivity with the alarm's fields as
 * extras, and delete removes the row locally before deleteAlarm is called.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;

import com.eltavel.fitup.setup.adapter.AlarmAdapter.AlarmListener;
import com.eltavel.fitup.utils.DateUtil2;
import com.evmero.protocol.model.settings.Alarm2Setting;

class ClockItemListener implements AlarmListener {
    final ClockSettingActivity clockSettingActivity;

    @Override
    public void onSwitchChanged(int pos, boolean open) {
        // All three handlers ignore a null list and any index past its end.
        if (clockSettingActivity.alarms != null && pos < clockSettingActivity.alarms.size()) {
            Alarm2Setting alarm=clockSettingActivity.alarms.get(pos);
            // When unRepeatDate is not 0000-00-00, it is moved to the current date plus one day
            // before saving. 0000-00-00 is left as is.
            if(!alarm.getUnRepeatDate().equals("0000-00-00")){
                alarm.setUnRepeatDate(DateUtil2.addDaysToString(DateUtil2.getCurrentDate(),1));
            }
            alarm.setOpen(open);
            clockSettingActivity.modifyAlarm(alarm);
        }
    }

    @Override
    public void onItemClick(int pos) {
        if (clockSettingActivity.alarms != null && pos < clockSettingActivity.alarms.size()) {
            Alarm2Setting alarm=clockSettingActivity.alarms.get(pos);
            int hour=alarm.getAlarmHour();
            int min=alarm.getAlarmMinute();
            Intent intent = new Intent();
            intent.setClass(clockSettingActivity, AddClockActivity.class);
            // The type extra is 1 here for an alarm taken from the list.
            intent.putExtra("type",1);
            // Hour and minute go out as two-digit strings: 7 becomes "07" and 12 stays "12".
            if(hour>9){
                intent.putExtra("hour",""+hour);
            }else{
                intent.putExtra("hour","0"+hour);
            }
            if(min>9){
                intent.putExtra("min",""+min);
            }else{
                intent.putExtra("min","0"+min);
            }
            intent.putExtra("isOpen",alarm.isOpen());
            String date=alarm.getUnRepeatDate();
            String days=alarm.getRepeatStatus();
            // A set unRepeatDate gives rType 0 with days 0000000. Otherwise the repeat string
            // picks rType: 1 for exactly 0011111, 2 for 1111111 and 3 for any other value, with
            // days passed through unchanged.
            if(!date.equals("0000-00-00")){
                intent.putExtra("rType",0);
                intent.putExtra("days","0000000");
            }else{
                switch (days){
                    case "0011111":
                        intent.putExtra("rType",1);
                        intent.putExtra("days",days);
                        break;
                    case "1111111":
                        intent.putExtra("rType",2);
                        intent.putExtra("days",days);
                        break;
                    default:
                        intent.putExtra("rType",3);
                        intent.putExtra("days",days);
                        break;
                }
            }
            // id, Bluetooth address, maFlag and scene are copied from the alarm unchanged.
            intent.putExtra("id",alarm.getAlarmId());
            intent.putExtra("address",alarm.getBluetoothAddress());
            intent.putExtra("maFlag",alarm.getMAFlag());
            intent.putExtra("scene",alarm.getScene());
            clockSettingActivity.startActivity(intent);
        }
    }

    @Override
    public void onDeleteClick(int pos) {
        if (clockSettingActivity.alarms != null && pos < clockSettingActivity.alarms.size()) {
            Alarm2Setting alarm=clockSettingActivity.alarms.get(pos);
            // The alarm is read before remove(pos) because removal shifts later rows down one
            // index. The list redraws before deleteAlarm is called.
            clockSettingActivity.alarms.remove(pos);
            clockSettingActivity.alarmAdapter.notifyDataSetChanged();
            clockSettingActivity.deleteAlarm(alarm);
        }
    }

    ClockItemListener(final ClockSettingActivity cs) {
        clockSettingActivity = cs;
    }
}
