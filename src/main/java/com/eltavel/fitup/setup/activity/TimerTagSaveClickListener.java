/*
 * Saves the tag typed in the tag editor. A new template is built from the quick-setting text and
 * inserted, while an existing one is renamed and updated. Both paths reload the timers and close
 * the editor.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.TimerBean;
import com.eltavel.fitup.setup.dao.TimerDao;

class TimerTagSaveClickListener implements View.OnClickListener {
    final TimerSettingActivity activity;

    TimerTagSaveClickListener(TimerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag is trimmed, so text made only of spaces counts as empty and keeps the editor
        // open with a hint.
        String tag = activity.tagEditText.getText().toString().trim();
        if (tag.isEmpty()) {
            String msg = activity.getString(R.string.app_tag_is_empty);
            activity.showInfoToast(msg);
        } else {

            if (activity.selectedPosition == -1) {
                //新增模版
                TimerBean timerBean = new TimerBean();
                timerBean.setTag(tag);
                // In the flow shown, TimerSaveClickListener opens the editor for a new template
                // only after checking that the duration is positive, so it is not checked again
                // here.
                timerBean.setHour(activity.parseTimeUnit(activity.quickHourText));
                timerBean.setMin(activity.parseTimeUnit(activity.quickMinuteText));
                timerBean.setSec(activity.parseTimeUnit(activity.quickSecondText));
                if (activity.timerStore == null) {
                    activity.timerStore = new TimerDao(activity);
                }
                activity.timerStore.insert(timerBean);
                activity.loadTimers();
            } else {
                //编辑模版
                TimerBean timerBean = activity.timerList.get(activity.selectedPosition);
                timerBean.setTag(tag);
                activity.timerAdapter.notifyDataSetChanged();
                if (activity.timerStore == null) {
                    activity.timerStore = new TimerDao(activity);
                }
                activity.timerStore.update(timerBean);
                activity.loadTimers();
            }
            activity.dismissTagEditor();
        }
    }
}
