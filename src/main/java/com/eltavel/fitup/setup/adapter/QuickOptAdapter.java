/*
 * Renders quick options as tiles, each with an icon and a name. Each bind decodes the option's
 * drawable resource and scales it by 1.2 through BitmapUtil. It then wires the tile to a listener
 * that reports the option's id rather than its row position. QuickOptPagerAdapter builds one of
 * these per page, each over a four-item slice.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.QuickOpt;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.FontManager;

import java.util.List;

public class QuickOptAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<QuickOpt> opts;
    /**
     * Package-private so QuickOptClickListener can read it at click time; while it is null, tile
     * clicks are ignored.
     */
    QuickOptListener listener;

    public QuickOptAdapter(Context context, List<QuickOpt> opts) {
        this.context = context;
        this.opts = opts;
    }

    public QuickOptListener getListener() {
        return listener;
    }

    public void setListener(QuickOptListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new QuickOptViewHolder(LayoutInflater.from(context).inflate(R.layout.view_quick_opt_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        QuickOpt item = opts.get(i);
        // The id is reported instead of the position because this adapter may hold a sublist; on
        // the second page the first tile is row 0 but carries its own option id. The icon bitmap
        // is decoded from resources again on every bind.
        int optionID = item.getId();
        ((QuickOptViewHolder)holder).optLayout.setOnClickListener(new QuickOptClickListener(this, optionID));
        ((QuickOptViewHolder)holder).iconView.setImageBitmap(
                BitmapUtil.scaleBitmap(
                BitmapFactory.decodeResource(context.getResources(), item.getIconID()),
                1.2f));
        ((QuickOptViewHolder)holder).nameText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        ((QuickOptViewHolder)holder).nameText.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero tiles.
        return (opts == null) ? 0 : opts.size();
    }

    /**
     * Receives the id of the chosen option, taken from QuickOpt.getId.
     */
    public interface QuickOptListener {
        void onOptionSelected(int opt);
    }

    private class QuickOptViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout optLayout;
        private ImageView iconView;
        private TextView nameText;

        public QuickOptViewHolder(View itemView) {
            super(itemView);
            optLayout = (RelativeLayout) itemView.findViewById(R.id.rl_quick_opt);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
