/*
 * Shows up to 12 timers in a RecyclerView, followed by an add row while fewer than 12 exist.
 * Selection state is kept in three package fields, selectedPosition, editMode and addSelected,
 * which the listener classes set before calling TimerListener. Only AddClickListener calls
 * notifyItemChanged itself, so after the other callbacks the rows show the new state only once
 * they are redrawn. Binding reads the fields to pick each row's look and click handlers. An
 * unselected row is selected by a click and enters edit mode on a long click. A selected row in
 * edit mode offers delete, tag and done actions.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.TimerBean;
import com.eltavel.fitup.utils.FontManager;

import java.util.List;

public class TimerAdapter extends RecyclerView.Adapter{

    private final int TYPE_TIMER = 0;
    private final int TYPE_ADD = 1;

    private Context context;
    private List<TimerBean> timers;

    /**
     * -1 means no timer row is selected; any other value is an adapter position.
     */
    int selectedPosition = -1;
    /**
     * Only read for the row at selectedPosition. Long-click listeners set it, and the click, done
     * and cancel listeners clear it.
     */
    boolean editMode;
    /**
     * Set only by AddClickListener; every timer listener clears it. It highlights the add row at
     * bind time.
     */
    boolean addSelected = false;
    TimerListener listener;

    public TimerAdapter(Context context, List<TimerBean> timers) {
        this.context = context;
        this.timers = timers;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public boolean isAddSelected() {
        return addSelected;
    }

    /**
     * With fewer than 12 timers, the row right after the last timer is the add row; e.g. 3 timers
     * give timer rows 0 to 2 and the add row at 3. With 12 or more, every row is a timer. With a
     * null list, the only row is the add row.
     */
    @Override
    public int getItemViewType(int position) {
        if (null != timers) {
            if (timers.size() < 12) {
                if (position == timers.size()) {
                    return TYPE_ADD;
                } else {
                    return TYPE_TIMER;
                }
            } else {
                return TYPE_TIMER;
            }
        }
        return TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            return new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.view_add_item, null));
        }
        return new TimerViewHolder(LayoutInflater.from(context).inflate(R.layout.view_timer_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TimerViewHolder) {
            TimerBean timer = timers.get(position);
            ((TimerViewHolder) holder).timeText.setTypeface(FontManager.getInstance(context).getDinMedium());
            int hour = timer.getHour();
            int min = timer.getMin();
            int sec = timer.getSec();
            String time = "";
            // Hours are shown only when non-zero, and the shorter mm:ss form gets the larger text
            // size. For example, 0 h 5 m 7 s gives '05:07', while 1 h 5 m 7 s gives '01:05:07'.
            if (hour == 0) {
                ((TimerViewHolder) holder).timeText.setTextSize(19.2f);
            } else {
                ((TimerViewHolder) holder).timeText.setTextSize(14.4f);
                if (hour > 9) {
                    time += hour + ":";
                } else {
                    time += ("0" + hour + ":");
                }
            }
            // Each part is zero-padded only when it is 9 or less; larger values print in full.
            if (min > 9) {
                time += (min + ":");
            } else {
                time += ("0" + min + ":");
            }
            if (sec > 9) {
                time += sec;
            } else {
                time += ("0" + sec);
            }
            ((TimerViewHolder) holder).timeText.setText(time);
            String tag = timer.getTag();
            if (tag != null) {
                // A tag made of '#id_' and a number names a string resource, which is shown
                // through getString. If the rest does not parse or is not a resource, the catch
                // shows the raw tag instead.
                if (tag.startsWith("#id_")) {
                    String strId = tag.substring(4);
                    try {
                        int id = Integer.parseInt(strId);
                        ((TimerViewHolder) holder).tagText.setText(context.getString(id));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ((TimerViewHolder) holder).tagText.setText(tag);
                    }
                } else {
                    ((TimerViewHolder) holder).tagText.setText(tag);
                }
            } else {
                ((TimerViewHolder) holder).tagText.setText("");
            }
            ((TimerViewHolder) holder).tagText.setOnClickListener(null);
            ((TimerViewHolder) holder).tagText.setClickable(false);
            ((TimerViewHolder) holder).timeLayout.setOnClickListener(null);
            ((TimerViewHolder) holder).timeLayout.setClickable(false);
            // Tag and time handlers were just cleared, so only the selected row in edit mode gets
            // them back. The item layout listeners are set only in the other two branches.
            if (position == selectedPosition) {
                // In edit mode the delete button reports onDeleteClick, the tag reports
                // onTagClick, and the time area finishes editing with onEditDone.
                if (editMode) {
                    ((TimerViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
                    ((TimerViewHolder) holder).tagText.setBackgroundResource(R.drawable.sp_tag_grag);
                    ((TimerViewHolder) holder).timeLayout.setBackgroundResource(R.drawable.sp_time_normal);
                    ((TimerViewHolder) holder).deleteButton.setOnClickListener(new TimerCancelListener(this, position));
                    ((TimerViewHolder) holder).tagText.setOnClickListener(new TimerTagClickListener(this, position));
                    ((TimerViewHolder) holder).timeLayout.setOnClickListener(new TimerDoneListener(this, position));
                } else {
                    ((TimerViewHolder) holder).deleteButton.setVisibility(View.INVISIBLE);
                    ((TimerViewHolder) holder).tagText.setBackgroundResource(R.drawable.sp_tag_white);
                    ((TimerViewHolder) holder).timeLayout.setBackgroundResource(R.drawable.sp_time_selected);
                    ((TimerViewHolder) holder).itemLayout.setOnClickListener(new TimerSelectListener(this, position));
                    ((TimerViewHolder) holder).itemLayout.setOnLongClickListener(new TimerSelectLongListener(this, position));
                }
            } else {
                ((TimerViewHolder) holder).deleteButton.setVisibility(View.INVISIBLE);
                ((TimerViewHolder) holder).tagText.setBackgroundResource(R.drawable.sp_tag_white);
                ((TimerViewHolder) holder).timeLayout.setBackgroundResource(R.drawable.sp_time_normal);
                ((TimerViewHolder) holder).itemLayout.setOnClickListener(new TimerItemClickListener(this, position));
                ((TimerViewHolder) holder).itemLayout.setOnLongClickListener(new TimerItemLongClickListener(this, position));
            }
        } else if (holder instanceof AddViewHolder) {
            // The add row uses the selected shape only while addSelected is set.
            if (addSelected) {
                ((AddViewHolder) holder).addLayout.setBackgroundResource(R.drawable.sp_time_selected);
            } else {
                ((AddViewHolder) holder).addLayout.setBackgroundResource(R.drawable.sp_time_normal);
            }
            ((AddViewHolder) holder).addItemLayout.setOnClickListener(new AddClickListener(this, position));
        }
    }



    @Override
    public int getItemCount() {
        // Timers plus one add row until there are 12. For example, 11 timers give 12 rows, and 12
        // or more timers also give 12 rows with no add row, so timers past the twelfth are not
        // shown.
        if (timers == null) {
            return 1;
        }
        return timers.size() < 12 ? (timers.size() + 1) : 12;
    }

    private class TimerViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout itemLayout;
        private RelativeLayout timeLayout;
        private TextView timeText;
        private TextView tagText;
        private ImageButton deleteButton;
        public TimerViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_timer_item);
            timeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_time);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            deleteButton = (ImageButton) itemView.findViewById(R.id.ib_delete);
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }

    private class AddViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout addItemLayout;
        private RelativeLayout addLayout;
        private ImageView addIcon;
        private TextView addText;
        public AddViewHolder(View itemView) {
            super(itemView);
            addItemLayout = itemView.findViewById(R.id.rl_add_item);
            addLayout = itemView.findViewById(R.id.rl_add);
            addIcon = itemView.findViewById(R.id.iv_add);
            addText = itemView.findViewById(R.id.tv_add);
        }
    }

    /**
     * Callbacks raised by the listener classes after they update the adapter's selection fields.
     */
    public interface TimerListener {
        void onItemSelected(int position);

        void onDeleteClick(int position);

        void onEditDone(int position);

        void onItemLongClick(int position);

        void onTagClick(int position);

        void onAddClick();
    }
}
