/*
 * Handles the row actions of the plank record list. The first action does nothing. The second
 * opens PlankFinishActivity with the record's figures and upload set to false. The third deletes
 * the record locally, refreshes the plank view and, when the application holds user info, asks the
 * server to delete it too.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.sport.adapter.ItemActionListener;
import com.eltavel.fitup.sport.bean.DeleteSportBean;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.dao.SportDataDao;

class PlankStatisticsItemListener implements ItemActionListener {
    final SportStatisticsActivity activity;

    PlankStatisticsItemListener(SportStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemActionFirst(int position) {
    }

    @Override
    public void onItemActionSecond(int position) {
        if (this.activity.plankSportInfos != null && position < this.activity.plankSportInfos.size()) {
            SportInfoBean data = (SportInfoBean) this.activity.plankSportInfos.get(position);
            Intent intent = new Intent();
            intent.setClass(this.activity, PlankFinishActivity.class);
            // The duration is widened to a long before it goes into the intent, so the receiver
            // has to read it as a long extra.
            intent.putExtra("duration", (long) data.getDuration());
            intent.putExtra("calorie", data.getEnergy());
            intent.putExtra("t", data.getT());
            intent.putExtra("upload", false);
            this.activity.startActivity(intent);
        }
    }

    @Override
    public void onItemActionThird(int position) {
        if (this.activity.plankSportInfos != null && position < this.activity.plankSportInfos.size()) {
            SportInfoBean data = (SportInfoBean) this.activity.plankSportInfos.get(position);
            if (this.activity.dataManager == null) {
                this.activity.dataManager = new SportDataDao(this.activity);
            }
            // The record is deleted by its timestamp t. The bean was read before the list removal,
            // so its fields stay usable for the server request below.
            this.activity.dataManager.deleteByTime(data.getT());
            this.activity.plankSportInfos.remove(position);
            this.activity.plankAdapter.notifyDataSetChanged();
            // refreshPlankData gets true only when the day's last record has just been removed.
            if (this.activity.plankSportInfos.size() > 0) {
                this.activity.refreshPlankData(false);
            } else {
                this.activity.refreshPlankData(true);
            }
            UserInfoResultBean infoResultBean = ((MyApplication) this.activity.getApplication()).getUirb();
            // Without user info from the application, the deletion stays on the device only.
            if (infoResultBean != null) {
                DeleteSportBean deleteSportBean = new DeleteSportBean();
                deleteSportBean.setSessionID(infoResultBean.getSessionID());
                deleteSportBean.setUserID(infoResultBean.getUserID());
                deleteSportBean.setSportType(data.getSportType());
                deleteSportBean.setT(data.getT());
                this.activity.deleteSport(deleteSportBean);
            }
        }
    }
}
