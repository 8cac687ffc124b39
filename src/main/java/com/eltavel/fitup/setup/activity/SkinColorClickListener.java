/*
 * Applies the skin color chosen through the six toggle listeners. skinIndex, from 0 to 6, picks
 * the preview image shown in skinImage, then the skin dialog closes and the matching hex color
 * string is stored. The logged-in user's record from MyApplication takes priority and is passed to
 * updateUserInfo; without it, the local visitInfo record is updated through VisitDao. A skinIndex
 * of 0, or any value outside 1 to 6, stores an empty string.
 */
package com.eltavel.fitup.setup.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UpdateUserInfoBean;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.VisitDao;

/**
 * Applies the chosen skin color and saves it
 */
class SkinColorClickListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    SkinColorClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The index runs opposite to the image names: 1 shows color_6 and 6 shows color_1,
        // matching the toggle listeners; for example, Color1ToggleListener stores 6. Index 0
        // clears the preview to no image, and any value outside 0 to 6 leaves the preview
        // unchanged.
        if (activity.skinIndex == 0) {
            activity.skinImage.setImageBitmap(null);
        } else if (activity.skinIndex == 1) {
            activity.skinImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.color_6_unselected));
        } else if (activity.skinIndex == 2) {
            activity.skinImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.color_5_unselected));
        } else if (activity.skinIndex == 3) {
            activity.skinImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.color_4_unselected));
        } else if (activity.skinIndex == 4) {
            activity.skinImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.color_3_unselected));
        } else if (activity.skinIndex == 5) {
            activity.skinImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.color_2_unselected));
        } else if (activity.skinIndex == 6) {
            activity.skinImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.color_1_unselected));
        }

        // The dialog is closed before saving; the steps below read only skinIndex and do not
        // depend on the dialog.
        activity.dismissSkinDialog();

        final UserInfoResultBean uirb = ((MyApplication) activity.getApplication()).getUirb();
        // A non-null result bean takes priority over visitInfo, as in NameSaveClickListener.
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                // All three switches use the same index-to-color table, so a change to one must be
                // copied to the other two. Example: index 4 stores "#c88e50". The default case
                // covers 0 and any unexpected index with an empty string.
                switch (activity.skinIndex) {
                    case 1:
                        userinfo.setSkinColor("#ffffff");
                        break;
                    case 2:
                        userinfo.setSkinColor("#ffe7cb");
                        break;
                    case 3:
                        userinfo.setSkinColor("#f6d794");
                        break;
                    case 4:
                        userinfo.setSkinColor("#c88e50");
                        break;
                    case 5:
                        userinfo.setSkinColor("#624422");
                        break;
                    case 6:
                        userinfo.setSkinColor("#41280a");
                        break;
                    default:
                        userinfo.setSkinColor("");
                        break;
                }
            } else {
                // A new UserInfo receives only the skin color and is attached to uirb, so uirb
                // holds the change afterwards.
                userinfo = new UserInfo();
                switch (activity.skinIndex) {
                    case 1:
                        userinfo.setSkinColor("#ffffff");
                        break;
                    case 2:
                        userinfo.setSkinColor("#ffe7cb");
                        break;
                    case 3:
                        userinfo.setSkinColor("#f6d794");
                        break;
                    case 4:
                        userinfo.setSkinColor("#c88e50");
                        break;
                    case 5:
                        userinfo.setSkinColor("#624422");
                        break;
                    case 6:
                        userinfo.setSkinColor("#41280a");
                        break;
                    default:
                        userinfo.setSkinColor("");
                        break;
                }
                uirb.setUserinfo(userinfo);
            }

            // The request carries the stored user and session IDs plus the whole userinfo object,
            // so fields set earlier, such as the name, are sent along with the color.
            final UpdateUserInfoBean bean = new UpdateUserInfoBean();
            bean.setUserID(uirb.getUserID());
            bean.setSessionID(uirb.getSessionID());
            bean.setUserinfo(userinfo);

            activity.updateUserInfo(bean);
        } else if (activity.visitInfo != null) {

            // On the visitor path the color is written with setSkin instead of setSkinColor and
            // then saved locally.
            switch (activity.skinIndex) {
                case 1:
                    activity.visitInfo.setSkin("#ffffff");
                    break;
                case 2:
                    activity.visitInfo.setSkin("#ffe7cb");
                    break;
                case 3:
                    activity.visitInfo.setSkin("#f6d794");
                    break;
                case 4:
                    activity.visitInfo.setSkin("#c88e50");
                    break;
                case 5:
                    activity.visitInfo.setSkin("#624422");
                    break;
                case 6:
                    activity.visitInfo.setSkin("#41280a");
                    break;
                default:
                    activity.visitInfo.setSkin("");
                    break;
            }

            // The DAO is created on first use and cached on the activity, as in
            // NameSaveClickListener.
            if (activity.visitInfoStore == null) {
                activity.visitInfoStore = new VisitDao(activity);
            }
            activity.visitInfoStore.updateVisit(activity.visitInfo);
        }
    }
}
