/*
 * Handles the three row actions of the run record list on the sport statistics screen: toggling a
 * row's expanded flag, opening the detail screen that matches the record's sport type, and
 * deleting a record locally and then on the server. All three read the activity's runSportInfos by
 * position, and the ones that change the list or a row refresh runAdapter; positions at or beyond
 * the list size are ignored.
 */
package com.eltavel.fitup.sport.activity;

import android.content.Intent;
import android.os.Bundle;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.sport.adapter.ItemActionListener;
import com.eltavel.fitup.sport.bean.DeleteSportBean;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.UnitConverter;

class SportRecordItemListener implements ItemActionListener {

    final SportStatisticsActivity activity;

    SportRecordItemListener(SportStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemActionFirst(int position) {
        // Toggles the bean's show flag and redraws the whole list so the row reflects the change;
        // null entries are skipped.
        if (activity.runSportInfos != null && position < activity.runSportInfos.size()) {
            SportInfoBean bean = activity.runSportInfos.get(position);
            if (bean != null) {
                bean.setShow(!bean.isShow());
                activity.runAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemActionSecond(int position) {
        if (activity.runSportInfos != null && position < activity.runSportInfos.size()) {
            SportInfoBean bean = activity.runSportInfos.get(position);
            if (bean != null) {
                // The sport type string picks the detail screen; a type other than OUTDOOR, INDOOR
                // or DEVICE opens nothing.
                switch (bean.getSportType()) {
                    case "OUTDOOR":
                        Intent intent = new Intent();
                        intent.setClass(activity, SportInfoActivity.class);
                        intent.putExtra("distance", bean.getLength());
                        intent.putExtra("secondCount", bean.getDuration());
                        // Speed is duration divided by length, cast to int, and 0 when length is 0
                        // to avoid dividing by zero. For example, a duration of 1200 with a length
                        // of 3 gives 400.
                        intent.putExtra("speed", bean.getLength() != 0 ? (int) (bean.getDuration() / bean.getLength()) : 0);
                        intent.putExtra("energy", bean.getEnergy());
                        intent.putExtra("t", bean.getT());
                        Bundle bundle = new Bundle();
                        // Only outdoor records carry the converted path, as a serializable
                        // "latlngs" list; indoor records send the same numeric extras without a
                        // path.
                        bundle.putSerializable("latlngs", UnitConverter.toLatLngList(bean.getPath()));
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        break;
                    case "INDOOR":
                        intent = new Intent();
                        intent.setClass(activity, IndoorSportInfoActivity.class);
                        intent.putExtra("distance", bean.getLength());
                        intent.putExtra("secondCount", bean.getDuration());
                        intent.putExtra("speed", bean.getLength() != 0 ? (int) (bean.getDuration() / bean.getLength()) : 0);
                        intent.putExtra("energy", bean.getEnergy());
                        intent.putExtra("t", bean.getT());
                        activity.startActivity(intent);
                        break;
                    case "DEVICE":
                        intent = new Intent();
                        intent.setClass(activity, BandSportInfoActivity.class);
                        bundle = new Bundle();
                        // Band records pass the whole bean as a parcelable "info" extra instead of
                        // separate values.
                        bundle.putParcelable("info", bean);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        break;
                }
            }
        }
    }

    @Override
    public void onItemActionThird(int position) {
        if (activity.runSportInfos != null && position < activity.runSportInfos.size()) {
            SportInfoBean bean = activity.runSportInfos.get(position);
            // The DAO is created lazily and stored on the activity, so later deletes reuse it.
            if (activity.dataManager == null) {
                activity.dataManager = new SportDataDao(activity);
            }
            // The record is first deleted from the local database by its time value t, then
            // removed from the in-memory list, and then the list is redrawn.
            activity.dataManager.deleteByTime(bean.getT());
            activity.runSportInfos.remove(position);
            activity.runAdapter.notifyDataSetChanged();
            // refreshRunData gets true once the last record is gone and false while any records
            // remain.
            if (activity.runSportInfos.size() > 0) {
                activity.refreshRunData(false);
            } else {
                activity.refreshRunData(true);
            }
            // The server delete is sent only when the application holds user info, using its
            // session and user IDs with the record's type and time. Without user info the record
            // is removed only locally.
            UserInfoResultBean uirb = ((MyApplication) activity.getApplication()).getUirb();
            if (uirb != null) {
                DeleteSportBean requestBean = new DeleteSportBean();
                requestBean.setSessionID(uirb.getSessionID());
                requestBean.setUserID(uirb.getUserID());
                requestBean.setSportType(bean.getSportType());
                requestBean.setT(bean.getT());
                activity.deleteSport(requestBean);
            }
        }
    }
}
