/*
 * Handles the quick-setting save button. It closes the dialog, then either starts creating a new
 * timer template or rewrites the selected one, and it rejects durations that total zero seconds. A
 * selected position of -1 means a new template, a valid list index means an existing one, and any
 * other value does nothing.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.TimerBean;
import com.eltavel.fitup.setup.dao.TimerDao;

class TimerSaveClickListener implements View.OnClickListener {
    final TimerSettingActivity activity;

    TimerSaveClickListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissQuickSettingDialog();
        if (activity.selectedPosition == -1) {
            //新增模版

            int hour = activity.parseTimeUnit(activity.quickHourText);
            int minute = activity.parseTimeUnit(activity.quickMinuteText);
            int second = activity.parseTimeUnit(activity.quickSecondText);
            int value = 60 * 60 * hour + 60 * minute + second;
            // For example, 0 hours, 0 minutes and 0 seconds give a total of 0, which only shows
            // the hint.
            if (value > 0) {
                // No record is written yet; the tag editor opens empty, and the insert happens
                // once a tag is saved there.
                activity.showTagEditor("");
            } else {
                String msg = activity.getString(R.string.app_set_second_hint);
                activity.showInfoToast(msg);
            }
        } else if (activity.selectedPosition >= 0 && activity.selectedPosition < activity.timerList.size()) {
            //编辑模版
            TimerBean timerBean = activity.timerList.get(activity.selectedPosition);
            int hour = activity.parseTimeUnit(activity.quickHourText);
            int minute = activity.parseTimeUnit(activity.quickMinuteText);
            int second = activity.parseTimeUnit(activity.quickSecondText);
            int value = 60 * 60 * hour + 60 * minute + second;
            if (value > 0) {
                // The bean is changed in place inside timerList before it is persisted, and then
                // the list is reloaded from storage.
                timerBean.setHour(hour);
                timerBean.setMin(minute);
                timerBean.setSec(second);
                if (activity.timerStore == null) {
                    activity.timerStore = new TimerDao(activity);
                }
                activity.timerStore.update(timerBean);
                String msg = activity.getString(R.string.app_save_success);
                activity.showSuccessToast(msg);
                activity.loadTimers();
            } else {
                String msg = activity.getString(R.string.app_set_second_hint);
                activity.showInfoToast(msg);
            }
        }
    }
}
