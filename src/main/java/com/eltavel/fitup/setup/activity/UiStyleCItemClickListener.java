/*
 * Handles taps in the grid bound to the first adapter: it marks the tapped item there, clears the
 * selection in the other four adapters by setting -1, and calls applyScreenStyle with the position
 * unchanged, so position 0 passes 0.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

class UiStyleCItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceUiStyleActivity activity;

    UiStyleCItemClickListener(DeviceUiStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.style1Adapter.setSelectedPosition(position);
        activity.style1Adapter.notifyDataSetChanged();
        activity.style2Adapter.setSelectedPosition(-1);
        activity.style2Adapter.notifyDataSetChanged();
        activity.style3Adapter.setSelectedPosition(-1);
        activity.style3Adapter.notifyDataSetChanged();
        activity.style4Adapter.setSelectedPosition(-1);
        activity.style4Adapter.notifyDataSetChanged();
        activity.style5Adapter.setSelectedPosition(-1);
        activity.style5Adapter.notifyDataSetChanged();
        // The position is passed as is here, while the other tap handlers add 2 or 5 before
        // calling applyScreenStyle.
        activity.applyScreenStyle(position);
    }
}
