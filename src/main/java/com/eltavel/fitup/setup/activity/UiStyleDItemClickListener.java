/*
 * Handles taps in the grid bound to the second adapter: it selects the tapped item there, clears
 * the other four adapters with -1 so only one item stays marked across them, and calls
 * applyScreenStyle with position + 2, so position 0 passes 2.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

class UiStyleDItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceUiStyleActivity activity;

    UiStyleDItemClickListener(DeviceUiStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.style1Adapter.setSelectedPosition(-1);
        activity.style1Adapter.notifyDataSetChanged();
        activity.style2Adapter.setSelectedPosition(position);
        activity.style2Adapter.notifyDataSetChanged();
        activity.style3Adapter.setSelectedPosition(-1);
        activity.style3Adapter.notifyDataSetChanged();
        activity.style4Adapter.setSelectedPosition(-1);
        activity.style4Adapter.notifyDataSetChanged();
        activity.style5Adapter.setSelectedPosition(-1);
        activity.style5Adapter.notifyDataSetChanged();
        activity.applyScreenStyle(position + 2);
    }
}
