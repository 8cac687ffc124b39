/*
 * Binds a list of day beans to expandable rows in a RecyclerView. Each row shows a formatted date
 * and an icon, and when the bean's show flag is set it also shows a nested list driven by a
 * FatigueAdapter over that day's entries. Clicks on the date area go through a DayClickListener to
 * the OnDayClickListener. The adapter itself never changes a show flag, so a row expands or
 * collapses only when the listener changes the bean and the row is bound again.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.FatigueBean;
import com.eltavel.fitup.setup.bean.FatigueDayBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.FontManager;

import java.util.List;

public class FatigueDayAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FatigueDayBean> days;
    /**
     * Package-private so DayClickListener can read it when a click happens; null means clicks are
     * ignored.
     */
    OnDayClickListener listener;

    public FatigueDayAdapter(Context context,List<FatigueDayBean> days){
        this.context = context;
        this.days = days;
    }

    public void setOnDayClickListener(OnDayClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout params on the item's root XML are not applied.
        View layout = LayoutInflater.from(context).inflate(R.layout.view_fatigue_day_item,null,false);
        return new FatigueDayAdapter.FatigueDayViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FatigueDayBean day = days.get(position);
        // The click listener is replaced on each bind, so a recycled holder reports its current
        // position.
        if (day!=null){
            ((FatigueDayAdapter.FatigueDayViewHolder)viewHolder).layoutDate.setOnClickListener(new DayClickListener(this,position));
            ((FatigueDayViewHolder)viewHolder).tvDate.setText(DateUtil2.formatDate(day.getDate()));
            // With the show flag set, the row gets the first icon and a visible nested list;
            // otherwise it gets the second icon and the list area is set to GONE so it takes no
            // space.
            if (day.isShowFlag()){
                ((FatigueDayAdapter.FatigueDayViewHolder)viewHolder).ivAllowRight.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.mipmap.fatiguel_aron_1));
                ((FatigueDayAdapter.FatigueDayViewHolder)viewHolder).rlList.setVisibility(View.VISIBLE);
                List<FatigueBean> fatigues = day.getDatas();
                if (fatigues!=null){
                    // A new FatigueAdapter and a new layout manager are created on every expanded
                    // bind.
                    FatigueAdapter fatigueAdapter = new FatigueAdapter(context,fatigues);
                    ((FatigueDayAdapter.FatigueDayViewHolder)viewHolder).rcyDayFatigueList.setLayoutManager(new LinearLayoutManager(context));
                    ((FatigueDayAdapter.FatigueDayViewHolder)viewHolder).rcyDayFatigueList.setAdapter(fatigueAdapter);
                }
            }else {
                ((FatigueDayAdapter.FatigueDayViewHolder)viewHolder).ivAllowRight.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.mipmap.fatiguel_aron));
                ((FatigueDayAdapter.FatigueDayViewHolder)viewHolder).rlList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null day list counts as empty.
        return days==null ? 0 : days.size();
    }

    private class FatigueDayViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout layoutDate;
        private TextView tvDate;
        private ImageView ivAllowRight;
        private RecyclerView rcyDayFatigueList;
        private RelativeLayout rlList;

        public FatigueDayViewHolder(View itemView) {
            super(itemView);
            layoutDate = itemView.findViewById(R.id.rl_date);
            tvDate = itemView.findViewById(R.id.tv_date);
            // Non-static inner class, so it can reach the adapter's context to fetch the font when
            // the holder is built.
            tvDate.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
            ivAllowRight = itemView.findViewById(R.id.iv_allow_right);
            rlList = itemView.findViewById(R.id.rl_list);
            rcyDayFatigueList = itemView.findViewById(R.id.rcy_day_fatigue_list);
        }
    }

    /**
     * Receives the adapter position of the tapped date row.
     */
    public interface OnDayClickListener{
        public void onDayClick(int position);
    }


}
