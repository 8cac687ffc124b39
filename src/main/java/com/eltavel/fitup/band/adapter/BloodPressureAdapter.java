/*
 * Feeds a RecyclerView one row per blood pressure record. Each row shows the record's time as hour
 * and minute, its value as high/low, and an icon when the pressure is high or low.
 * BloodPressureViewHolder finds the row views and sets their fonts once per holder, and
 * onBindViewHolder fills them for each position.
 */
package com.eltavel.fitup.band.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.BloodPressureBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;

import java.util.List;

public class BloodPressureAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BloodPressureBean> beans;

    /**
     * Keeps the list passed in rather than a copy, so changes to that list show once the adapter
     * is notified.
     */
    public BloodPressureAdapter(Context context, List<BloodPressureBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BloodPressureViewHolder(LayoutInflater.from(context).inflate(R.layout.view_bp_list_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding for a null list or an out-of-range position; such a row keeps whatever its
        // recycled holder last showed.
        if (null != beans && position < beans.size()) {
            BloodPressureBean bean = beans.get(position);
            ((BloodPressureViewHolder)holder).timeView.setText(DateUtil2.formatHourMinute(bean.getTime()));
            int hp = bean.getHighPressure();
            int lp = bean.getLowPressure();
            // Same cut-offs as the test screen. 140/75 is high because 140 > 130. 120/70 is normal
            // and hides the icon. 110/55 is low because 55 < 60.
            if (hp > 130 || lp > 80) {
                ((BloodPressureViewHolder)holder).statusIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_blood_high));
                ((BloodPressureViewHolder)holder).statusIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the row.
                if (hp >= 80 && lp >= 60) {
                    ((BloodPressureViewHolder)holder).statusIcon.setVisibility(View.INVISIBLE);
                } else {
                    ((BloodPressureViewHolder)holder).statusIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_blood_low));
                    ((BloodPressureViewHolder)holder).statusIcon.setVisibility(View.VISIBLE);
                }
            }
            String bpVal = hp + "/" + lp;
            ((BloodPressureViewHolder)holder).valueView.setText(bpVal);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return beans == null ? 0 : beans.size();
    }

    /**
     * Non-static, so it can reach the adapter's context when loading the fonts.
     */
    private class BloodPressureViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView valueView;
        private ImageView statusIcon;

        public BloodPressureViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_bp_time);
            timeView.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
            valueView = itemView.findViewById(R.id.tv_bp);
            valueView.setTypeface(FontManager.getInstance(context).getDinMedium());
            statusIcon = itemView.findViewById(R.id.iv_bp_status);
        }
    }
}
