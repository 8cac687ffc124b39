/*
 * Flips the show flag of the tapped day in the activity's day list and redraws the list, so each
 * tap toggles that day between its two display states.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.setup.adapter.FatigueDayAdapter;
import com.eltavel.fitup.setup.bean.FatigueDayBean;

class FatigueListItemClickListener implements FatigueDayAdapter.OnDayClickListener {
    final FatigueListActivity activity;

    FatigueListItemClickListener(FatigueListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDayClick(int position) {
        // Null lists, out-of-range positions and null entries are ignored.
        if (activity.fatigueDays != null && position < activity.fatigueDays.size()) {
            FatigueDayBean bean = activity.fatigueDays.get(position);
            if (bean != null) {
                bean.setShowFlag(!bean.isShowFlag());
                activity.fatigueAdapter.notifyDataSetChanged();
            }
        }
    }
}
