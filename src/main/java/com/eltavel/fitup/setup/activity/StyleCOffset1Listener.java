/*
 * Click handler for the first of three style grids. It selects the clicked position in
 * style1Adapter and clears the other two grids with -1. The style index is then shifted by one.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

//第一组样式点击，样式偏移值一
class StyleCOffset1Listener implements AdapterView.OnItemClickListener{
   final DeviceUiStyleActivity activity;

    StyleCOffset1Listener(DeviceUiStyleActivity activity){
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

        // Offset 1: position 0 applies style 1, and position 2 applies style 3.
        activity.applyScreenStyle(position+1);
    }
}
