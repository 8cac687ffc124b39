/*
 * Click handler for the second of five style grids. It selects the clicked position in
 * style2Adapter and sets -1 in adapters 1, 3, 4 and 5, so only one grid shows a selection. Each
 * adapter is refreshed after its change.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

//第二组样式点击，样式偏移值二
class StyleDOffset2Listener implements AdapterView.OnItemClickListener{
   final DeviceUiStyleActivity activity;

    StyleDOffset2Listener(DeviceUiStyleActivity activity){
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

        // Offset 2: position 0 applies style 2, and position 3 applies style 5.
        activity.applyScreenStyle(position+2);

    }
}
