/*
 * Feeds a list of drawable resource ids to an AdapterView, showing each one as an image and
 * marking the entry at selectedPosition as selected. getItem and getItemId both return the
 * position itself. setSelectedPosition does not notify the view, so a new selection appears only
 * the next time getView runs for those rows.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eltavel.fitup.R;

import java.util.List;

public class UiStyleAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> styles;

    /**
     * Reassigned on every getView call, so the instance made in the constructor is always replaced
     * before it is used.
     */
    private StyleViewHolder holder;
    private int selectedPosition = -1;

    public UiStyleAdapter(Context context, List<Integer> styles) {
        this.context = context;
        this.styles = styles;
        holder = new StyleViewHolder();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return (styles == null) ? 0 : styles.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_ui_item, null);
            // each inflated view needs its own holder
            holder = new StyleViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_ui_style);
            convertView.setTag(holder);
        } else {
            // A recycled view carries its holder in the tag, so findViewById runs only once per
            // inflated view.
            holder = (StyleViewHolder) convertView.getTag();
        }
        int imageId = styles.get(position);
        // Decodes a full bitmap from the resource on every call, including for recycled rows.
        holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), imageId));
        if (selectedPosition == position) {
            holder.imageView.setSelected(true);
        } else {
            holder.imageView.setSelected(false);
        }
        return convertView;
    }

    private static class StyleViewHolder {
        private ImageView imageView;
    }
}
