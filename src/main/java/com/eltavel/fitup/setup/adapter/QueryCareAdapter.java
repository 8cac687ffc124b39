/*
 * Lists search results of users who can be followed. Each row shows the user's avatar, name and
 * "country.city" location when user info is present. The entry's status string picks one of three
 * states: CONFIRMED shows the cared marker, WAITFORCONF shows the review text, and anything else,
 * including null, shows an add button. The add button reports the row position to CareAddListener.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.QueryCareBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.widget.RoundedImageView;

import java.util.List;

public class QueryCareAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<QueryCareBean> items;
    /**
     * Package-private so QueryCareClickListener can read it at click time; a null value makes the
     * add button a no-op.
     */
    CareAddListener listener;

    public void setListener(CareAddListener listener) {
        this.listener = listener;
    }

    public QueryCareAdapter(Context context, List<QueryCareBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A null parent at inflate time leaves the row root's layout params unresolved against the
        // RecyclerView.
        return new QueryCareViewHolder(LayoutInflater.from(context).inflate(R.layout.view_query_care_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        QueryCareBean item = items.get(i);
        UserInfo userinfo = item.getUserinfo();
        ((QueryCareViewHolder)holder).nameText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        ((QueryCareViewHolder)holder).locationText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        ((QueryCareViewHolder)holder).addButton.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        ((QueryCareViewHolder)holder).caredButton.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        // With null user info, the avatar, name and location keep whatever the recycled holder
        // last showed; only the status controls below are refreshed.
        if (userinfo != null) {
            //用户头像
            ImageLoader.loadAvatar(context, userinfo.getProfilePhoto(),
                    ((QueryCareViewHolder)holder).avatar);
            //用户昵称
            ((QueryCareViewHolder)holder).nameText.setText(userinfo.getName());
            //用户地址
            String location = "";
            // "FR" and "Paris" give "FR.Paris"; only a country gives "FR.", and only a city gives
            // "Paris".
            if (userinfo.getRecCountry() != null && !userinfo.getRecCountry().isEmpty()) {
                location += userinfo.getRecCountry() + ".";
            }
            if (userinfo.getRecCity() != null && !userinfo.getRecCity().isEmpty()) {
                location += userinfo.getRecCity();
            }
            ((QueryCareViewHolder)holder).locationText.setText(location);
        }
        //关注
        String status = item.getStatus();
        // Status matching is exact and case-sensitive, so "confirmed" falls into the add state.
        // The add click listener is attached only in that last branch; in the other two states the
        // button is just hidden.
        if (status != null && status.equals("CONFIRMED")) {
            //已添加
            ((QueryCareViewHolder)holder).addButton.setVisibility(View.INVISIBLE);
            ((QueryCareViewHolder)holder).caredButton.setVisibility(View.VISIBLE);
            ((QueryCareViewHolder)holder).reviewText.setVisibility(View.INVISIBLE);
        } else if (status != null && status.equals("WAITFORCONF")) {
            //等待同意中
            ((QueryCareViewHolder)holder).addButton.setVisibility(View.INVISIBLE);
            ((QueryCareViewHolder)holder).caredButton.setVisibility(View.INVISIBLE);
            ((QueryCareViewHolder)holder).reviewText.setVisibility(View.VISIBLE);
        } else {
            //待添加状态
            ((QueryCareViewHolder)holder).addButton.setOnClickListener(new QueryCareClickListener(this, i));
            ((QueryCareViewHolder)holder).addButton.setVisibility(View.VISIBLE);
            ((QueryCareViewHolder)holder).caredButton.setVisibility(View.INVISIBLE);
            ((QueryCareViewHolder)holder).reviewText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return (items == null) ? 0 : items.size();
    }

    /**
     * Receives the adapter position of the row whose add button was pressed.
     */
    public interface CareAddListener {
        void onAddCare(int position);
    }

    /**
     * Looks up the search row's views once per inflated row.
     */
    private class QueryCareViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView avatar;
        private TextView nameText, locationText, reviewText;
        private Button addButton;
        private RadioButton caredButton;

        public QueryCareViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundedImageView) itemView.findViewById(R.id.riv_care_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            locationText = (TextView) itemView.findViewById(R.id.tv_county_city);
            addButton = (Button) itemView.findViewById(R.id.btn_add_care);
            reviewText = (TextView) itemView.findViewById(R.id.tv_review);
            caredButton = (RadioButton) itemView.findViewById(R.id.tv_cared);
        }
    }
}
