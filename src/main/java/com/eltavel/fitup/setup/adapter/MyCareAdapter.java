/*
 * Binds care entries to rows showing the follower's avatar, name and a country/city subtitle. Each
 * bind attaches click listeners, bound to the row's position, to the info area and to both
 * buttons; the info listener reads this adapter's listener field when clicked. Each bind also
 * applies the same font to the texts and buttons. Every row is shown in one fixed state: agree
 * button visible, cared toggle and review text hidden.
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

public class MyCareAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<QueryMyCareBean> cares;
    /**
     * Package-private so the click listener classes in this package can read it when a click
     * happens; it may be null.
     */
    MyCareActionListener listener;

    public MyCareAdapter(Context context,List<QueryMyCareBean> cares){
        this.context = context;
        this.cares = cares;
    }

    public void setListener(MyCareActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // No parent is passed, so the layout params on the item's root XML are not applied.
        View v = inflater.inflate(R.layout.view_my_care_item,null);
        return new MyCareViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        QueryMyCareBean care = cares.get(position);
        if (care!=null){
            care.getFollowee();
            // Only the follower's data fills the row.
            CareUserInfo follower = care.getFollower();
            ((MyCareViewHolder) viewHolder).layoutInfo.setOnClickListener(new MyCareInfoClickListener(this,position));
            ((MyCareViewHolder) viewHolder).btnDelete.setOnClickListener(new CaredActionOneClickListener(this,position));
            ((MyCareViewHolder) viewHolder).btnAgree.setOnClickListener(new CaredActionTwoClickListener(this,position));
            ((MyCareViewHolder) viewHolder).tvName.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            ((MyCareViewHolder) viewHolder).tvCountyCity.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            ((MyCareViewHolder) viewHolder).btnAgree.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            ((MyCareViewHolder) viewHolder).btnDelete.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            // Without a follower, the avatar, name and subtitle keep whatever the recycled holder
            // last showed.
            if (follower!=null){
                ImageLoader.loadAvatar(context,follower.getProfilePhoto(),((MyCareViewHolder) viewHolder).rivCareAvatar);
                ((MyCareViewHolder) viewHolder).tvName.setText(follower.getName());
                // Joins the non-empty parts with a dot after the country: country "France" and
                // city "Paris" give "France.Paris", country alone gives "France.", city alone
                // gives "Paris", and neither gives an empty string.
                String subtitle = "";
                if (follower.getRecCountry()!=null&&!follower.getRecCountry().isEmpty()){
                    subtitle += follower.getRecCountry() + ".";
                }
                if (follower.getRecCity()!=null&&!follower.getRecCity().isEmpty()) {
                    subtitle += follower.getRecCity();
                }
                ((MyCareViewHolder) viewHolder).tvCountyCity.setText(subtitle);
            }
            ((MyCareViewHolder) viewHolder).btnAgree.setVisibility(View.VISIBLE);
            ((MyCareViewHolder) viewHolder).rbCared.setVisibility(View.INVISIBLE);
            ((MyCareViewHolder) viewHolder).tvReview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return cares==null ? 0 : cares.size();
    }

    /**
     * Inner class holding the row's views, looked up once when each holder is created.
     */
    private class MyCareViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout layoutInfo;
        private RoundedImageView rivCareAvatar;
        private TextView tvName;
        private TextView tvCountyCity;
        private Button btnAgree;
        private RadioButton rbCared;
        private TextView tvReview;
        private Button btnDelete;

        public MyCareViewHolder(View itemView) {
            super(itemView);
            layoutInfo = itemView.findViewById(R.id.rl_info);
            rivCareAvatar = itemView.findViewById(R.id.riv_care_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCountyCity = itemView.findViewById(R.id.tv_county_city);
            btnAgree = itemView.findViewById(R.id.btn_agree);
            rbCared = itemView.findViewById(R.id.tv_cared);
            tvReview = itemView.findViewById(R.id.tv_review);
            btnDelete = itemView.findViewById(R.id.btn_delete);
            // The delete button's label is set in code to the refuse string, replacing whatever
            // text the layout gives it.
            btnDelete.setText(R.string.app_refuse);
        }
    }

}
