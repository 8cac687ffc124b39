/*
 * Forwards each new maximum of the second statistics chart, together with the activity's
 * metricUnits setting, to the ride tag view so its label follows the chart.
 */
package com.eltavel.fitup.sport.activity;

import com.eltavel.fitup.widget.SportStatisticsView;

class SportStatisticsSecondChartListener implements SportStatisticsView.OnMaxChangedListener {
    final SportStatisticsActivity activity;

    SportStatisticsSecondChartListener(SportStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMaxChanged(float max) {
        this.activity.rideTagView.setValue(max, this.activity.metricUnits);
    }
}
