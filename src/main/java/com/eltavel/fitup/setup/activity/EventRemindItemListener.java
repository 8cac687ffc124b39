/*
 * Turns taps on rows of the alarm list into actions on the activity's shared alarms list: toggling
 * a switch, opening the editor, or deleting. Each handler ignores a null list and positions at or
 * past the list's end, then works on the entry at that index.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;

import com.eltavel.fitup.setup.adapter.EventRemindAdapter;
import com.evmero.protocol.model.settings.Alarm2Setting;

class EventRemindItemListener implements EventRemindAdapter.AlarmListener {
    final EventRemindActivity activity;

    EventRemindItemListener(EventRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(int position, boolean isOpen) {
        // The setting is changed in place before modifyAlarm, so the shown list already holds the
        // new open state.
        if (activity.alarms != null && position < activity.alarms.size()) {
            Alarm2Setting setting = activity.alarms.get(position);
            setting.setOpen(isOpen);
            activity.modifyAlarm(setting);
        }
    }

    @Override
    public void onEditClick(int position) {
        int repeatType = 0;
        if (activity.alarms != null && position < activity.alarms.size()) {
            Alarm2Setting setting = activity.alarms.get(position);
            int alarmHour = setting.getAlarmHour();
            int alarmMinute = setting.getAlarmMinute();

            Intent intent = new Intent();
            intent.setClass(activity, AddEventRemindActivity.class);
            intent.putExtra("type", 1);
            // Hour and minute go out as two-digit strings, e.g. hour 7 becomes "07" and 12 stays
            // "12".
            if (alarmHour > 9) {
                intent.putExtra("hour", "" + alarmHour);
            } else {
                intent.putExtra("hour", "0" + alarmHour);
            }
            if (alarmMinute > 9) {
                intent.putExtra("min", "" + alarmMinute);
            } else {
                intent.putExtra("min", "0" + alarmMinute);
            }
            intent.putExtra("isOpen", setting.isOpen());

            String unRepeatDate = setting.getUnRepeatDate();
            String repeatStatus = setting.getRepeatStatus();
            // Only the literal "0000-00-00" one-off date takes the repeating branch; any other
            // date sends rType 0 with days "0000000".
            if (unRepeatDate.equals("0000-00-00")) {
                // The first switch maps the repeat string to a code and the second maps the code
                // to rType: "1111111" gives 2, "0011111" gives 1, anything else gives 3, and in
                // all three the repeat string is passed on as days.
                switch (repeatStatus) {
                    case "1111111":
                        repeatType = 1;
                        break;
                    case "0011111":
                        repeatType = 0;
                        break;
                    default:
                        repeatType = -1;
                        break;
                }
                switch (repeatType) {
                    case 0:
                        intent.putExtra("rType", 1);
                        intent.putExtra("days", repeatStatus);
                        break;
                    case 1:
                        intent.putExtra("rType", 2);
                        intent.putExtra("days", repeatStatus);
                        break;
                    default:
                        intent.putExtra("rType", 3);
                        intent.putExtra("days", repeatStatus);
                        break;
                }
            } else {
                intent.putExtra("rType", 0);
                intent.putExtra("days", "0000000");
            }

            // The date, id, device address, flag and scene are sent for every alarm, whichever
            // branch set rType.
            intent.putExtra("date", unRepeatDate);
            intent.putExtra("id", setting.getAlarmId());
            intent.putExtra("address", setting.getBluetoothAddress());
            intent.putExtra("maFlag", setting.getMAFlag());
            intent.putExtra("scene", setting.getScene());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onDeleteClick(int position) {
        if (activity.alarms != null && position < activity.alarms.size()) {
            Alarm2Setting setting = activity.alarms.get(position);
            // The setting is read before the entry is removed and the list redrawn, so deleteAlarm
            // still gets the removed alarm after the index has moved on.
            activity.alarms.remove(position);
            activity.alarmAdapter.notifyDataSetChanged();
            activity.deleteAlarm(setting);
        }
    }
}
