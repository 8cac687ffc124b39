/*
 * Updates the cycle screen of the activity each time a calendar day is picked. It stores the
 * picked date, builds a "yyyy-MM-dd" string from it, decides whether the day is in the future, and
 * then, from the activity's saved setting, works out where the day falls in a cycle or a pregnancy
 * and fills the background, icons, labels, figures and the menstrual switch to match. Setting type
 * 2 and the default type share the same cycle arithmetic but show it differently, and type 3
 * counts pregnancy weeks.
 */
package com.eltavel.fitup.setup.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.FemaleCalendarView;

class FemaleCalendarSelectListener implements FemaleCalendarView.DateSelectListener {
    final FemaleActivity activity;

    FemaleCalendarSelectListener(FemaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        // The switch listener is removed first so the setChecked calls below only set the display
        // and do not fire the user handler; bindMenstrualSwitchListener at the end puts it back,
        // so that call must stay last.
        activity.menstrualBeginSwitch.setOnCheckedChangeListener(null);
        activity.year = year;
        activity.month = month;
        activity.day = day;
        String dateCache = year + "-";
        // month is zero-based. Values above 8 already give two digits, and month 8 becomes "09".
        // The day is padded the same way, giving "yyyy-MM-dd".
        if (month > 8) {
            dateCache = dateCache + (month + 1) + "-";
        } else {
            dateCache = dateCache + "0" + (month + 1) + "-";
        }
        dateCache = dateCache + (day > 9 ? "" + day : "0" + day);
        // The today check is a plain string comparison, so it matches only when getCurrentDate()
        // gives the same zero-padded form built here.
        if (dateCache.equals(DateUtil2.getCurrentDate())) {
            activity.todayButton.setVisibility(View.INVISIBLE);
        } else {
            activity.todayButton.setVisibility(View.VISIBLE);
        }
        // Both dates go through the same parser, so the future check and all day offsets below
        // compare values of the same kind.
        long selectMillis = DateUtil2.parseDateToMillis(dateCache);
        long todayMillis = DateUtil2.parseDateToMillis(DateUtil2.getCurrentDate());
        // The built string is stored on the activity whatever branch follows, including future and
        // unrecorded days.
        activity.pendingDate = dateCache;
        // The record branches below leave these two layouts as set here, but every no-record
        // branch overrides them.
        if (selectMillis > todayMillis) {//未来时刻
            activity.operableLayout.setVisibility(View.INVISIBLE);
            activity.notOperableLayout.setVisibility(View.VISIBLE);
            activity.notOperableText.setText(R.string.app_future_not_operable);
        } else {
            activity.operableLayout.setVisibility(View.VISIBLE);
            activity.notOperableLayout.setVisibility(View.INVISIBLE);
        }
        if (activity.setting != null) {
            // Type 2 shows the record layout with a fixed percentage figure per phase for any day
            // on or after the last recorded start.
            if (activity.setting.getType() == 2) {
                long lastMillis = DateUtil2.parseDateToMillis(activity.setting.getLastDay());
                if (selectMillis >= lastMillis) {
                    // Whole days since the last recorded start come from integer division of
                    // millis, then are reduced modulo the interval, which must be nonzero or the
                    // modulo throws; with interval 28, a day 30 days later gives offsetDay 2.
                    long diffDays = (selectMillis - lastMillis) / 86400000L;
                    int offsetDay = (int) diffDays % activity.setting.getInterval();
                    activity.noRecordLayout.setVisibility(View.INVISIBLE);
                    activity.recordLayout.setVisibility(View.VISIBLE);
                    // The switch label and state follow offsetDay: day 0 shows begin, checked;
                    // days up to min(length + 5, 14) show end, checked only on day length - 1;
                    // later days show begin, unchecked. With length 5 that is day 0 begin, days 1
                    // to 10 end with day 4 checked, and day 11 onward begin.
                    if (offsetDay == 0) {//月经开始
                        activity.beginFlag = true;
                        activity.menstrualBeginView.setText(R.string.app_menstrual_begin);
                        activity.menstrualBeginSwitch.setChecked(true);
                    } else if (offsetDay <= Math.min(activity.setting.getLengh() + 5, 14)) {//月经结束
                        activity.beginFlag = false;
                        activity.menstrualBeginView.setText(R.string.app_menstrual_end);
                        if (offsetDay == activity.setting.getLengh() - 1) {
                            activity.menstrualBeginSwitch.setChecked(true);
                        } else {
                            activity.menstrualBeginSwitch.setChecked(false);
                        }
                    } else {
                        activity.beginFlag = true;
                        activity.menstrualBeginView.setText(R.string.app_menstrual_begin);
                        activity.menstrualBeginSwitch.setChecked(false);
                    }
                    // The period test comes before the ovulation window, so a day that fits both
                    // is shown as period; in this type the figure is a fixed percentage, not a day
                    // count.
                    if (offsetDay < activity.setting.getLengh()) {//月经期
                        activity.backgroundImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.women_menstruation_only_bg));
                        activity.recordValueView.setText("10%");
                        // The status text counts days from 1, so offset 0 reads as day 1.
                        activity.statusDescView.setText(activity.getString(R.string.app_menstrual_period) + " " + activity.getString(R.string.app_di_day) + (offsetDay + 1) + activity.getString(R.string.app_day_unit_female));
                    } else if (offsetDay >= activity.setting.getInterval() - 19 && offsetDay <= activity.setting.getInterval() - 10) {//排卵期
                        activity.backgroundImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.women_ovulation_bg));
                        // For interval 28 the window runs from offset 9 to 18, and offset interval
                        // - 14, here 14, is the ovulation day shown at 90%.
                        if (offsetDay == activity.setting.getInterval() - 14) {
                            activity.recordValueView.setText("90%");
                            activity.statusDescView.setText(activity.getString(R.string.app_ovulation_day));
                        } else {
                            // tempOffset numbers the days of the window from 1, so offset interval
                            // - 19 gives 1 and interval - 10 gives 10; with interval 28, offset 12
                            // gives 4 and shows 65%.
                            int tempOffset = offsetDay - activity.setting.getInterval() + 19 + 1;
                            if (tempOffset == 1) {
                                activity.recordValueView.setText("35%");
                            } else if (tempOffset == 2) {
                                activity.recordValueView.setText("40%");
                            } else if (tempOffset == 3) {
                                activity.recordValueView.setText("55%");
                            } else if (tempOffset == 4) {
                                activity.recordValueView.setText("65%");
                            } else if (tempOffset == 5) {
                                activity.recordValueView.setText("80%");
                            } else if (tempOffset == 6) {
                                activity.recordValueView.setText("90%");
                            } else if (tempOffset == 7) {
                                activity.recordValueView.setText("80%");
                            } else if (tempOffset == 8) {
                                activity.recordValueView.setText("75%");
                            } else if (tempOffset == 9) {
                                activity.recordValueView.setText("65%");
                            } else if (tempOffset == 10) {
                                activity.recordValueView.setText("50%");
                            }
                            activity.statusDescView.setText(activity.getString(R.string.app_ovulation_period) + " " + activity.getString(R.string.app_di_day) + tempOffset + activity.getString(R.string.app_day_unit_female));
                        }
                    } else {//安全期
                        activity.backgroundImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.women_safety_bg));
                        activity.recordValueView.setText("15%");
                        activity.statusDescView.setText(activity.getString(R.string.app_safe_period));
                    }
                } else {//该日期之间没有记录
                    // Besides the no-record icon and text, the day is marked not operable with the
                    // past message, replacing whatever the future check set above.
                    activity.backgroundImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.women_none_bg));
                    activity.noRecordLayout.setVisibility(View.VISIBLE);
                    activity.statusImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_women_none));
                    activity.recordLayout.setVisibility(View.INVISIBLE);
                    activity.statusDescView.setText(activity.getString(R.string.app_no_recorder));
                    activity.operableLayout.setVisibility(View.INVISIBLE);
                    activity.notOperableLayout.setVisibility(View.VISIBLE);
                    activity.notOperableText.setText(R.string.app_past_not_operable);
                }
            } else if (activity.setting.getType() == 3) {//怀孕
                // For type 3, a day between the last recorded day and the due date, both ends
                // included, shows the pregnancy week.
                long dueMillis = DateUtil2.parseDateToMillis(activity.setting.getDueDate());
                long lastMillis = DateUtil2.parseDateToMillis(activity.setting.getLastDay());
                if (selectMillis >= lastMillis && selectMillis <= dueMillis) {
                    activity.backgroundImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.women_safety_bg));
                    activity.noRecordLayout.setVisibility(View.INVISIBLE);
                    activity.recordLayout.setVisibility(View.VISIBLE);
                    long diffDays = (selectMillis - lastMillis) / 86400000L;
                    // Weeks round up on any remainder: 14 days gives week 2, 15 gives week 3, and
                    // the last recorded day itself gives week 0.
                    int week = (int) diffDays / 7;
                    if (diffDays % 7 > 0) {
                        week = week + 1;
                    }
                    activity.recordValueView.setText("" + week);
                    activity.statusDescView.setText(activity.getString(R.string.app_pregnal) + " " + activity.getString(R.string.app_di_week) + week + activity.getString(R.string.app_week));
                } else {//该日期之间没有记录
                    // Days before the last recorded day or after the due date get the same
                    // no-record, past-not-operable state as the cycle branches.
                    activity.backgroundImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.women_none_bg));
                    activity.noRecordLayout.setVisibility(View.VISIBLE);
                    activity.statusImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_women_none));
                    activity.recordLayout.setVisibility(View.INVISIBLE);
                    activity.statusDescView.setText(activity.getString(R.string.app_no_recorder));
                    activity.operableLayout.setVisibility(View.INVISIBLE);
                    activity.notOperableLayout.setVisibility(View.VISIBLE);
                    activity.notOperableText.setText(R.string.app_past_not_operable);
                }
            } else {//正常状态
                // The default type uses the same offset arithmetic and switch rules as type 2, but
                // only the period shows the record layout, with the day number offset + 1 as its
                // figure; ovulation and safe days show the status icon instead.
                long lastMillis = DateUtil2.parseDateToMillis(activity.setting.getLastDay());
                if (selectMillis >= lastMillis) {
                    long diffDays = (selectMillis - lastMillis) / 86400000L;
                    int offsetDay = (int) diffDays % activity.setting.getInterval();
                    if (offsetDay == 0) {//月经开始
                        activity.beginFlag = true;
                        activity.menstrualBeginView.setText(R.string.app_menstrual_begin);
                        activity.menstrualBeginSwitch.setChecked(true);
                    } else if (offsetDay <= Math.min(activity.setting.getLengh() + 5, 14)) {//月经结束
                        activity.beginFlag = false;
                        activity.menstrualBeginView.setText(R.string.app_menstrual_end);
                        if (offsetDay == activity.setting.getLengh() - 1) {
                            activity.menstrualBeginSwitch.setChecked(true);
                        } else {
                            activity.menstrualBeginSwitch.setChecked(false);
                        }
                    } else {
                        activity.beginFlag = true;
                        activity.menstrualBeginView.setText(R.string.app_menstrual_begin);
                        activity.menstrualBeginSwitch.setChecked(false);
                    }
                    if (offsetDay < activity.setting.getLengh()) {//月经期
                        activity.backgroundImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.women_menstruation_only_bg));
                        activity.noRecordLayout.setVisibility(View.INVISIBLE);
                        activity.recordLayout.setVisibility(View.VISIBLE);
                        activity.statusDescView.setText(activity.getString(R.string.app_menstrual_des) + " " + activity.getString(R.string.app_di_day) + (offsetDay + 1) + activity.getString(R.string.app_day));
                        activity.recordValueView.setText("" + (offsetDay + 1));
                    } else if (offsetDay >= activity.setting.getInterval() - 19 && offsetDay <= activity.setting.getInterval() - 10) {//排卵期
                        activity.backgroundImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.women_ovulation_bg));
                        activity.noRecordLayout.setVisibility(View.VISIBLE);
                        activity.recordLayout.setVisibility(View.INVISIBLE);
                        // Ovulation days here show an icon and a day number in the window instead
                        // of a percentage; offset interval - 14 gets its own icon and text.
                        if (offsetDay == activity.setting.getInterval() - 14) {
                            activity.statusImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_women_ovulation_day));
                            activity.statusDescView.setText(activity.getString(R.string.app_ovulation_day));
                        } else {
                            activity.statusImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_women_ovulation));
                            // The day number is offset - interval + 20, the same 1-to-10 count as
                            // tempOffset in the type 2 branch.
                            activity.statusDescView.setText(activity.getString(R.string.app_ovulation_period) + " " + activity.getString(R.string.app_di_day) + (offsetDay - activity.setting.getInterval() + 19 + 1) + activity.getString(R.string.app_day));
                        }
                    } else {//安全期
                        activity.backgroundImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.women_safety_bg));
                        activity.noRecordLayout.setVisibility(View.VISIBLE);
                        activity.statusImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_women_safety));
                        activity.recordLayout.setVisibility(View.INVISIBLE);
                        activity.recordValueView.setText("");
                        activity.statusDescView.setText(activity.getString(R.string.app_safe_period));
                    }
                } else {//该日期之间没有记录
                    activity.backgroundImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.women_none_bg));
                    activity.noRecordLayout.setVisibility(View.VISIBLE);
                    activity.statusImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_women_none));
                    activity.recordLayout.setVisibility(View.INVISIBLE);
                    activity.statusDescView.setText(activity.getString(R.string.app_no_recorder));
                    activity.operableLayout.setVisibility(View.INVISIBLE);
                    activity.notOperableLayout.setVisibility(View.VISIBLE);
                    activity.notOperableText.setText(R.string.app_past_not_operable);
                }
            }
        } else {
            // With no saved setting the day shows the no-record state and both operable layouts
            // are hidden, unlike the dated no-record branches that show the past message.
            activity.backgroundImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.women_none_bg));
            activity.noRecordLayout.setVisibility(View.VISIBLE);
            activity.statusImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_women_none));
            activity.recordLayout.setVisibility(View.INVISIBLE);
            activity.statusDescView.setText(activity.getString(R.string.app_no_recorder));
            activity.operableLayout.setVisibility(View.INVISIBLE);
            activity.notOperableLayout.setVisibility(View.INVISIBLE);
        }
        activity.bindMenstrualSwitchListener();
    }
}
