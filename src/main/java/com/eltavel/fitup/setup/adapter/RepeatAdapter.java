/*
 * Lists week days in a RecyclerView. Each row shows the day's name, a check icon when the day is
 * selected, and a divider under every row but the last. Tapping a row goes to
 * RepeatDayClickListener, which flips that WeekDay's selected flag in the shared list and redraws
 * the row. getRepeatCode later reads the same list and encodes the choice as a string of '1' and
 * '0' digits.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.WeekDay;
import com.eltavel.fitup.utils.FontManager;

import java.util.List;

public class RepeatAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<WeekDay> days;

    public RepeatAdapter(Context context, List<WeekDay> days) {
        this.context = context;
        this.days = days;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RepeatViewHolder(LayoutInflater.from(context).inflate(R.layout.view_repeat_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeekDay day = days.get(position);
        ((RepeatViewHolder) holder).nameText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        ((RepeatViewHolder) holder).nameText.setText(day.getName().intValue());
        ((RepeatViewHolder) holder).repeatLayout.setOnClickListener(new RepeatDayClickListener(this, day, position));
        if (day.isSelected()) {
            ((RepeatViewHolder) holder).checkedIcon.setVisibility(View.VISIBLE);
        } else {
            ((RepeatViewHolder) holder).checkedIcon.setVisibility(View.INVISIBLE);
        }
        if (position < days.size() - 1) {
            ((RepeatViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
        } else {
            ((RepeatViewHolder) holder).dividerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.size();
    }

    /**
     * Appends one digit per day, walking the list from its last day to its first. For seven days
     * with only the first selected, the result is '0000001'. A null list gives seven zeros, and an
     * empty list gives an empty string.
     */
    public String getRepeatCode() {
        if (days == null) {
            return "0000000";
        }
        StringBuilder code = new StringBuilder("");
        for (int i = days.size() - 1; i >= 0; i--) {
            if (days.get(i).isSelected()) {
                code.append("1");
            } else {
                code.append("0");
            }
        }
        return code.toString();
    }

    private class RepeatViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout repeatLayout;
        private TextView nameText;
        private ImageView checkedIcon;
        private View dividerView;
        public RepeatViewHolder(View itemView) {
            super(itemView);
            repeatLayout = (RelativeLayout) itemView.findViewById(R.id.rl_repeat);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            checkedIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
            dividerView = (View) itemView.findViewById(R.id.view);
        }
    }
}
