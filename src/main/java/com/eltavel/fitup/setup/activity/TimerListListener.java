/*
 * Handles actions on TimerSettingActivity's timer list. Selecting a row records its position,
 * writes its hours, minutes and seconds as two-digit strings into the activity's quick fields, and
 * opens the quick-setting dialog with them. The add action does the same with "00" values and a
 * position of -1. Delete removes the timer from TimerDao and from the in-memory list, and a tag
 * click opens the tag editor with a readable tag. Long-click and edit-done only refresh the
 * adapter.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.setup.adapter.TimerAdapter;
import com.eltavel.fitup.setup.bean.TimerBean;
import com.eltavel.fitup.setup.dao.TimerDao;

class TimerListListener implements TimerAdapter.TimerListener {
    final TimerSettingActivity activity;

    TimerListListener(TimerSettingActivity act) {
        activity = act;
    }

    @Override
    public void onItemSelected(int position) {
        // The adapter is refreshed right after the position changes so that the row can redraw
        // from the new selection.
        activity.selectedPosition = position;
        activity.timerAdapter.notifyDataSetChanged();
        TimerBean timerBean = activity.timerList.get(position);
        int hour = timerBean.getHour();
        int minute = timerBean.getMin();
        int second = timerBean.getSec();
        // Values from 0 to 9 get a leading zero, so 7 becomes "07" while 12 stays "12"; the same
        // rule applies to minutes and seconds.
        if (hour > 9) {
            activity.quickHourText = "" + hour;
        } else {
            activity.quickHourText = "0" + hour;
        }
        if (minute > 9) {
            activity.quickMinuteText = "" + minute;
        } else {
            activity.quickMinuteText = "0" + minute;
        }
        if (second > 9) {
            activity.quickSecondText = "" + second;
        } else {
            activity.quickSecondText = "0" + second;
        }
        activity.showQuickSettingDialog(activity.quickHourText, activity.quickMinuteText, activity.quickSecondText);
    }

    @Override
    public void onItemLongClick(int position) {
        if (activity.timerList != null && position < activity.timerList.size()) {
            activity.timerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteClick(int position) {
        // The timer is removed only when the position is below the list size. The database row is
        // deleted by id first, then the list entry, and the adapter refresh sees the shortened
        // list.
        if (activity.timerList != null && position < activity.timerList.size()) {
            TimerBean timerBean = activity.timerList.get(position);
            if (activity.timerStore == null) {
                activity.timerStore = new TimerDao(activity);
            }
            activity.timerStore.deleteById(timerBean.getId());
            activity.timerList.remove(position);
            activity.timerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEditDone(int position) {
        if (activity.timerList != null && position < activity.timerList.size()) {
            activity.timerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTagClick(int position) {
        TimerBean timerBean = activity.timerList.get(position);
        activity.selectedPosition = position;
        String tag = timerBean.getTag();
        if (tag != null) {
            // A tag such as "#id_" followed by digits refers to a string resource. Since "#id_" is
            // 4 characters long, substring(4) keeps only the digits, which getString resolves. If
            // parsing or the lookup throws, the raw tag is kept.
            if (tag.startsWith("#id_")) {
                String idStr = tag.substring(4);
                try {
                    int id = Integer.parseInt(idStr);
                    tag = activity.getString(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A null tag becomes an empty string, so the editor never receives null.
            tag = "";
        }
        activity.showTagEditor(tag);
    }

    @Override
    public void onAddClick() {
        // A position of -1 marks that no existing row is selected while the dialog is open.
        activity.selectedPosition = -1;
        activity.quickHourText = "00";
        activity.quickMinuteText = "00";
        activity.quickSecondText = "00";
        activity.showQuickSettingDialog(activity.quickHourText,
                activity.quickMinuteText, activity.quickSecondText);
    }
}
