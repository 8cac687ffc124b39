/*
 * Handles taps in a list bound to the third adapter: it selects that item, clears the first two
 * adapters with -1 and calls applyScreenStyle with position + 2, so position 1 passes 3.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

class UiStyleCListClickListener implements AdapterView.OnItemClickListener {
    final DeviceUiStyleActivity activity;

    UiStyleCListClickListener(DeviceUiStyleActivity activity) {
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
        activity.applyScreenStyle(position + 2);
    }
}
