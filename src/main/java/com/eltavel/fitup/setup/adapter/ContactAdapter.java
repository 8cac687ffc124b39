/*
 * Shows care contacts in a RecyclerView as a search row, a row for the current user, and contacts
 * grouped under letter labels. The constructor runs buildContacts once. That turns careList into a
 * flat contacts list of label and contact beans ordered by pinyin. The first two rows are fixed,
 * so adapter position p maps to contacts index p - 2. Binding picks a holder by the bean's type
 * and shows an add button, a waiting text or a cared check from the care status 0, 1 or 2. Clicks
 * leave through separate listener classes that read the package-visible listener field.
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
import com.eltavel.fitup.setup.bean.ContactComparator;
import com.eltavel.fitup.setup.bean.ContractBean;
import com.eltavel.fitup.setup.bean.QueryCareBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.utils.PinyinUtils;
import com.eltavel.fitup.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactAdapter extends RecyclerView.Adapter {

    /**
     * View type codes. TYPE_LABEL and TYPE_CONTACT are also stored in each ContractBean, so
     * getItemViewType reads them back from the bean.
     */
    private final int TYPE_SEARCH = 0;
    private final int TYPE_ME = 1;
    private final int TYPE_LABEL = 2;
    private final int TYPE_CONTACT = 3;

    private Context context;
    private List<QueryCareBean> careList;
    private List<ContractBean> contacts;
    /**
     * Section headers in the order they were added, each a letter 'A' to 'Z' or '#'. findPosition
     * checks this list before scanning contacts.
     */
    private List<String> sectionLetters;
    /**
     * Pinyin key of every care item that gets a row, one entry per item, so duplicate names appear
     * more than once. After sorting, the index i of a key is passed as the fifth ContractBean
     * argument for contact rows.
     */
    private List<String> contactNames;
    private String avatarUrl;
    /**
     * Package-visible so ContactSearchClickListener can call it directly. It may be null, and
     * callers check before use.
     */
    ContactListener listener;

    public ContactAdapter(Context context, List<QueryCareBean> careList, String avatarUrl) {
        this.context = context;
        this.careList = careList;
        this.avatarUrl = avatarUrl;
        buildContacts();
    }

    public void setListener(ContactListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a contacts index, not an adapter position. It sets that bean to status 2 and redraws
     * adapter row position + 2, because two fixed rows come first. Index 0 is rejected by the
     * position > 0 test. When contacts is non-empty, index 0 is always a label, so no contact row
     * is excluded by that test.
     */
    public void markCareWaiting(int position) {
        if (contacts != null && position > 0 && position < contacts.size()) {
            ContractBean contact = contacts.get(position);
            contact.setCareStatus(2);
            notifyItemChanged(position + 2);
        }
    }

    /**
     * Works in two passes. First it groups care items by the pinyin of the user's name and records
     * one key per item. Then it sorts the keys and walks them, inserting a label bean before the
     * first contact of each new section.
     */
    private void buildContacts() {
        contactNames = new ArrayList<>();
        Map<String, List<QueryCareBean>> maps = new HashMap<>();
        for (int i = 0; i < careList.size(); i++) {
            String name = "#";
            QueryCareBean care = careList.get(i);
            UserInfo userinfo = care.getUserinfo();
            if (userinfo != null) {
                // An item whose userinfo has a null name fails the null check below and gets no
                // row. An item with no userinfo keeps the key built from '#'.
                name = userinfo.getName();
            }
            if (name != null) {
                String pinyin = PinyinUtils.toPinyin(name);
                // Keyed by pinyin. Care items whose names give the same pinyin are kept in order in
                // one list, and each row built below takes the next one.
                List<QueryCareBean> sameNames = maps.get(pinyin);
                if (sameNames == null) {
                    sameNames = new ArrayList<>();
                    maps.put(pinyin, sameNames);
                }
                sameNames.add(care);
                contactNames.add(pinyin);
            }
        }
        if (contactNames != null && contactNames.size() > 0) {
            // Only the keys are sorted. Items with equal keys come back out of their list in
            // insertion order, one removal per key entry.
            Collections.sort(contactNames, new ContactComparator());
        }
        contacts = new ArrayList<>();
        sectionLetters = new ArrayList<>();
        for (int i = 0; i < contactNames.size(); i++) {
            String pinyin = contactNames.get(i);
            // The section is the upper-cased first character of the pinyin, e.g. 'zhang' gives
            // 'Z'. Locale.ENGLISH keeps the case mapping the same on every device locale.
            String section = (pinyin.charAt(0) + "").toUpperCase(Locale.ENGLISH);
            if (!sectionLetters.contains(section)) {
                // For a one-character string, hashCode equals the character's code, so this is a
                // range test from 'A' to 'Z'. Any other first character, such as a digit, goes
                // under a single '#' label, which the inner check adds only once.
                if (section.hashCode() >= "A".hashCode() && section.hashCode() <= "Z".hashCode()) {
                    sectionLetters.add(section);
                    contacts.add(new ContractBean(section, "", "", TYPE_LABEL, -1, 0));
                } else {
                    if (!sectionLetters.contains("#")) {
                        sectionLetters.add("#");
                        contacts.add(new ContractBean("#", "", "", TYPE_LABEL, -1, 0));
                    }
                }
            }
            // Each key in contactNames matches exactly one earlier add. The list for this key
            // therefore still holds an item here, and removing index 0 hands out same-pinyin items
            // in their original order.
            QueryCareBean care = maps.get(pinyin).remove(0);
            UserInfo userinfo = care.getUserinfo();
            // Items with no userinfo get a contact row with empty name, avatar and uid, index -1
            // and status 0.
            if (userinfo == null) {
                contacts.add(new ContractBean("", "", "", TYPE_CONTACT, -1, 0));
            } else {
                String status = care.getStatus();
                if (status != null) {
                    // Maps the status string to the care status read at bind time. CONFIRMED gives
                    // 1, WAITFORCONF gives 2, and any other value or null gives 0.
                    switch (status) {
                        case "CONFIRMED":
                            contacts.add(new ContractBean(userinfo.getName(), userinfo.getProfilePhoto(), care.getUserID(), TYPE_CONTACT, i, 1));
                            break;
                        case "WAITFORCONF":
                            contacts.add(new ContractBean(userinfo.getName(), userinfo.getProfilePhoto(), care.getUserID(), TYPE_CONTACT, i, 2));
                            break;
                        default:
                            contacts.add(new ContractBean(userinfo.getName(), userinfo.getProfilePhoto(), care.getUserID(), TYPE_CONTACT, i, 0));
                            break;
                    }
                } else {
                    contacts.add(new ContractBean(userinfo.getName(), userinfo.getProfilePhoto(), care.getUserID(), TYPE_CONTACT, i, 0));
                }
            }
        }
    }

    /**
     * Rows 0 and 1 are the fixed search and me rows. Row p above them takes the type stored in
     * contacts[p - 2]; e.g. row 2 is contacts[0], which is always a label.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SEARCH;
        }
        if (position == 1) {
            return TYPE_ME;
        }
        return contacts.get(position - 2).getmType();
    }

    /**
     * Layouts are inflated with a null parent, so their root layout params are not resolved
     * against the RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEARCH) {
            return new SearchViewHolder(LayoutInflater.from(context).inflate(R.layout.view_search_item, null));
        } else if (viewType == TYPE_ME) {
            return new MeViewHolder(LayoutInflater.from(context).inflate(R.layout.view_me_item, null));
        }
        else if (viewType == TYPE_LABEL) {
            return new LabelViewHolder(LayoutInflater.from(context).inflate(R.layout.view_label_item, null));
        } else if (viewType == TYPE_CONTACT) {
            return new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.view_contract_item, null));
        }
        return null;
    }

    /**
     * Dispatches on the holder class, and label and contact rows read contacts[position - 2].
     * Click listeners are created anew on each bind, so they carry the row's current position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            ((SearchViewHolder) holder).searchLayout.setOnClickListener(new ContactSearchClickListener(this));
        } else if (holder instanceof MeViewHolder) {
            ((MeViewHolder) holder).nameText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            ((MeViewHolder) holder).caredCheck.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            ((MeViewHolder) holder).nameText.setText(R.string.app_me);
            ImageLoader.loadAvatar(context, avatarUrl, ((MeViewHolder) holder).avatar);
            ((MeViewHolder) holder).infoLayout.setOnClickListener(new ContractOwnerClickListener(this));
        } else if (holder instanceof LabelViewHolder) {
            ContractBean contact = contacts.get(position - 2);
            ((LabelViewHolder) holder).labelText.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
            ((LabelViewHolder) holder).labelText.setText(contact.getName());
        } else if (holder instanceof ContactViewHolder) {
            ContractBean contact = contacts.get(position - 2);
            ((ContactViewHolder) holder).nameText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            ((ContactViewHolder) holder).addButton.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            ((ContactViewHolder) holder).caredCheck.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            ((ContactViewHolder) holder).reviewText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            ((ContactViewHolder) holder).nameText.setText(contact.getName());
            ImageLoader.loadAvatar(context, contact.getAvatar(), ((ContactViewHolder) holder).avatar);
            int status = contact.getCareStatus();
            // Status 1 shows the cared check and status 2 the review text. Any other value shows
            // the add button, and only in that case is a click listener attached with the adapter
            // position and the bean.
            if (status == 1) {
                ((ContactViewHolder) holder).addButton.setVisibility(View.INVISIBLE);
                ((ContactViewHolder) holder).reviewText.setVisibility(View.INVISIBLE);
                ((ContactViewHolder) holder).caredCheck.setVisibility(View.VISIBLE);
            } else if (status == 2) {
                ((ContactViewHolder) holder).addButton.setVisibility(View.INVISIBLE);
                ((ContactViewHolder) holder).reviewText.setVisibility(View.VISIBLE);
                ((ContactViewHolder) holder).caredCheck.setVisibility(View.INVISIBLE);
            } else {
                ((ContactViewHolder) holder).addButton.setOnClickListener(new ContractItemClickListener(this, position, contact));
                ((ContactViewHolder) holder).addButton.setVisibility(View.VISIBLE);
                ((ContactViewHolder) holder).reviewText.setVisibility(View.INVISIBLE);
                ((ContactViewHolder) holder).caredCheck.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one per label or contact bean. For example, two contacts under 'A'
        // and one under 'B' make 5 beans and 7 rows.
        return contacts == null ? 2 : contacts.size() + 2;
    }

    /**
     * Returns the contacts index of the bean named section, or -1 when that section has no label.
     * The matching adapter row is the index plus 2.
     */
    public int findPosition(String section) {
        if (sectionLetters.contains(section)) {
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).getName().equals(section)) {
                    return i;
                }
            }
        }
        return -1;
    }


    private class SearchViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout searchLayout;

        public SearchViewHolder(View itemView) {
            super(itemView);
            searchLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search);
        }
    }

    /**
     * Holds the current user's row, which uses the same view ids as a contact row but has no add
     * button or review text.
     */
    private class MeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout infoLayout;
        RoundedImageView avatar;
        TextView nameText;
        RadioButton caredCheck;

        public MeViewHolder(View itemView) {
            super(itemView);
            infoLayout =  itemView.findViewById(R.id.rl_info);
            avatar =  itemView.findViewById(R.id.riv_care_avatar);
            caredCheck =  itemView.findViewById(R.id.tv_cared);
            nameText =  itemView.findViewById(R.id.tv_name);
        }
    }

    private class LabelViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;

        public LabelViewHolder(View itemView) {
            super(itemView);
            labelText =  itemView.findViewById(R.id.tv_label);
        }
    }

    private class ContactViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout infoLayout;
        RoundedImageView avatar;
        TextView nameText;
        RadioButton caredCheck;
        Button addButton;
        TextView reviewText;

        public ContactViewHolder(View itemView) {
            super(itemView);
            infoLayout =  itemView.findViewById(R.id.rl_info);
            avatar =  itemView.findViewById(R.id.riv_care_avatar);
            caredCheck =  itemView.findViewById(R.id.tv_cared);
            addButton =  itemView.findViewById(R.id.btn_add_care);
            reviewText =  itemView.findViewById(R.id.tv_review);
            nameText =  itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Callbacks to the host; onSearchClick is raised by ContactSearchClickListener.
     */
    public interface ContactListener {
        void onItemAction(int position, String uid);
        void onSearchClick();
    }
}
