/*
 * Binds a list of Alarm2Setting entries to RecyclerView rows, each showing the alarm time as
 * HH:mm, a day label and a countdown to the next ring. onCreateViewHolder inflates one row layout,
 * and AlarmViewHolder looks up its views and applies fonts. onBindViewHolder then fills a row from
 * the setting at that position. A one-off alarm is one whose date is not "0000-00-00"; any other
 * alarm follows the seven-flag repeat string down the every-day, work-day or custom-days path, and
 * each path finds the next ring instant through DateUtil2 and turns the gap to now into hours and
 * rounded-up minutes. Row taps, the delete button and the on/off switch each get a listener object
 * built with the adapter and the row's position, and an AlarmListener can be attached through
 * setListener.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;
import com.evmero.protocol.model.settings.Alarm2Setting;

import java.util.List;

/**
 * RecyclerView adapter with a single row type. It renders the list passed to its constructor and
 * reads that list in place, so changes to the list appear only after the usual RecyclerView notify
 * calls rebind the rows.
 */
public class AlarmAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, to resolve the string resources for labels, units and the ring suffix,
     * and to get FontManager fonts inside AlarmViewHolder.
     */
    private Context context;
    /**
     * The caller's list, held by reference. It may be null, and getItemCount then reports zero
     * rows. onBindViewHolder reads fields from each entry, so every entry it reaches must be
     * non-null.
     */
    private List<Alarm2Setting> alarms;
    /**
     * Package-private and null until setListener runs. The row listener objects created in
     * onBindViewHolder are given the adapter itself, not this field.
     */
    AlarmListener listener;


    /**
     * Stores both references as given, with no checks. A null list is tolerated because
     * getItemCount guards against it.
     */
    public AlarmAdapter(Context context, List<Alarm2Setting> alarms) {
        this.context = context;
        this.alarms = alarms;
    }

    /**
     * Replaces any listener set earlier. It can be called before or after rows are bound.
     */
    public void setListener(AlarmListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores viewType, so every row inflates view_clock_item and is wrapped in an
     * AlarmViewHolder. onBindViewHolder depends on this because it casts every holder to that
     * type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmViewHolder(LayoutInflater.from(context).inflate(R.layout.view_clock_item, null));
    }

    /**
     * Fills a new or recycled row for position with the switch state, the HH:mm text, the day
     * label and the countdown. The clock is read during each bind, so the countdown is only as
     * current as the row's last bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Throws if position is outside alarms. The switch listener is removed first because
        // setChecked fires any attached OnCheckedChangeListener; otherwise, rebinding a recycled
        // row would report a state change under the position the row held before. The click and
        // delete listeners are replaced with new objects that carry this position.
        Alarm2Setting setting = alarms.get(position);
        ((AlarmViewHolder) holder).openSwitch.setOnCheckedChangeListener(null);
        ((AlarmViewHolder) holder).clockLayout.setOnClickListener(new ItemClickListener(this, position));
        ((AlarmViewHolder) holder).deleteButton.setOnClickListener(new ItemLongClickListener(this, position));

        // Copies isOpen onto the switch while no listener is attached. The listener for this
        // position is attached only after the state is set, so only later user toggles reach it.
        if (setting.isOpen) {
            ((AlarmViewHolder) holder).openSwitch.setChecked(true);
        } else {
            ((AlarmViewHolder) holder).openSwitch.setChecked(false);
        }
        ((AlarmViewHolder) holder).openSwitch.setOnCheckedChangeListener(new ItemCheckedListener(this, position));
        // 得到hour
        int hour = setting.getAlarmHour();
        // 得到minute
        int minute = setting.getAlarmMinute();
        // Builds a zero-padded HH:mm string: hour 7 and minute 5 give "07:05", and 18 and 30 give
        // "18:30". The same text is appended to the date strings passed to DateUtil2.toMillis
        // below, so the row label and the computed ring instant stay in step.
        String strTime = "";
        if (hour > 9) {
            strTime += hour + ":";
        } else {
            strTime += "0" + hour + ":";
        }
        if (minute > 9) {
            strTime += minute;
        } else {
            strTime += "0" + minute;
        }

        ((AlarmViewHolder) holder).timeText.setText(strTime);

        //单次闹钟
        if (!setting.getUnRepeatDate().equals("0000-00-00")) {
            ((AlarmViewHolder) holder).dayText.setText(setting.getUnRepeatDate());
            //首先那到闹钟日期
            String alarmDate = setting.getUnRepeatDate() + " " + strTime;
            // One-off alarm: the stored date is shown as-is, and that date joined with the HH:mm
            // text gives the ring instant. curTime is read right after the conversion.
            long alarmMil = DateUtil2.toMillis(alarmDate);
            long curTime = DateUtil2.getCurrentMillis();
            long l;
            // A ring instant already in the past shows the app_time_out string. An instant equal
            // to now falls through to the countdown branch and shows zero minutes.
            if (curTime > alarmMil) {
                ((AlarmViewHolder) holder).remindText.setText(R.string.app_time_out);
            } else {
                // l is zero or positive here.
                l = alarmMil - curTime;
                // Splits the remaining milliseconds into whole hours, whole minutes and the
                // leftover milliseconds. Note that ss holds the milliseconds under one minute, not
                // seconds.
                int hh = (int) (l / (1000 * 60 * 60));
                int mm = (int) ((l % (1000 * 60 * 60)) / (1000 * 60));
                int ss = (int) ((l % (1000 * 60 * 60)) % (1000 * 60));
                // Any leftover rounds the minute count up and carries into hours at 60. For
                // example, 5,430,500 ms gives hh 1, remainder 1,830,500, mm 30 and ss 30,500, so
                // mm becomes 31. 7,199,999 ms gives hh 1, mm 59 and ss 59,999, so mm wraps to 0
                // and hh becomes 2.
                if (ss > 0) {
                    mm++;
                    if (mm == 60) {
                        mm = 0;
                        hh++;
                    }
                }

                // The text is the hours plus app_hour_unit2 only when hh is above zero, then the
                // minutes, app_min_unit3 and app_ring. Minutes are always written, so a gap under
                // one minute shows 1 and an exact zero gap shows 0.
                StringBuilder sb = new StringBuilder();
                if (hh > 0) {
                    sb.append(hh).append(context.getString(R.string.app_hour_unit2));
                }
                sb.append(mm).append(context.getString(R.string.app_min_unit3)).append(context.getString(R.string.app_ring));
                ((AlarmViewHolder) holder).remindText.setText(sb.toString());
            }
        }

        //重复模式
        else {
            // Repeating alarm. repeatStatus holds '0'/'1' day flags; as the custom-days branch
            // reads them, index 0 is Sunday, 1 Saturday, 2 Friday, and so on down to 6 Monday.
            long l;
            String repeatStatus = setting.getRepeatStatus();
            // A switch on a String throws NullPointerException when repeatStatus is null. The two
            // exact patterns below get fixed labels, and every other string goes to the per-day
            // path.
            switch (repeatStatus) {
                // All seven flags set: the next ring is today at HH:mm if that is still ahead,
                // otherwise the same time tomorrow.
                case "1111111": {
                    ((AlarmViewHolder) holder).dayText.setText(R.string.app_every_day);
                    //首先那到闹钟日期
                    String alarmDateBase = DateUtil2.getToday();
                    // addDays is given today's date string, so tomorrow's instant comes from
                    // tomorrow's date joined with the same HH:mm text.
                    String alarmDate2Base = DateUtil2.addDays(alarmDateBase, 1);
                    String alarmDate = alarmDateBase + " " + strTime;
                    String alarmDate2 = alarmDate2Base + " " + strTime;
                    long alarmMil = DateUtil2.toMillis(alarmDate);
                    long alarmMil2 = DateUtil2.toMillis(alarmDate2);
                    long curTime = DateUtil2.getCurrentMillis();
                    // dd starts at -1, but both branches below assign it. An instant equal to now
                    // counts as not yet passed and gives a gap of 0.
                    long dd = -1;
                    if (curTime > alarmMil) {
                        // Today's time has passed, so the gap runs to the same time tomorrow. For
                        // example, an alarm at 07:00 with now at exactly 22:00 gives 9 hours,
                        // shown as 9, app_hour_unit2, 0, app_min_unit3.
                        dd = alarmMil2 - curTime;
                    } else {
                        dd = alarmMil - curTime;
                    }
                    if (dd != -1) {
                        l = dd;
                        // Same hour and minute split, with minutes rounded up, as in the one-off
                        // case.
                        int hh = (int) (l / (1000 * 60 * 60));
                        int mm = (int) ((l % (1000 * 60 * 60)) / (1000 * 60));
                        int ss = (int) ((l % (1000 * 60 * 60)) % (1000 * 60));
                        if (ss > 0) {
                            mm++;
                            if (mm == 60) {
                                mm = 0;
                                hh++;
                            }
                        }

                        StringBuilder sb = new StringBuilder();
                        if (hh > 0) {
                            sb.append(hh).append(context.getString(R.string.app_hour_unit2));
                        }
                        sb.append(mm).append(context.getString(R.string.app_min_unit3)).append(context.getString(R.string.app_ring));
                        ((AlarmViewHolder) holder).remindText.setText(sb.toString());
                    }
                    break;
                }
                // Flags set for Monday to Friday only (index 0 Sunday and index 1 Saturday are
                // off), shown with app_work_day. week uses 1 for Sunday through 7 for Saturday, as
                // noted in the custom-days branch.
                case "0011111": {
                    ((AlarmViewHolder) holder).dayText.setText(R.string.app_work_day);

                    // alarmDate21 holds the later candidate date. nn is the gap in milliseconds
                    // and is assigned in every week branch below.
                    String alarmDate21 = "";
                    long nn = 0;
                    //首先那到闹钟日期
                    String alarmDateBase = DateUtil2.getToday();
                    //当天是星期几
                    int week = DateUtil2.getDayOfWeek(alarmDateBase);
                    // Sunday: the next working day is Monday, one day ahead, whatever the time of
                    // day. This branch writes remindText itself, and the shared block after the
                    // chain then writes the same gap again.
                    if (week == 1) {
                        alarmDate21 = DateUtil2.addDays(alarmDateBase, 1);
                        alarmDate21 += " " + strTime;
                        // Example: Sunday at exactly 20:00 with an alarm at 08:30 gives Monday
                        // 08:30, which is 12 hours 30 minutes away.
                        nn = DateUtil2.toMillis(alarmDate21) - DateUtil2.getCurrentMillis();
                        int hh = (int) (nn / (1000 * 60 * 60));
                        int mm = (int) ((nn % (1000 * 60 * 60)) / (1000 * 60));
                        int ss = (int) ((nn % (1000 * 60 * 60)) % (1000 * 60));
                        if (ss > 0) {
                            mm++;
                            if (mm == 60) {
                                mm = 0;
                                hh++;
                            }
                        }

                        StringBuilder sb = new StringBuilder();
                        if (hh > 0) {
                            sb.append(hh).append(context.getString(R.string.app_hour_unit2));
                        }
                        sb.append(mm).append(context.getString(R.string.app_min_unit3)).append(context.getString(R.string.app_ring));
                        ((AlarmViewHolder) holder).remindText.setText(sb.toString());
                    } else if (week == 6) {
                        // Friday: today at HH:mm if still ahead, otherwise three days later, which
                        // skips Saturday and Sunday and lands on Monday.
                        alarmDate21 = DateUtil2.addDays(alarmDateBase, 3);
                        String alarmDate = alarmDateBase + " " + strTime;
                        String alarmDate2 = alarmDate21 + " " + strTime;
                        long alarmMil = DateUtil2.toMillis(alarmDate);
                        long alarmMil2 = DateUtil2.toMillis(alarmDate2);
                        long curTime = DateUtil2.getCurrentMillis();
                        // Example: Friday at 09:00 with an alarm at 08:00 means today's time has
                        // passed, so the target is Monday 08:00, 71 hours ahead.
                        if (curTime > alarmMil) {
                            nn = alarmMil2 - curTime;
                        } else {
                            nn = alarmMil - curTime;
                        }
                    } else if (week == 7) {
                        // Saturday: Monday is two days ahead, and today is never a candidate.
                        alarmDate21 = DateUtil2.addDays(alarmDateBase, 2);
                        alarmDate21 += " " + strTime;
                        nn = DateUtil2.toMillis(alarmDate21) - DateUtil2.getCurrentMillis();
                    } else {
                        // Monday to Thursday: today if still ahead, otherwise the next day, which
                        // is also a working day.
                        alarmDate21 = DateUtil2.addDays(alarmDateBase, 1);
                        String alarmDate = alarmDateBase + " " + strTime;
                        String alarmDate2 = alarmDate21 + " " + strTime;
                        long alarmMil = DateUtil2.toMillis(alarmDate);
                        long alarmMil2 = DateUtil2.toMillis(alarmDate2);
                        long curTime = DateUtil2.getCurrentMillis();
                        if (curTime > alarmMil) {
                            nn = alarmMil2 - curTime;
                        } else {
                            nn = alarmMil - curTime;
                        }
                    }
                    // Shared countdown text for every work-day branch, with the same minute
                    // rounding as the one-off case.
                    if (nn != -1) {
                        l = nn;
                        int hh = (int) (l / (1000 * 60 * 60));
                        int mm = (int) ((l % (1000 * 60 * 60)) / (1000 * 60));
                        int ss = (int) ((l % (1000 * 60 * 60)) % (1000 * 60));
                        if (ss > 0) {
                            mm++;
                            if (mm == 60) {
                                mm = 0;
                                hh++;
                            }
                        }

                        StringBuilder sb = new StringBuilder();
                        if (hh > 0) {
                            sb.append(hh).append(context.getString(R.string.app_hour_unit2));
                        }
                        sb.append(mm).append(context.getString(R.string.app_min_unit3)).append(context.getString(R.string.app_ring));
                        ((AlarmViewHolder) holder).remindText.setText(sb.toString());
                    }
                    break;
                }
                // Any other flag string: builds a label from the flagged days and finds the
                // nearest flagged day from today.
                default: {
                    StringBuilder sb = new StringBuilder("");
                    // Walks from the last index down, so labels come out Monday first and Sunday
                    // last, each followed by a space. For example, "0100011" gives app_monday2,
                    // app_tuesday2 and app_saturday2 in that order. Indices past 6 match no branch
                    // and add nothing, and an all-zero string leaves the label empty.
                    for (int i = repeatStatus.length() - 1; i >= 0; i--) {
                        String c = repeatStatus.substring(i, i + 1);
                        // 周日
                        if (i == 0) {
                            if (c.equals("1")) {
                                sb.append(context.getString(R.string.app_sunday2)).append(" ");
                            }
                        }
                        // 周六
                        else if (i == 1) {
                            if (c.equals("1")) {
                                sb.append(context.getString(R.string.app_saturday2)).append(" ");
                            }
                        }
                        // 周五
                        else if (i == 2) {
                            if (c.equals("1")) {
                                sb.append(context.getString(R.string.app_friday2)).append(" ");
                            }
                        }
                        // 周四
                        else if (i == 3) {
                            if (c.equals("1")) {
                                sb.append(context.getString(R.string.app_thursday2)).append(" ");
                            }
                        }
                        // 周三
                        else if (i == 4) {
                            if (c.equals("1")) {
                                sb.append(context.getString(R.string.app_wednesday2)).append(" ");
                            }
                        }
                        // 周二
                        else if (i == 5) {
                            if (c.equals("1")) {
                                sb.append(context.getString(R.string.app_tuesday2)).append(" ");
                            }
                        }
                        // 周一
                        else if (i == 6) {
                            if (c.equals("1")) {
                                sb.append(context.getString(R.string.app_monday2)).append(" ");
                            }
                        }
                    }
                    ((AlarmViewHolder) holder).dayText.setText(sb.toString());

                    //计算闹钟时间
                    long data = -1;
                    // data stays -1 when no day is flagged, and remindText is then left unchanged.
                    // alarmDate12 stays empty until a later day is chosen.
                    String alarmDate12 = "";

                    // Today's date string and the current instant are read once and shared by
                    // every candidate below.
                    String alarmDateBase = DateUtil2.getToday();
                    Long curTime = DateUtil2.getCurrentMillis();
                    // curWeek: 1为周日, 2为周一 ... 7为周六
                    int curWeek = DateUtil2.getDayOfWeek(alarmDateBase);
                    // Every curWeek branch follows one pattern. Today's flag sits at index (8 -
                    // curWeek) % 7, and each following day is one index lower, wrapping from 0 to
                    // 6. If today is flagged and HH:mm is still ahead, today is used. Otherwise
                    // the days 1 to 6 ahead are tried in order, and when today is flagged, today's
                    // index is tried again at 7 days. A repeat string shorter than seven
                    // characters throws StringIndexOutOfBoundsException once an index past its end
                    // is read.
                    if (curWeek == 1) {
                        if ((repeatStatus.substring((0), (0 + 1)).equals("1"))) {
                            String alarmDate = alarmDateBase + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate);

                            // Strictly before: if the ring instant equals now, the next flagged
                            // day is used instead.
                            if (curTime < alarmDataMil) {
                                data = alarmDataMil - curTime;
                            } else {

                                // Today's ring has passed, so the chain tries Monday (index 6, +1
                                // day) through Saturday (index 1, +6), then Sunday itself a week
                                // later (+7). The last case matches because index 0 was just seen
                                // as set.
                                if ((repeatStatus.substring((6), (6 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 1) + " " + strTime;
                                } else if ((repeatStatus.substring((5), (5 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 2) + " " + strTime;
                                } else if ((repeatStatus.substring((4), (4 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 3) + " " + strTime;
                                } else if ((repeatStatus.substring((3), (3 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 4) + " " + strTime;
                                } else if ((repeatStatus.substring((2), (2 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 5) + " " + strTime;
                                } else if ((repeatStatus.substring((1), (1 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 6) + " " + strTime;
                                } else if ((repeatStatus.substring((0), (0 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 7) + " " + strTime;
                                }

                                // Converts the chosen date string. When none was chosen, data is
                                // set to -1 and the countdown is skipped.
                                if (!alarmDate12.equals("")) {
                                    alarmDataMil = DateUtil2.toMillis(alarmDate12);
                                    data = alarmDataMil - curTime;
                                } else {
                                    data = -1;
                                }
                            }

                        } else if ((repeatStatus.substring((6), (6 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 1) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((5), (5 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 2) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((4), (4 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 3) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((3), (3 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 4) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((2), (2 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 5) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((1), (1 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 6) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        }

                    } else if (curWeek == 2) {
                        // Monday, index 6. The later days are Tuesday (5, +1) through Sunday (0,
                        // +6), then Monday again at +7.
                        if ((repeatStatus.substring((6), (6 + 1)).equals("1"))) {
                            String alarmDate = alarmDateBase + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate);

                            if (curTime < alarmDataMil) {
                                data = alarmDataMil - curTime;
                            } else {

                                if ((repeatStatus.substring((5), (5 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 1) + " " + strTime;
                                } else if ((repeatStatus.substring((4), (4 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 2) + " " + strTime;
                                } else if ((repeatStatus.substring((3), (3 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 3) + " " + strTime;
                                } else if ((repeatStatus.substring((2), (2 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 4) + " " + strTime;
                                } else if ((repeatStatus.substring((1), (1 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 5) + " " + strTime;
                                } else if ((repeatStatus.substring((0), (0 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 6) + " " + strTime;
                                } else if ((repeatStatus.substring((6), (6 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 7) + " " + strTime;
                                }

                                if (!alarmDate12.equals("")) {
                                    alarmDataMil = DateUtil2.toMillis(alarmDate12);
                                    data = alarmDataMil - curTime;
                                }
                            }

                        } else if ((repeatStatus.substring((5), (5 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 1) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((4), (4 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 2) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((3), (3 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 3) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((2), (2 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 4) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((1), (1 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 5) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((0), (0 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 6) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        }

                    } else if (curWeek == 3) {
                        // Tuesday, index 5. Example: with "0100011" and today a Tuesday after
                        // HH:mm, indices 4, 3 and 2 are off and index 1 (Saturday) is on, so the
                        // target is four days later.
                        if ((repeatStatus.substring((5), (5 + 1)).equals("1"))) {
                            String alarmDate = alarmDateBase + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate);

                            if (curTime < alarmDataMil) {
                                data = alarmDataMil - curTime;
                            } else {

                                if ((repeatStatus.substring((4), (4 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 1) + " " + strTime;
                                } else if ((repeatStatus.substring((3), (3 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 2) + " " + strTime;
                                } else if ((repeatStatus.substring((2), (2 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 3) + " " + strTime;
                                } else if ((repeatStatus.substring((1), (1 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 4) + " " + strTime;
                                } else if ((repeatStatus.substring((0), (0 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 5) + " " + strTime;
                                } else if ((repeatStatus.substring((6), (6 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 6) + " " + strTime;
                                } else if ((repeatStatus.substring((5), (5 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 7) + " " + strTime;
                                }

                                if (!alarmDate12.equals("")) {
                                    alarmDataMil = DateUtil2.toMillis(alarmDate12);
                                    data = alarmDataMil - curTime;
                                }
                            }

                        } else if ((repeatStatus.substring((4), (4 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 1) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((3), (3 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 2) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((2), (2 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 3) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((1), (1 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 4) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((0), (0 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 5) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((6), (6 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 6) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        }

                    } else if (curWeek == 4) {
                        // Wednesday, index 4. The later days run from index 3 (+1) down to 0 (+4),
                        // then wrap to 6 (+5) and 5 (+6).
                        if ((repeatStatus.substring((4), (4 + 1)).equals("1"))) {
                            String alarmDate = alarmDateBase + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate);

                            if (curTime < alarmDataMil) {
                                data = alarmDataMil - curTime;
                            } else {

                                if ((repeatStatus.substring((3), (3 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 1) + " " + strTime;
                                } else if ((repeatStatus.substring((2), (2 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 2) + " " + strTime;
                                } else if ((repeatStatus.substring((1), (1 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 3) + " " + strTime;
                                } else if ((repeatStatus.substring((0), (0 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 4) + " " + strTime;
                                } else if ((repeatStatus.substring((6), (6 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 5) + " " + strTime;
                                } else if ((repeatStatus.substring((5), (5 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 6) + " " + strTime;
                                } else if ((repeatStatus.substring((4), (4 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 7) + " " + strTime;
                                }

                                if (!alarmDate12.equals("")) {
                                    alarmDataMil = DateUtil2.toMillis(alarmDate12);
                                    data = alarmDataMil - curTime;
                                }
                            }
                        } else if ((repeatStatus.substring((3), (3 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 1) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((2), (2 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 2) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((1), (1 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 3) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((0), (0 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 4) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((6), (6 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 5) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((5), (5 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 6) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        }

                    } else if (curWeek == 5) {
                        // Thursday, index 3. The wrap from index 0 (Sunday, +3) to 6 (Monday)
                        // comes at +4.
                        if ((repeatStatus.substring((3), (3 + 1)).equals("1"))) {
                            String alarmDate = alarmDateBase + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate);

                            if (curTime < alarmDataMil) {
                                data = alarmDataMil - curTime;
                            } else {

                                if ((repeatStatus.substring((2), (2 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 1) + " " + strTime;
                                } else if ((repeatStatus.substring((1), (1 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 2) + " " + strTime;
                                } else if ((repeatStatus.substring((0), (0 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 3) + " " + strTime;
                                } else if ((repeatStatus.substring((6), (6 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 4) + " " + strTime;
                                } else if ((repeatStatus.substring((5), (5 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 5) + " " + strTime;
                                } else if ((repeatStatus.substring((4), (4 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 6) + " " + strTime;
                                } else if ((repeatStatus.substring((3), (3 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 7) + " " + strTime;
                                }

                                if (!alarmDate12.equals("")) {
                                    alarmDataMil = DateUtil2.toMillis(alarmDate12);
                                    data = alarmDataMil - curTime;
                                }
                            }
                        } else if ((repeatStatus.substring((2), (2 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 1) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((1), (1 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 2) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((0), (0 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 3) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((6), (6 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 4) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((5), (5 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 5) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((4), (4 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 6) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        }

                    } else if (curWeek == 6) {
                        // Friday, index 2. Sunday (index 0) is +2, and the wrap to Monday's index
                        // 6 comes at +3.
                        if ((repeatStatus.substring((2), (2 + 1)).equals("1"))) {
                            String alarmDate = alarmDateBase + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate);

                            if (curTime < alarmDataMil) {
                                data = alarmDataMil - curTime;
                            } else {

                                if ((repeatStatus.substring((1), (1 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 1) + " " + strTime;
                                } else if ((repeatStatus.substring((0), (0 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 2) + " " + strTime;
                                } else if ((repeatStatus.substring((6), (6 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 3) + " " + strTime;
                                } else if ((repeatStatus.substring((5), (5 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 4) + " " + strTime;
                                } else if ((repeatStatus.substring((4), (4 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 5) + " " + strTime;
                                } else if ((repeatStatus.substring((3), (3 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 6) + " " + strTime;
                                } else if ((repeatStatus.substring((2), (2 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 7) + " " + strTime;
                                }

                                if (!alarmDate12.equals("")) {
                                    alarmDataMil = DateUtil2.toMillis(alarmDate12);
                                    data = alarmDataMil - curTime;
                                }
                            }
                        } else if ((repeatStatus.substring((1), (1 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 1) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((0), (0 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 2) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((6), (6 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 3) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((5), (5 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 4) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((4), (4 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 5) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((3), (3 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 6) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        }

                    } else if (curWeek == 7) {
                        // Saturday, index 1. Sunday (index 0) is +1 and Monday (index 6) is +2.
                        if ((repeatStatus.substring((1), (1 + 1)).equals("1"))) {
                            String alarmDate = alarmDateBase + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate);

                            if (curTime < alarmDataMil) {
                                data = alarmDataMil - curTime;
                            } else {

                                if ((repeatStatus.substring((0), (0 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 1) + " " + strTime;
                                } else if ((repeatStatus.substring((6), (6 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 2) + " " + strTime;
                                } else if ((repeatStatus.substring((5), (5 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 3) + " " + strTime;
                                } else if ((repeatStatus.substring((4), (4 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 4) + " " + strTime;
                                } else if ((repeatStatus.substring((3), (3 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 5) + " " + strTime;
                                } else if ((repeatStatus.substring((2), (2 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 6) + " " + strTime;
                                } else if ((repeatStatus.substring((1), (1 + 1)).equals("1"))) {
                                    alarmDate12 = DateUtil2.addDays(alarmDateBase, 7) + " " + strTime;
                                }

                                if (!alarmDate12.equals("")) {
                                    alarmDataMil = DateUtil2.toMillis(alarmDate12);
                                    data = alarmDataMil - curTime;
                                }
                            }
                        } else if ((repeatStatus.substring((0), (0 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 1) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((6), (6 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 2) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((5), (5 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 3) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((4), (4 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 4) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((3), (3 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 5) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        } else if ((repeatStatus.substring((2), (2 + 1)).equals("1"))) {
                            alarmDate12 = DateUtil2.addDays(alarmDateBase, 6) + " " + strTime;
                            Long alarmDataMil = DateUtil2.toMillis(alarmDate12);
                            data = alarmDataMil - curTime;
                        }

                    }

                    // Shared countdown text for the custom-days path, with the same minute
                    // rounding as the other paths. It is skipped when data is still -1.
                    if (data != -1) {
                        l = data;
                        int hh = (int) (l / (1000 * 60 * 60));
                        int mm = (int) ((l % (1000 * 60 * 60)) / (1000 * 60));
                        int ss = (int) ((l % (1000 * 60 * 60)) % (1000 * 60));
                        if (ss > 0) {
                            mm++;
                            if (mm == 60) {
                                mm = 0;
                                hh++;
                            }
                        }

                        StringBuilder sb2 = new StringBuilder();
                        if (hh > 0) {
                            sb2.append(hh).append(context.getString(R.string.app_hour_unit2));
                        }
                        sb2.append(mm).append(context.getString(R.string.app_min_unit3)).append(context.getString(R.string.app_ring));
                        ((AlarmViewHolder) holder).remindText.setText(sb2.toString());
                    }
                    break;
                }
            }
        }
    }

    /**
     * A null list yields an empty RecyclerView instead of a NullPointerException.
     */
    @Override
    public int getItemCount() {
        return alarms == null ? 0 : alarms.size();
    }

    /**
     * A non-static inner class, so it can reach the adapter's context to load fonts.
     * onBindViewHolder casts every holder it receives to this type.
     */
    private class AlarmViewHolder extends RecyclerView.ViewHolder {

        /**
         * The whole row area. Its click listener is set again on every bind with the current
         * position.
         */
        private RelativeLayout clockLayout;
        /**
         * Its change listener is cleared before setChecked and reattached after it on every bind.
         */
        private Switch openSwitch;
        private TextView timeText;
        private TextView dayText;
        private TextView remindText;
        /**
         * Its click listener is an ItemLongClickListener built with the row position in
         * onBindViewHolder.
         */
        private Button deleteButton;

        /**
         * Looks up each child by id in the inflated view_clock_item layout. The casts require
         * those ids to exist with these widget types; a missing id leaves a null field, and the
         * setTypeface calls below would then throw.
         */
        public AlarmViewHolder(View itemView) {
            super(itemView);
            clockLayout = (RelativeLayout) itemView.findViewById(R.id.rl_clock);
            openSwitch = (Switch) itemView.findViewById(R.id.sb_open);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            // The time text gets the time typeface, and the day and countdown texts share the text
            // typeface.
            timeText.setTypeface(FontManager.getInstance(context).getTimeTypeface());
            dayText = (TextView) itemView.findViewById(R.id.tv_day);
            dayText.setTypeface(FontManager.getInstance(context).getTextTypeface());
            remindText = (TextView) itemView.findViewById(R.id.tv_remind_time);
            remindText.setTypeface(FontManager.getInstance(context).getTextTypeface());
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Callbacks keyed by the row's adapter position: the switch toggled with its new state, the
     * row tapped, or delete pressed.
     */
    public interface AlarmListener {
        void onSwitchChanged(int position, boolean isChecked);

        void onItemClick(int position);

        void onDeleteClick(int position);
    }
}
