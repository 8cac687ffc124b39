/*
 * Builds a step ranking list from QueryCareBean entries, with one extra header row at adapter
 * position 0 for the current user. The header searches the list for the entry whose user ID equals
 * userId and shows that entry's 1-based rank. Rows 1..n show list entries 0..n-1, so list order is
 * taken as rank order. The like buttons on both kinds of row get click listeners that report the
 * entry's index in the list, not the adapter position, to the OnRankItemClickListener.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.QueryCareBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.widget.RoundedImageView;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<QueryCareBean> beans;
    /**
     * View type of the header row that shows the current user's own entry.
     */
    private final int selfType = 0;
    /**
     * View type of every ranked row after the header.
     */
    private final int itemType = 1;
    /**
     * User ID matched against each entry's getUserID() to find the entry shown in the header.
     */
    private String userId;

    public RankAdapter(Context context, List<QueryCareBean> beans, String userId) {
        this.context = context;
        this.beans = beans;
        this.userId = userId;
    }

    /**
     * Package-visible so that the click listener classes can reach it through getListener.
     */
    OnRankItemClickListener listener;

    public OnRankItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnRankItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnRankItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every other position maps to list index position - 1.
        if(position == 0){
            return selfType;
        } else {
            return itemType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == selfType) {
            return new SelfRankViewHolder(LayoutInflater.from(context).inflate(R.layout.view_rank_self, null));
        } else {
            return new RankItemViewHolder(LayoutInflater.from(context).inflate(R.layout.view_rank_item, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SelfRankViewHolder) {
            // Linear search through the list. If the user is absent, bean stays null and the
            // header's views are left unchanged.
            int rank = 0;
            QueryCareBean bean = null;
            for(int i = 0; i < beans.size(); i++){
                QueryCareBean candidate = beans.get(i);
                // The search stops at the first match, so with duplicate IDs the earliest entry in
                // the list, and therefore the best rank, wins.
                if(candidate.getUserID().equals(userId)) {
                    rank = i;
                    bean = candidate;
                    break;
                }
            }
            // The rank text is the 1-based rank placed between two string resources. For example,
            // index 4 is shown as the app_di_rank text, then 5, then the app_pos text.
            if (bean != null) {
                ((SelfRankViewHolder) holder).nameView.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                ((SelfRankViewHolder) holder).rankNum.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
                ((SelfRankViewHolder) holder).stepNum.setTypeface(FontManager.getInstance(context).getSfUiTextRegular());
                ((SelfRankViewHolder) holder).likeNum.setTypeface(FontManager.getInstance(context).getSfUiTextRegular());
                // Without user info, the avatar is loaded with a null photo and the name text is
                // not touched.
                UserInfo info = bean.getUserinfo();
                if (info != null) {
                    ImageLoader.loadAvatar(context, info.getProfilePhoto(), ((SelfRankViewHolder) holder).icon);
                    ((SelfRankViewHolder) holder).nameView.setText(info.getName());
                } else {
                    ImageLoader.loadAvatar(context, null, ((SelfRankViewHolder) holder).icon);
                }
                ((SelfRankViewHolder) holder).rankNum.setText(context.getString(R.string.app_di_rank) + (rank + 1) + context.getString(R.string.app_pos));
                ((SelfRankViewHolder) holder).stepNum.setText(bean.getSteps() + "");
                ((SelfRankViewHolder) holder).likeNum.setText(bean.getLikes() + "");
                // For a like that is not set, the header uses like_1 and the ranked rows use
                // like_3. Both use like_2 when the entry is liked.
                if (bean.isLiked()) {
                    ((SelfRankViewHolder) holder).likeButton.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_ranking_like_2));//点赞
                } else {
                    ((SelfRankViewHolder) holder).likeButton.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_ranking_like_1));//没点赞
                }
                ((SelfRankViewHolder) holder).likeButton.setOnClickListener(new SelfRankClickListener(this, rank));
            }
        } else if (holder instanceof RankItemViewHolder){
            // Shifts past the header. Adapter position 3 shows list entry 2, which is third place.
            int rank = position -1;
            QueryCareBean bean = beans.get(rank);
            // Indexes 0 to 2 show an award image in place of the number. Each branch sets the
            // visibility of both rankNum and rankIcon because holders are recycled. From index 3
            // on, the text shows rank + 1, so index 3 reads 4.
            if (rank == 0) {
                ((RankItemViewHolder) holder).rankNum.setVisibility(View.INVISIBLE);
                ((RankItemViewHolder) holder).rankIcon.setVisibility(View.VISIBLE);
                ((RankItemViewHolder) holder).rankIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_ranking_award_1));
            } else if (rank == 1) {
                ((RankItemViewHolder) holder).rankNum.setVisibility(View.INVISIBLE);
                ((RankItemViewHolder) holder).rankIcon.setVisibility(View.VISIBLE);
                ((RankItemViewHolder) holder).rankIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_ranking_award_2));
            } else if (rank == 2) {
                ((RankItemViewHolder) holder).rankNum.setVisibility(View.INVISIBLE);
                ((RankItemViewHolder) holder).rankIcon.setVisibility(View.VISIBLE);
                ((RankItemViewHolder) holder).rankIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_ranking_award_3));
            } else {
                ((RankItemViewHolder) holder).rankNum.setVisibility(View.VISIBLE);
                ((RankItemViewHolder) holder).rankNum.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
                ((RankItemViewHolder) holder).rankNum.setText((rank + 1) + "");
                ((RankItemViewHolder) holder).rankIcon.setVisibility(View.INVISIBLE);
            }
            ((RankItemViewHolder) holder).nameView.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            ((RankItemViewHolder) holder).countyCity.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            ((RankItemViewHolder) holder).stepNum.setTypeface(FontManager.getInstance(context).getSfUiTextRegular());
            ((RankItemViewHolder) holder).likeNum.setTypeface(FontManager.getInstance(context).getSfUiTextRegular());

            // Avatar, name and location all come from the optional UserInfo.
            UserInfo info = bean.getUserinfo();
            if (info != null) {
                ImageLoader.loadAvatar(context, info.getProfilePhoto(), ((RankItemViewHolder) holder).icon);
                ((RankItemViewHolder) holder).nameView.setText(info.getName());
                // Builds the text "country.city". With only a country it becomes "country." with
                // the trailing dot. With only a city it is just the city. With neither it stays
                // empty.
                String county_city = "";
                if (info.getRecCountry() != null && !info.getRecCountry().isEmpty()) {
                    county_city = info.getRecCountry() + ".";
                }
                if (info.getRecCity() != null && !info.getRecCity().isEmpty()) {
                    county_city += info.getRecCity();
                }
                ((RankItemViewHolder) holder).countyCity.setText(county_city);
            } else {
                // Without user info, name and location are cleared.
                ImageLoader.loadAvatar(context, null, ((RankItemViewHolder) holder).icon);
                ((RankItemViewHolder) holder).nameView.setText("");
                ((RankItemViewHolder) holder).countyCity.setText("");
            }
            ((RankItemViewHolder) holder).stepNum.setText(bean.getSteps() + "");
            ((RankItemViewHolder) holder).likeNum.setText(bean.getLikes() + "");
            // The like icon reflects this entry's liked flag, set again on every bind.
            if (bean.isLiked()) {
                ((RankItemViewHolder) holder).likeButton.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_ranking_like_2));//点赞
            } else {
                ((RankItemViewHolder) holder).likeButton.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.setting_ranking_like_3));//没点赞
            }
            ((RankItemViewHolder) holder).likeButton.setOnClickListener(new RankItemClickListener(this, rank));
        }
    }

    /**
     * Holder for ranked rows 1..n. After a bind, only one of rankNum and rankIcon is visible.
     */
    private class RankItemViewHolder extends RecyclerView.ViewHolder {

        private TextView rankNum;//排名
        private ImageView rankIcon;//排名图标
        private RoundedImageView icon;//头像
        private TextView nameView;//名字
        private TextView countyCity;//县/市.
        private TextView stepNum;//步数
        private TextView likeNum;//点赞数
        private ImageButton likeButton;//点赞图标

        public RankItemViewHolder(View itemView) {
            super(itemView);
            rankIcon = (ImageView) itemView.findViewById(R.id.iv_rank_num);
            rankNum = (TextView) itemView.findViewById(R.id.tv_rank_num);
            icon = (RoundedImageView) itemView.findViewById(R.id.riv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            countyCity = (TextView) itemView.findViewById(R.id.tv_county_city);
            stepNum = (TextView) itemView.findViewById(R.id.tv_step_num);
            likeNum = (TextView) itemView.findViewById(R.id.tv_like_num);
            likeButton = (ImageButton) itemView.findViewById(R.id.ib_like);
        }
    }

    /**
     * Holder for the header row. It has no award icon and no location view.
     */
    private class SelfRankViewHolder extends RecyclerView.ViewHolder {

        private TextView rankNum;//排名
        private RoundedImageView icon;//头像
        private TextView nameView;//名字
        private TextView stepNum;//步数
        private TextView likeNum;//点赞数
        private ImageButton likeButton;//点赞图标

        public SelfRankViewHolder(View itemView) {
            super(itemView);
            icon = (RoundedImageView) itemView.findViewById(R.id.riv_icon);
            likeNum = (TextView) itemView.findViewById(R.id.tv_like_num);
            likeButton = (ImageButton) itemView.findViewById(R.id.ib_like);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            rankNum = (TextView) itemView.findViewById(R.id.tv_rank_num);
            stepNum = (TextView) itemView.findViewById(R.id.tv_step_num);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so a header is never shown alone. Otherwise there
        // is one extra row, so 5 entries give 6 rows.
        return (beans == null || beans.size() <= 0) ? 0 : beans.size() + 1;
    }
}
