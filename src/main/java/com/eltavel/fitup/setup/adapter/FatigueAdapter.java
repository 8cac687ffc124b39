/*
 * RecyclerView adapter that lists fatigue readings, one row each, showing the reading's time
 * formatted as hour and minute and its value as text. Rows come straight from the list given to
 * the constructor, and a null list shows no rows. Typefaces are set once when a holder is created,
 * so binding only sets text.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.FatigueBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;

import java.util.List;

public class FatigueAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FatigueBean> fatigues;

    public FatigueAdapter(Context context, List<FatigueBean> fatigues) {
        this.context = context;
        this.fatigues = fatigues;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters from the row layout's root are not
        // applied against the RecyclerView.
        return new FatigueViewHolder(LayoutInflater.from(context).inflate(R.layout.view_fatigue_item, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position lies within the range reported by getItemCount, so get stays in bounds
        // while the list is unchanged.
        FatigueBean fatigue = fatigues.get(position);
        ((FatigueViewHolder) holder).timeView.setText(DateUtil2.formatHourMinute(fatigue.getTime()));
        ((FatigueViewHolder) holder).valueView.setText(fatigue.getValue() + "");
    }

    @Override
    public int getItemCount() {
        return fatigues == null ? 0 : fatigues.size();
    }

    /**
     * Inner class, so it uses the adapter's context for fonts; it looks up the time and value
     * views once per holder.
     */
    private class FatigueViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView valueView;

        public FatigueViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            timeView.setTypeface(FontManager.getInstance(context).getSfUiTextRegular());
            valueView = (TextView) itemView.findViewById(R.id.tv_fatigue_value);
            valueView.setTypeface(FontManager.getInstance(context).getDinMedium());
        }

    }

}
