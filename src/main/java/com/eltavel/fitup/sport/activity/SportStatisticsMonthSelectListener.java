/*
 * Reacts to a bar being selected in the run statistics chart. It shows that entry's year, reloads
 * the outdoor records for that entry's day into the run list and tells the run adapter to redraw.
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

class SportStatisticsMonthSelectListener implements SportStatisticsView.OnSelectListener {
    final SportStatisticsActivity activity;

    SportStatisticsMonthSelectListener(SportStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {
        // A null bean list or an out-of-range position, such as -1, empties the run list and
        // blanks the year label instead of loading anything.
        if (this.activity.runStatisticsBeans == null || position < 0 || position >= this.activity.runStatisticsBeans.size()) {
            if (this.activity.runSportInfos == null) {
                this.activity.runSportInfos = new ArrayList();
            } else {
                this.activity.runSportInfos.clear();
            }
            this.activity.runAdapter.notifyDataSetChanged();
            this.activity.runYearText.setText("");
            return;
        }
        // A valid selection always leaves run edit mode, showing the modify button and hiding the
        // complete button.
        this.activity.runEditMode = false;
        this.activity.modifyButton.setVisibility(View.VISIBLE);
        this.activity.completeButton.setVisibility(View.INVISIBLE);
        // The DAO is created on first use and then kept on the activity for later calls.
        if (this.activity.dataManager == null) {
            this.activity.dataManager = new SportDataDao(this.activity);
        }
        String year = DateUtil2.formatYearText(((SportStatisticsBean) this.activity.runStatisticsBeans.get(position)).getT());
        this.activity.runYearText.setText(year);
        // Run records come from the outdoor query for the date formatted from the bean's timestamp
        // t.
        List<SportInfoBean> currentList = this.activity.dataManager.getOutdoorRecordsByDate(DateUtil2.formatDate(((SportStatisticsBean) this.activity.runStatisticsBeans.get(position)).getT()));
        // The list is cleared and refilled in place, and is only created when it is still null.
        if (this.activity.runSportInfos == null) {
            this.activity.runSportInfos = new ArrayList();
        } else {
            this.activity.runSportInfos.clear();
        }
        this.activity.runSportInfos.addAll(currentList);
        this.activity.runAdapter.notifyDataSetChanged();
    }
}
