/*
 * Binds care relationships to rows that show the followee's avatar, name and "country.city"
 * location, with the delete button labelled Cancel. Each bind attaches new click listeners that
 * carry the row position, and they call back through the package-visible listener field set by
 * setListener. The row layout is the same one MyCaredAdapter uses; here the agree and cared
 * controls are hidden and the review text is shown.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.CareUserInfo;
import com.eltavel.fitup.setup.bean.QueryMyCareBean;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.widget.RoundedImageView;

import java.util.List;

public class CaredCancelAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<QueryMyCareBean> items;
    /**
     * Package-private so the click listener classes in this package can read it at click time;
     * while it is null, clicks are ignored.
     */
    MyCareActionListener listener;

    public CaredCancelAdapter(Context context, List<QueryMyCareBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(MyCareActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means layout params declared on the row's root element are
        // not resolved against the RecyclerView.
        return new CaredCancelViewHolder(LayoutInflater.from(context).inflate(R.layout.view_my_care_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        QueryMyCareBean item = items.get(i);
        // A null entry returns before anything is reset, so a recycled holder keeps the previous
        // row's text, image and click listeners.
        if (item == null) return;

        //被关注者信息
        CareUserInfo followee = item.getFollowee();
        //关注者信息
        item.getFollower();

        //条目点击
        ((CaredCancelViewHolder)holder).infoLayout.setOnClickListener(new CaredInfoClickListener(this, i));

        ((CaredCancelViewHolder)holder).deleteButton.setOnClickListener(new CaredCancelClickListener(this, i));

        //昵称
        ImageLoader.loadAvatar(context, followee.getProfilePhoto(),
                ((CaredCancelViewHolder)holder).avatar);
        ((CaredCancelViewHolder)holder).nameText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        ((CaredCancelViewHolder)holder).locationText
                .setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        ((CaredCancelViewHolder)holder).reviewText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        ((CaredCancelViewHolder)holder).deleteButton.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        ((CaredCancelViewHolder)holder).nameText.setText(followee.getName());
        //地址
        String location = "";
        // Location is the country plus a dot, then the city: "FR" and "Paris" give "FR.Paris", a
        // country alone gives "FR.", a city alone gives "Paris", and neither gives an empty
        // string.
        if (followee.getRecCountry() != null && !followee.getRecCountry().isEmpty()) {
            location += followee.getRecCountry() + ".";
        }
        if (followee.getRecCity() != null && !followee.getRecCity().isEmpty()) {
            location += followee.getRecCity();
        }
        ((CaredCancelViewHolder)holder).locationText.setText(location);
        //设置显示状态

            ((CaredCancelViewHolder)holder).agreeButton.setVisibility(View.INVISIBLE);
            ((CaredCancelViewHolder)holder).caredButton.setVisibility(View.INVISIBLE);
            ((CaredCancelViewHolder)holder).reviewText.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with it.
        return (items == null) ? 0 : items.size();
    }

    /**
     * Looks up the row's child views once per inflated row; the delete button's Cancel label is
     * set here and not per bind.
     */
    private class CaredCancelViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout infoLayout;
        private RoundedImageView avatar;
        private TextView nameText, locationText, reviewText;
        private Button agreeButton, deleteButton;
        private RadioButton caredButton;

        public CaredCancelViewHolder(View itemView) {
            super(itemView);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_info);
            avatar = (RoundedImageView) itemView.findViewById(R.id.riv_care_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            locationText = (TextView) itemView.findViewById(R.id.tv_county_city);
            agreeButton = (Button) itemView.findViewById(R.id.btn_agree);
            caredButton = (RadioButton) itemView.findViewById(R.id.tv_cared);
            reviewText = (TextView) itemView.findViewById(R.id.tv_review);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            deleteButton.setText(R.string.app_cancel);
        }
    }
}
