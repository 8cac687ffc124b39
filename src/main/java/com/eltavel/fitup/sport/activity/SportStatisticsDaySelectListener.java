/*
 * Reacts to a bar being selected in the ride statistics chart. It shows that entry's year, reloads
 * the ride records for that entry's day into the activity's list and tells the ride adapter to
 * redraw.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.bean.SportStatisticsBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.SportStatisticsView;

import java.util.ArrayList;
import java.util.List;

class SportStatisticsDaySelectListener implements SportStatisticsView.OnSelectListener {
    final SportStatisticsActivity activity;

    SportStatisticsDaySelectListener(SportStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {
        // A null bean list or an out-of-range position, such as -1, blanks the year label and
        // empties the ride list instead of loading anything.
        if (this.activity.rideStatisticsBeans == null || position < 0 || position >= this.activity.rideStatisticsBeans.size()) {
            this.activity.rideYearText.setText("");
            if (this.activity.rideSportInfos == null) {
                this.activity.rideSportInfos = new ArrayList();
            } else {
                this.activity.rideSportInfos.clear();
            }
            this.activity.rideAdapter.notifyDataSetChanged();
            return;
        }
        // A valid selection always leaves ride edit mode, showing the modify button and hiding the
        // complete button.
        this.activity.rideEditMode = false;
        this.activity.modifyButton.setVisibility(View.VISIBLE);
        this.activity.completeButton.setVisibility(View.INVISIBLE);
        // The DAO is created on first use and then kept on the activity, where the other listeners
        // reuse it.
        if (this.activity.dataManager == null) {
            this.activity.dataManager = new SportDataDao(this.activity);
        }
        String year = DateUtil2.formatYearText(((SportStatisticsBean) this.activity.rideStatisticsBeans.get(position)).getT());
        this.activity.rideYearText.setText(year);
        // The bean's timestamp t gives both the year label above and the date string used for this
        // query.
        List<SportInfoBean> currentList = this.activity.dataManager.getRideRecordsByDate(DateUtil2.formatDate(((SportStatisticsBean) this.activity.rideStatisticsBeans.get(position)).getT()));
        // The list is cleared and refilled in place, and is only created when it is still null.
        if (this.activity.rideSportInfos == null) {
            this.activity.rideSportInfos = new ArrayList();
        } else {
            this.activity.rideSportInfos.clear();
        }
        this.activity.rideSportInfos.addAll(currentList);
        this.activity.rideAdapter.notifyDataSetChanged();
    }
}
