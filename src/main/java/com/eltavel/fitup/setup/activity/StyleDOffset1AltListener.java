/*
 * Click handler for the second of three style grids. It selects the clicked position in
 * style2Adapter and sets -1 in style1Adapter and style3Adapter, refreshing all three.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

//第二组样式点击，样式偏移值一
class StyleDOffset1AltListener implements AdapterView.OnItemClickListener{
   final DeviceUiStyleActivity activity;

    StyleDOffset1AltListener(DeviceUiStyleActivity activity){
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

        // Offset 1: position 0 applies style 1, and position 3 applies style 4.
        activity.applyScreenStyle(position+1);
    }
}
