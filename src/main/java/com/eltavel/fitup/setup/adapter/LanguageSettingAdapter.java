/*
 * Shows language names as rows and marks one chosen index with a check image. The index lives in
 * the selected field, which LanguageSettingClickListener moves on a tap after reporting it through
 * OnLanguageClickListener, redrawing only the two affected rows.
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

import java.util.List;

/**
 * Single-choice list of language names. Only the row at the selected index shows the check mark.
 */
public class LanguageSettingAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Read by index on every bind; a null list shows no rows.
     */
    private List<String> languages;
    /**
     * Package-private so LanguageSettingClickListener can read it.
     */
    OnLanguageClickListener listener;
    /**
     * Index of the checked row. It starts at the first row.
     */
    int selected = 0;

    public LanguageSettingAdapter(Context context, List<String> languages){
        this.context = context;
        this.languages = languages;
    }

    public void setListener(OnLanguageClickListener listener) {
        this.listener = listener;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Nothing is redrawn here. After changing the selection other than by a click, the caller must
     * refresh the list.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so layout_ attributes on the row's root element are dropped.
        View layout = inflater.inflate(R.layout.view_language_item,null);
        return new LanguageViewHolder(layout);
    }

    /**
     * A fresh click handler holding this position is set on every bind, so recycled rows report
     * their current position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((LanguageViewHolder)viewHolder).tvName.setText(languages.get(position));
        ((LanguageViewHolder)viewHolder).layoutLanguage.setOnClickListener(new LanguageSettingClickListener(this,position));
        // INVISIBLE instead of GONE keeps the mark's space reserved, so the row layout stays the
        // same whether or not it is selected.
        if (selected == position){
            ((LanguageViewHolder)viewHolder).ivSelected.setVisibility(View.VISIBLE);
        }else {
            ((LanguageViewHolder)viewHolder).ivSelected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return languages == null ? 0 : languages.size();
    }

    private class LanguageViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView ivSelected;
        RelativeLayout layoutLanguage;

        /**
         * These ids must exist in view_language_item, since binding uses the views without null
         * checks.
         */
        public LanguageViewHolder(View itemView) {
            super(itemView);
            layoutLanguage = itemView.findViewById(R.id.rl_language);
            tvName = itemView.findViewById(R.id.tv_name);
            ivSelected = itemView.findViewById(R.id.iv_selected);
        }
    }

    public interface OnLanguageClickListener{
        /**
         * Called with the tapped position before the check mark moves.
         */
        public void onLanguageClick(int position);
    }

}
