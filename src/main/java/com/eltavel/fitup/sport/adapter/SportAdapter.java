package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.sport.bean.SportDataItemBean;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.Logger;

import java.util.List;

/**
 * Lists sport records grouped by date. Each row shows a date and a nested RecyclerView driven by
 * its own SportItemAdapter. Actions from a nested list reach the single ItemActionCallback through
 * SportAdapterItemListener, which adds the outer row position to the inner index.
 */
public class SportAdapter extends RecyclerView.Adapter{

    private final String tag = "SportAdapter";
    private Context context;
    private List<SportDataItemBean> items;
    /**
     * Package-visible so SportAdapterItemListener can read it at click time; setting it later
     * still takes effect for rows already bound.
     */
    ItemActionCallback listener;

    public ItemActionCallback getListener() {
        return listener;
    }

    public void setListener(ItemActionCallback listener) {
        this.listener = listener;
    }

    public SportAdapter(Context context, List<SportDataItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout root's own layout_ width and height
        // attributes are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sport_item, null);
        return new SportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SportDataItemBean bean = items.get(position);
        ((SportViewHolder) holder).dateView.setText(bean.getDate());
        // A fresh nested adapter and layout manager are created on every bind. The row position
        // captured here turns an inner callback into a pair: for example, the third action on item
        // 1 of row 4 becomes onItemActionThird(4, 1).
        SportItemAdapter sportItemAdapter = new SportItemAdapter(context, bean.getSports());
        sportItemAdapter.setListener(new SportAdapterItemListener(this, position));
        ((SportViewHolder) holder).sportList.setLayoutManager(new LinearLayoutManager(context));
        ((SportViewHolder) holder).sportList.setAdapter(sportItemAdapter);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        int count = items == null ? 0 : items.size();
        // This logs on every count query, which RecyclerView makes often.
        Logger.log(tag, "count=" + count);
        return count;
    }

    private class SportViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private RecyclerView sportList;

        public SportViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
            // The font is applied once per holder, not on each bind.
            dateView.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
            sportList = itemView.findViewById(R.id.rcy_sport_item);
        }
    }
}
