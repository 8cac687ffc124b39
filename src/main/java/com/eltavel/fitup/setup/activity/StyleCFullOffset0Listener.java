/*
 * Click handler for the first of three style grids. It selects the clicked position in
 * style1Adapter, clears style2Adapter and style3Adapter with -1, and refreshes each one.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

//第一组样式点击，样式偏移值0
class StyleCFullOffset0Listener implements AdapterView.OnItemClickListener{
   final DeviceUiStyleActivity activity;

    StyleCFullOffset0Listener(DeviceUiStyleActivity activity){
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

        // No offset is added, so position 0 applies style 0.
        activity.applyScreenStyle(position);
    }
}
