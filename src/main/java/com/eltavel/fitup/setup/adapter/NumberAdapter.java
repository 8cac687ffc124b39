/*
 * Lists numeric choices in a RecyclerView with one selected row marked by a check icon, using the
 * same pattern as the language list. Each bind attaches a NumberClickListener holding the row
 * position. That listener reads the package-visible listener and selected fields, reports the tap
 * and moves the selection. setSelected only stores the index and triggers no redraw, so the caller
 * must notify the adapter after changing it.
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
import com.eltavel.fitup.utils.FontManager;

import java.util.List;

public class NumberAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Integer> numbers;
    /**
     * Selected row index, 0 by default. The redraw of old and new rows on a change is driven from
     * NumberClickListener, not from this class.
     */
    int selected = 0;

    public NumberAdapter(Context context, List<Integer> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    OnNumberClickListener listener;

    public void setListener(OnNumberClickListener listener) {
        this.listener = listener;
    }

    public interface OnNumberClickListener {
        void onItemClick(int position);
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected){
        this.selected = selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NumberViewHolder(LayoutInflater.from(context).inflate(R.layout.view_repeat_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NumberViewHolder) holder).nameView.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        // the list entries are used as string resource ids
        ((NumberViewHolder) holder).nameView.setText(numbers.get(position));
        ((NumberViewHolder) holder).container.setOnClickListener(new NumberClickListener(this, position));
        // Each bind sets the icon either way because holders are recycled. INVISIBLE keeps the
        // icon's space so the text does not shift between selected and unselected rows.
        if(selected == position) {
            ((NumberViewHolder) holder).selectedIcon.setVisibility(View.VISIBLE);
        } else {
            ((NumberViewHolder) holder).selectedIcon.setVisibility(View.INVISIBLE);
        }
    }

    private class NumberViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private TextView nameView;
        private ImageView selectedIcon;

        public NumberViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_repeat);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return numbers == null ? 0 : numbers.size();
    }
}
