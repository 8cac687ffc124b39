/*
 * Handles three item actions from the sport list adapter, each addressed by a group index cur into
 * fragment.sportItems and a record index pos inside that group's sports list. The first action
 * toggles a record's show flag and refreshes the list, the second opens a detail screen chosen by
 * the record's sport type, and the third deletes the record locally, removes it from the in-memory
 * list and, when user info is present, asks the fragment to delete it on the server. Each action
 * first checks that cur and pos are below the current list sizes and does nothing otherwise.
 */
package com.eltavel.fitup.sport.callback;

import android.content.Intent;
import android.os.Bundle;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.sport.activity.BandSportInfoActivity;
import com.eltavel.fitup.sport.activity.IndoorSportInfoActivity;
import com.eltavel.fitup.sport.activity.PlankFinishActivity;
import com.eltavel.fitup.sport.activity.SportInfoActivity;
import com.eltavel.fitup.sport.adapter.ItemActionCallback;
import com.eltavel.fitup.sport.bean.DeleteSportBean;
import com.eltavel.fitup.sport.bean.SportDataItemBean;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.UnitConverter;

import java.util.List;

class SportItemActionListener implements ItemActionCallback {
    final SportFragment fragment;

    SportItemActionListener(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemActionFirst(int cur, int pos) {
        Logger.log("SportFragment", "cur =" + cur + "pos =" + pos);

        if (cur < fragment.sportItems.size()) {
            SportDataItemBean sportDataItemBean = fragment.sportItems.get(cur);

            List<SportInfoBean> sportInfoBeans = sportDataItemBean.getSports();
            if (pos < sportInfoBeans.size()) {
                SportInfoBean sportInfoBean = sportInfoBeans.get(pos);
                // Flips the record's show flag; the set calls below write the same objects back
                // into their lists, and notifyDataSetChanged redraws the list with the new flag.
                sportInfoBean.setShow(!sportInfoBean.isShow());
                sportInfoBeans.set(pos, sportInfoBean);
                sportDataItemBean.setSports(sportInfoBeans);
                fragment.sportItems.set(cur, sportDataItemBean);
                fragment.sportListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemActionSecond(int cur, int pos) {
        if (cur < fragment.sportItems.size()) {
            SportDataItemBean sportDataItemBean = fragment.sportItems.get(cur);
            List<SportInfoBean> sportInfoBeans = sportDataItemBean.getSports();
            if (pos < sportInfoBeans.size()) {
                SportInfoBean sportInfoBean = sportInfoBeans.get(pos);
                // Dispatch is on the type string; a record whose type is not OUTDOOR, INDOOR,
                // DEVICE, RIDE or PLANK opens no screen.
                switch (sportInfoBean.getSportType()) {
                    case "OUTDOOR": {
                        Intent intent = new Intent();
                        intent.setClass(fragment.getHostActivity(), SportInfoActivity.class);
                        // The type extra is 1 for OUTDOOR, while the RIDE branch sends 0 to the
                        // same SportInfoActivity.
                        intent.putExtra("type", 1);
                        intent.putExtra("distance", sportInfoBean.getLength());
                        intent.putExtra("secondCount", sportInfoBean.getDuration());
                        // Speed is duration divided by length, truncated to an int; for example
                        // 1800 over a length of 5.0 gives 360. A zero length sends 0 instead of
                        // dividing by zero.
                        intent.putExtra("speed", sportInfoBean.getLength() != 0 ? (int) (sportInfoBean.getDuration() / sportInfoBean.getLength()) : 0);
                        intent.putExtra("energy", sportInfoBean.getEnergy());
                        intent.putExtra("t", sportInfoBean.getT());
                        Bundle bd = new Bundle();
                        // The stored path is converted into a coordinate list and passed as a
                        // serializable extra under "latlngs".
                        bd.putSerializable("latlngs", UnitConverter.toLatLngList(sportInfoBean.getPath()));
                        intent.putExtras(bd);
                        fragment.startActivity(intent);
                    }
                    break;
                    case "INDOOR": {
                        Intent intent = new Intent();
                        intent.setClass(fragment.getHostActivity(), IndoorSportInfoActivity.class);
                        intent.putExtra("distance", sportInfoBean.getLength());
                        intent.putExtra("secondCount", sportInfoBean.getDuration());
                        intent.putExtra("speed", sportInfoBean.getLength() != 0 ? (int) (sportInfoBean.getDuration() / sportInfoBean.getLength()) : 0);
                        intent.putExtra("energy", sportInfoBean.getEnergy());
                        intent.putExtra("t", sportInfoBean.getT());
                        fragment.startActivity(intent);
                    }
                    break;
                    case "DEVICE": {
                        Intent intent = new Intent();
                        intent.setClass(fragment.getHostActivity(), BandSportInfoActivity.class);
                        Bundle bundle = new Bundle();
                        // Band records pass the whole record as one Parcelable extra instead of
                        // separate values.
                        bundle.putParcelable("info", sportInfoBean);
                        intent.putExtras(bundle);
                        fragment.startActivity(intent);
                    }
                    break;
                    case "RIDE": {
                        Intent intent = new Intent();
                        intent.setClass(fragment.getHostActivity(), SportInfoActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("distance", sportInfoBean.getLength());
                        intent.putExtra("secondCount", sportInfoBean.getDuration());
                        intent.putExtra("speed", sportInfoBean.getLength() != 0 ? (int) (sportInfoBean.getDuration() / sportInfoBean.getLength()) : 0);
                        intent.putExtra("energy", sportInfoBean.getEnergy());
                        intent.putExtra("t", sportInfoBean.getT());
                        Bundle bd = new Bundle();
                        bd.putSerializable("latlngs", UnitConverter.toLatLngList(sportInfoBean.getPath()));
                        intent.putExtras(bd);
                        fragment.startActivity(intent);
                    }
                    break;
                    case "PLANK": {
                        Intent intent = new Intent();
                        intent.setClass(fragment.getHostActivity(), PlankFinishActivity.class);
                        intent.putExtra("duration", (long) sportInfoBean.getDuration());
                        intent.putExtra("calorie", sportInfoBean.getEnergy());
                        intent.putExtra("t", sportInfoBean.getT());
                        intent.putExtra("upload", false);
                        fragment.startActivity(intent);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onItemActionThird(int cur, int pos) {
        if (cur < fragment.sportItems.size()) {
            SportDataItemBean sportDataItemBean = fragment.sportItems.get(cur);
            List<SportInfoBean> sportInfoBeans = sportDataItemBean.getSports();
            if (pos < sportInfoBeans.size()) {
                SportInfoBean sportInfoBean = sportInfoBeans.get(pos);
                if (fragment.sportDataManager == null) {
                    fragment.sportDataManager = new SportDataDao(fragment.getHostActivity());
                }
                // The local record is deleted by its t value before the in-memory list changes,
                // and the same t is sent in the server request below.
                fragment.sportDataManager.deleteByTime(sportInfoBean.getT());
                sportInfoBeans.remove(pos);
                // A group that still holds records is written back; an empty one is removed, so
                // deleting the only record of a day drops that day's group from the list.
                if (sportInfoBeans.size() > 0) {
                    fragment.sportItems.set(cur, sportDataItemBean);
                } else {
                    fragment.sportItems.remove(cur);
                }
                fragment.sportListAdapter.notifyDataSetChanged();
                // The server delete needs the session and user IDs from the application's cached
                // user info; when that is null the record is removed only locally.
                MyApplication app = (MyApplication) fragment.getHostActivity().getApplication();
                UserInfoResultBean uirb = app.getUirb();
                if (uirb != null) {
                    DeleteSportBean deleteSportBean = new DeleteSportBean();
                    deleteSportBean.setSessionID(uirb.getSessionID());
                    deleteSportBean.setUserID(uirb.getUserID());
                    deleteSportBean.setSportType(sportInfoBean.getSportType());
                    deleteSportBean.setT(sportInfoBean.getT());
                    // The local delete and list refresh have already happened, so they stand
                    // whatever the server request returns.
                    fragment.deleteSportData(deleteSportBean);
                }
            }
        }
    }
}
