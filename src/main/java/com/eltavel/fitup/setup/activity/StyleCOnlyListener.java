/*
 * Click handler for the first of two style grids. It selects the clicked position in style1Adapter
 * and clears style2Adapter with -1.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

//第一组样式点击，样式偏移值0
class StyleCOnlyListener implements AdapterView.OnItemClickListener{
   final DeviceUiStyleActivity activity;

    StyleCOnlyListener(DeviceUiStyleActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.style1Adapter.setSelectedPosition(position);
        activity.style1Adapter.notifyDataSetChanged();

        activity.style2Adapter.setSelectedPosition(-1);
        activity.style2Adapter.notifyDataSetChanged();

        // No offset: position 1 applies style 1.
        activity.applyScreenStyle(position);
    }
}
