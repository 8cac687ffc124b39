/*
 * Binds alarm settings to rows showing a zero-padded time, either a one-off date or a repeat-day
 * summary, an on/off switch and a scene icon. Each bind creates edit, delete and switch handlers
 * that carry the row's position back through AlarmListener, leaving the owner of the list to
 * decide what changes. The adapter keeps the caller's list by reference and never modifies it, so
 * edits and deletions must be applied to that list and followed by a notify call before the rows
 * change.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.FontManager;
import com.evmero.protocol.model.settings.Alarm2Setting;

import java.util.List;

/**
 * RecyclerView adapter for the alarm or event list: shows the time, repeat days or one-off date,
 * the enabled switch and the scene icon.
 */
public class EventRemindAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating rows, string resources, fonts and icon decoding.
     */
    private Context context;
    /**
     * Each element must be non-null, since binding reads its fields straight away.
     */
    private List<Alarm2Setting> alarms;
    /**
     * Package-private so the edit, delete and switch listener classes can reach it; when null,
     * those events are dropped.
     */
    AlarmListener listener;

    /**
     * A null list is allowed and simply shows no rows.
     */
    public EventRemindAdapter(Context context, List<Alarm2Setting> alarms) {
        this.context = context;
        this.alarms = alarms;
    }

    public void setListener(AlarmListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the item's root element are not
        // applied.
        return new AlarmViewHolder(LayoutInflater.from(context).inflate(R.layout.view_event_item, null));
    }

    /**
     * Every visible value is set again on each bind, because a recycled holder still shows the
     * previous alarm's time, days and switch state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each handler captures this position; it only changes when the row is bound again.
        Alarm2Setting alarm = alarms.get(position);
        ((AlarmViewHolder) holder).itemLayout.setOnClickListener(new AlarmEditClickListener(this, position));
        ((AlarmViewHolder) holder).deleteButton.setOnClickListener(new AlarmDeleteClickListener(this, position));
        // The previous binding's listener is removed and the checked state is set before this
        // position's listener is attached, so it is not reported as a change.
        ((AlarmViewHolder) holder).switchView.setOnCheckedChangeListener(null);
        if (alarm.isOpen) {
            ((AlarmViewHolder) holder).switchView.setChecked(true);
        } else {
            ((AlarmViewHolder) holder).switchView.setChecked(false);
        }
        ((AlarmViewHolder) holder).switchView.setOnCheckedChangeListener(new AlarmCheckedChangeListener(this, position));
        // No range check is made; only values 0 to 9 gain a leading zero, and larger numbers such
        // as 100 print in full.
        int hour = alarm.getAlarmHour();
        int minute = alarm.getAlarmMinute();
        String time = "";
        // Pads single digits with a zero: 7 and 5 give "07:05", 12 and 30 give "12:30".
        if (hour > 9) {
            time += hour + ":";
        } else {
            time += "0" + hour + ":";
        }
        // Minutes follow the same rule, so 9 hours and 0 minutes give "09:00".
        if (minute > 9) {
            time += minute;
        } else {
            time += "0" + minute;
        }
        ((AlarmViewHolder) holder).timeView.setText(time);
        // A date of "0000-00-00" marks a repeating alarm; any other value is shown as the one-off
        // date. Both getters must return non-null here.
        if (!alarm.getUnRepeatDate().equals("0000-00-00")) {
            ((AlarmViewHolder) holder).dayView.setText(alarm.getUnRepeatDate());
        } else {
            // The switch below throws NullPointerException on a null repeat string, so a repeating
            // alarm must carry one.
            String repeatStatusStr = alarm.getRepeatStatus();
            // The repeat string is one character per day: index 0 is Sunday, 1 Saturday, and so on
            // to 6 for Monday.
            switch (repeatStatusStr) {
                // Exact matches only: all seven days on gives the every-day label.
                case "1111111":
                    ((AlarmViewHolder) holder).dayView.setText(R.string.app_every_day);
                    break;
                // Sunday and Saturday off, Monday to Friday on, so this pattern gets the work-day
                // label.
                case "0011111":
                    ((AlarmViewHolder) holder).dayView.setText(R.string.app_work_day);
                    break;
                // Any other pattern, including a string that is not exactly seven characters long,
                // lists its days one by one.
                default:
                    // Example: "1100000" marks Sunday and Saturday; the loop reaches index 1
                    // before index 0, so the text is Saturday then Sunday, each followed by a
                    // space.
                    StringBuilder repeatBuilder = new StringBuilder("");
                    // Walking from the end lists days from Monday to Sunday. For example,
                    // "0000101" gives Monday then Wednesday, each followed by a space. All zeros
                    // give empty text, and indexes above 6 are ignored.
                    for (int i = repeatStatusStr.length() - 1; i >= 0; i--) {
                        // One character per step; only the exact character 1 turns a day on, and
                        // any other character leaves it off.
                        String repeatStatus = repeatStatusStr.substring(i, i + 1);
                        // Each index has its own label, so a day appears at most once; index 0,
                        // Sunday, is reached last and so always ends the text when set.
                        if (i == 0) {
                            if (repeatStatus.equals("1")) {
                                repeatBuilder.append(context.getString(R.string.app_sunday2)).append(" ");
                            }
                        } else if (i == 1) {
                            if (repeatStatus.equals("1")) {
                                repeatBuilder.append(context.getString(R.string.app_saturday2)).append(" ");
                            }
                        } else if (i == 2) {
                            if (repeatStatus.equals("1")) {
                                repeatBuilder.append(context.getString(R.string.app_friday2)).append(" ");
                            }
                        } else if (i == 3) {
                            if (repeatStatus.equals("1")) {
                                repeatBuilder.append(context.getString(R.string.app_thursday2)).append(" ");
                            }
                        } else if (i == 4) {
                            if (repeatStatus.equals("1")) {
                                repeatBuilder.append(context.getString(R.string.app_wednesday2)).append(" ");
                            }
                        } else if (i == 5) {
                            if (repeatStatus.equals("1")) {
                                repeatBuilder.append(context.getString(R.string.app_tuesday2)).append(" ");
                            }
                        } else if (i == 6) {
                            // Index 6 is visited first, so Monday, when set, always opens the
                            // text.
                            if (repeatStatus.equals("1")) {
                                repeatBuilder.append(context.getString(R.string.app_monday2)).append(" ");
                            }
                        }
                    }
                    ((AlarmViewHolder) holder).dayView.setText(repeatBuilder.toString());
                    break;
            }
        }
        // Scenes 1 to 20 each map to a tag icon; any other value leaves the icon as it was, which
        // on a recycled row is the last one shown.
        switch (alarm.getScene()) {
            // Each scene decodes a new bitmap from resources on every bind; nothing is cached
            // between rows.
            case 1:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_sleep));
                break;
            case 2:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_runing));
                break;
            case 3:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_drinking));
                break;
            case 4:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_pills));
                break;
            case 5:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_dating));
                break;
            case 6:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_study));
                break;
            case 7:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_movie));
                break;
            case 8:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_music));
                break;
            case 9:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_shopping));
                break;
            case 10:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_hairdressing));
                break;
            case 11:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_birthday));
                break;
            case 12:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_anniversary));
                break;
            case 13:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_trip));
                break;
            case 14:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_feeding));
                break;
            case 15:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_picking_up));
                break;
            case 16:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_exchange));
                break;
            case 17:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_see_a_doctor));
                break;
            case 18:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_walking_dogs));
                break;
            case 19:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_fishing));
                break;
            case 20:
                ((AlarmViewHolder) holder).iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_events_tag_car));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return alarms == null ? 0 : alarms.size();
    }

    /**
     * Inner (non-static) class so it can use the adapter's context for fonts.
     */
    private class AlarmViewHolder extends RecyclerView.ViewHolder {

        /**
         * Row container whose click handler is the edit one.
         */
        private RelativeLayout itemLayout;
        private ImageView iconView;
        /**
         * Its checked state mirrors isOpen and is rewritten on each bind.
         */
        private Switch switchView;
        private TextView timeView;
        private TextView dayView;
        /**
         * Receives this row's delete handler.
         */
        private Button deleteButton;

        /**
         * Fonts are set once here, when the row is created, not on every bind; the ids must exist
         * in view_event_item, since the views are used without null checks.
         */
        public AlarmViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_clock);
            iconView = (ImageView) itemView.findViewById(R.id.iv_event);
            switchView = (Switch) itemView.findViewById(R.id.sb_open);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            // timeView keeps SfUiTextMedium; only dayView is overridden further down.
            timeView.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
            dayView = (TextView) itemView.findViewById(R.id.tv_day);
            dayView.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
            // Found here but wired on every bind, where its handler carries the row's position.
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            // This replaces the SfUiTextMedium typeface set on dayView above, so dayView ends up
            // with SourceHanRegular.
            dayView.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        }
    }

    /**
     * Every callback gets the position captured when the row was bound.
     */
    public interface AlarmListener {

        /**
         * Paired with the row container's click handler.
         */
        void onEditClick(int position);

        /**
         * Paired with the delete button's handler; the adapter itself removes nothing from the
         * list.
         */
        void onDeleteClick(int position);

        /**
         * Paired with the switch handler; b is the switch's new checked state.
         */
        void onSwitchChanged(int position, boolean b);

    }

}
