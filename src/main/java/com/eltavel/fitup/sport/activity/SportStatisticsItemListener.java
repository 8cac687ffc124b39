/*
 * Handles the row actions of the ride record list. The first toggles the row's show flag, the
 * second opens SportInfoActivity with the record's figures and path, and the third deletes the
 * record locally and, when the application holds user info, on the server. After a delete the ride
 * view is refreshed, with true passed once the list is empty.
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

class SportStatisticsItemListener implements ItemActionListener {
    final SportStatisticsActivity activity;

    SportStatisticsItemListener(SportStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemActionFirst(int position) {
        if (this.activity.rideSportInfos != null && position < this.activity.rideSportInfos.size()) {
            SportInfoBean data = (SportInfoBean) this.activity.rideSportInfos.get(position);
            if (data != null) {
                // Only the bean's flag changes here; the adapter redraw then shows the new state.
                data.setShow(!data.isShow());
                this.activity.rideAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemActionSecond(int position) {
        if (this.activity.rideSportInfos != null && position < this.activity.rideSportInfos.size()) {
            SportInfoBean data = (SportInfoBean) this.activity.rideSportInfos.get(position);
            if (data != null) {
                Intent intent = new Intent();
                intent.setClass(this.activity, SportInfoActivity.class);
                // Type 0 is passed for every record opened from this list.
                intent.putExtra("type", 0);
                intent.putExtra("distance", data.getLength());
                intent.putExtra("secondCount", data.getDuration());
                // Speed is the duration divided by the length, truncated: 1800 over 6.0 gives 300.
                // A zero length makes the float division infinite, which the int cast turns into
                // Integer.MAX_VALUE.
                intent.putExtra("speed", (int) (((float) data.getDuration()) / data.getLength()));
                intent.putExtra("energy", data.getEnergy());
                intent.putExtra("t", data.getT());
                Bundle bundle = new Bundle();
                // The stored path is converted to a LatLng list and put as a Serializable into a
                // separate bundle, which is merged into the intent.
                bundle.putSerializable("latlngs", UnitConverter.toLatLngList(data.getPath()));
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onItemActionThird(int position) {
        if (this.activity.rideSportInfos != null && position < this.activity.rideSportInfos.size()) {
            SportInfoBean data = (SportInfoBean) this.activity.rideSportInfos.get(position);
            if (this.activity.dataManager == null) {
                this.activity.dataManager = new SportDataDao(this.activity);
            }
            // The bean was read before the removal, so its t and sport type are still available
            // for the server request below.
            this.activity.dataManager.deleteByTime(data.getT());
            this.activity.rideSportInfos.remove(position);
            this.activity.rideAdapter.notifyDataSetChanged();
            // refreshRideData gets true only after the day's last ride record has been removed.
            if (this.activity.rideSportInfos.size() > 0) {
                this.activity.refreshRideData(false);
            } else {
                this.activity.refreshRideData(true);
            }
            UserInfoResultBean infoResultBean = ((MyApplication) this.activity.getApplication()).getUirb();
            // Without user info from the application, the record is only deleted on the device.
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
