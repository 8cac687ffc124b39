/*
 * Shows language names in a RecyclerView and marks one selected row with a visible check icon.
 * Each bind attaches a LanguageClickListener that carries the row position. That listener reads
 * the package-visible listener and selected fields directly, reports the tap, and then moves the
 * selection and rebinds only the old and new rows. setSelected only stores the index and does not
 * notify, so a caller that changes it must refresh the list itself.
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

public class LanguageAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> languages;
    /**
     * Index of the highlighted row. It starts at 0, so the first language shows the check icon
     * until the selection changes. It is not range-checked against the list.
     */
    int selected = 0;

    public LanguageAdapter(Context context, List<String> languages) {
        this.context = context;
        this.languages = languages;
    }

    OnLanguageClickListener listener;

    public void setListener(OnLanguageClickListener listener) {
        this.listener = listener;
    }

    public interface OnLanguageClickListener {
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
        return new LanguageViewHolder(LayoutInflater.from(context).inflate(R.layout.view_language_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LanguageViewHolder) holder).nameView.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        ((LanguageViewHolder) holder).nameView.setText(languages.get(position));
        ((LanguageViewHolder) holder).container.setOnClickListener(new LanguageClickListener(this, position));
        // Both branches are needed because a recycled holder keeps the icon visibility of its
        // previous row. INVISIBLE rather than GONE keeps the icon's space, so the row layout does
        // not shift when the selection moves.
        if(selected == position) {
            ((LanguageViewHolder) holder).selectedIcon.setVisibility(View.VISIBLE);
        } else {
            ((LanguageViewHolder) holder).selectedIcon.setVisibility(View.INVISIBLE);
        }
    }

    private class LanguageViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView nameView;
        ImageView selectedIcon;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_language);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return languages == null ? 0 : languages.size();
    }
}
