/*
 * Passes each new maximum reported by the plank statistics chart to the plank tag view, so the
 * tag's scale follows the chart.
 */
package com.eltavel.fitup.sport.activity;

import com.eltavel.fitup.widget.PlankStatisticsView;

class PlankStatisticsMaxListener implements PlankStatisticsView.MaxListener {
    final SportStatisticsActivity activity;

    PlankStatisticsMaxListener(SportStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMaxChanged(int max) {
        this.activity.plankTagView.setMax(max);
    }
}
