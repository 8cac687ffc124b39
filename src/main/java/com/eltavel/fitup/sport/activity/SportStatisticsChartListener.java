/*
 * Forwards each new maximum of the first statistics chart, together with the activity's
 * metricUnits setting, to the run tag view so its label follows the chart.
 */
package com.eltavel.fitup.sport.activity;

import com.eltavel.fitup.widget.SportStatisticsView;

class SportStatisticsChartListener implements SportStatisticsView.OnMaxChangedListener {
    final SportStatisticsActivity activity;

    SportStatisticsChartListener(SportStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMaxChanged(float max) {
        this.activity.runTagView.setValue(max, this.activity.metricUnits);
    }
}
