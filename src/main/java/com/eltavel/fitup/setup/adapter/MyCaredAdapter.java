/*
 * Shows the people the user follows as swipeable rows with avatar, name, "country.city" location
 * and a cared marker, while the agree and review controls stay hidden. Each bind wires the info
 * area and the swipe-revealed delete button to listeners that carry the row position. Those
 * listeners call back through the package-visible listener field. The first row cannot be swiped.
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
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.SwipeItemLayout;

import java.util.List;

public class MyCaredAdapter extends RecyclerView.Adapter {

    private final String tag = "MyCaredAdapter";
    private Context context;
    private List<QueryMyCareBean> items;
    /**
     * Package-private so the row click listeners can read it when clicked; a null value makes all
     * row clicks no-ops.
     */
    MyCareActionListener listener;

    public MyCaredAdapter(Context context, List<QueryMyCareBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(MyCareActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A null parent at inflate time means the row root's layout params are not resolved
        // against the RecyclerView.
        return new MyCaredViewHolder(LayoutInflater.from(context).inflate(R.layout.view_my_care_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Swipe is set both ways on every bind because holders are recycled; without the else
        // branch, a holder last used at position 0 would stay locked when reused for a later row.
        if (i == 0) {
            //第一项不可侧滑删除
            ((MyCaredViewHolder)viewHolder).swipeLayout.setEnableSwipe(false);
        } else {
            ((MyCaredViewHolder)viewHolder).swipeLayout.setEnableSwipe(true);
        }
        QueryMyCareBean item = items.get(i);
        // A null entry returns after the swipe flag is set but before listeners, image and text
        // are refreshed, so the recycled row keeps its old content.
        if (item == null) return;

        //被关注者信息
        CareUserInfo followee = item.getFollowee();
        //关注者信息
        item.getFollower();
        // A null followee also stops the bind here, again leaving the previous row's content and
        // click listeners in place.
        if (followee == null) return;

        //条目点击
        ((MyCaredViewHolder)viewHolder).infoLayout.setOnClickListener(new MyCaredInfoClickListener(this, i));

        //删除点击
        ((MyCaredViewHolder)viewHolder).deleteButton.setOnClickListener(new MyCaredDeleteClickListener(this, i));

        //昵称
        Logger.log(tag, "avatar" + followee.getProfilePhoto());
        ImageLoader.loadAvatar(context, followee.getProfilePhoto(),
                ((MyCaredViewHolder)viewHolder).avatar);
        ((MyCaredViewHolder)viewHolder).nameText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        ((MyCaredViewHolder)viewHolder).locationText
                .setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        ((MyCaredViewHolder)viewHolder).caredButton.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        ((MyCaredViewHolder)viewHolder).deleteButton.setTypeface(FontManager.getInstance(context).getSourceHanRegular());

        ((MyCaredViewHolder)viewHolder).nameText.setText(followee.getName());
        //地址
        String location = "";
        // Same location rule as the other adapters: "FR" and "Paris" give "FR.Paris", only a
        // country gives "FR.", only a city gives "Paris".
        if (followee.getRecCountry() != null && !followee.getRecCountry().isEmpty()) {
            location += followee.getRecCountry() + ".";
        }
        if (followee.getRecCity() != null && !followee.getRecCity().isEmpty()) {
            location += followee.getRecCity();
        }
        ((MyCaredViewHolder)viewHolder).locationText.setText(location);
        //设置显示状态
        ((MyCaredViewHolder)viewHolder).agreeButton.setVisibility(View.INVISIBLE);
        ((MyCaredViewHolder)viewHolder).caredButton.setVisibility(View.VISIBLE);
        ((MyCaredViewHolder)viewHolder).reviewText.setVisibility(View.INVISIBLE);

    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return (items == null) ? 0 : items.size();
    }

    /**
     * Holds the row's views, including the swipe container; the delete button's label is fixed to
     * Delete once per inflated row.
     */
    private class MyCaredViewHolder extends RecyclerView.ViewHolder {

        private SwipeItemLayout swipeLayout;
        private RelativeLayout infoLayout;
        private RoundedImageView avatar;
        private TextView nameText, locationText, reviewText;
        private Button agreeButton, deleteButton;
        private RadioButton caredButton;

        public MyCaredViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.sl_care);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_info);
            avatar = (RoundedImageView) itemView.findViewById(R.id.riv_care_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            locationText = (TextView) itemView.findViewById(R.id.tv_county_city);
            agreeButton = (Button) itemView.findViewById(R.id.btn_agree);
            caredButton = (RadioButton) itemView.findViewById(R.id.tv_cared);
            reviewText = (TextView) itemView.findViewById(R.id.tv_review);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            deleteButton.setText(R.string.app_delete);
        }
    }
}
