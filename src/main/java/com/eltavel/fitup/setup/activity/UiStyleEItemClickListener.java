/*
 * Handles taps in the grid bound to the third adapter: it selects the tapped item there, clears
 * the other four adapters with -1 so only one item stays marked, and calls applyScreenStyle with
 * position + 5, so position 0 passes 5 and position 2 passes 7.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

class UiStyleEItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceUiStyleActivity activity;

    UiStyleEItemClickListener(DeviceUiStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.style1Adapter.setSelectedPosition(-1);
        activity.style1Adapter.notifyDataSetChanged();
        activity.style2Adapter.setSelectedPosition(-1);
        activity.style2Adapter.notifyDataSetChanged();
        activity.style3Adapter.setSelectedPosition(position);
        activity.style3Adapter.notifyDataSetChanged();
        activity.style4Adapter.setSelectedPosition(-1);
        activity.style4Adapter.notifyDataSetChanged();
        activity.style5Adapter.setSelectedPosition(-1);
        activity.style5Adapter.notifyDataSetChanged();
        activity.applyScreenStyle(position + 5);
    }
}
