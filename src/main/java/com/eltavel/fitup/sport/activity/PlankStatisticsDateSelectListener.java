/*
 * Reacts to a bar being selected in the plank statistics chart. It shows that entry's year,
 * reloads the plank records for that entry's day into the activity's list and tells the plank
 * adapter to redraw.
 */
package com.eltavel.fitup.sport.activity;

import android.view.View;

import com.eltavel.fitup.sport.bean.PlankStatisticsBean;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.widget.PlankStatisticsView;

import java.util.ArrayList;
import java.util.List;

class PlankStatisticsDateSelectListener implements PlankStatisticsView.SelectListener {
    final SportStatisticsActivity activity;

    PlankStatisticsDateSelectListener(SportStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {
        // A null bean list or an out-of-range position, such as -1, blanks the year label and
        // empties the record list instead of loading anything.
        if (this.activity.plankStatisticsBeans == null || position < 0 || position >= this.activity.plankStatisticsBeans.size()) {
            this.activity.plankYearText.setText("");
            if (this.activity.plankSportInfos == null) {
                this.activity.plankSportInfos = new ArrayList();
            } else {
                this.activity.plankSportInfos.clear();
            }
            this.activity.plankAdapter.notifyDataSetChanged();
            return;
        }
        // A valid selection always leaves plank edit mode, showing the modify button and hiding
        // the complete button.
        this.activity.plankEditMode = false;
        this.activity.modifyButton.setVisibility(View.VISIBLE);
        this.activity.completeButton.setVisibility(View.INVISIBLE);
        // The DAO is created on first use and then kept on the activity, where the item listeners
        // reuse it.
        if (this.activity.dataManager == null) {
            this.activity.dataManager = new SportDataDao(this.activity);
        }
        String year = DateUtil2.formatYearText(((PlankStatisticsBean) this.activity.plankStatisticsBeans.get(position)).getT());
        this.activity.plankYearText.setText(year);
        // The same bean timestamp t drives both the year label and the date string used for the
        // record query.
        List<SportInfoBean> currentList = this.activity.dataManager.getPlankRecordsByDate(DateUtil2.formatDate(((PlankStatisticsBean) this.activity.plankStatisticsBeans.get(position)).getT()));
        // The list object is cleared and refilled in place, and is only created when it is still
        // null.
        if (this.activity.plankSportInfos == null) {
            this.activity.plankSportInfos = new ArrayList();
        } else {
            this.activity.plankSportInfos.clear();
        }
        this.activity.plankSportInfos.addAll(currentList);
        this.activity.plankAdapter.notifyDataSetChanged();
    }
}
