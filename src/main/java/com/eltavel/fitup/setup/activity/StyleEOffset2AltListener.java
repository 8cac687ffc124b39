/*
 * Click handler for the third of three style grids. It selects the clicked position in
 * style3Adapter and sets -1 in style1Adapter and style2Adapter, refreshing each.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

//第三组样式点击，样式偏移值二
class StyleEOffset2AltListener implements AdapterView.OnItemClickListener{
    final DeviceUiStyleActivity activity;

    StyleEOffset2AltListener(DeviceUiStyleActivity activity){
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

        // Offset 2: position 0 applies style 2, and position 1 applies style 3.
        activity.applyScreenStyle(position+2);
    }
}
