/*
 * Click handler for the second of two style grids. It selects the clicked position in
 * style2Adapter and clears style1Adapter with -1.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

//第二组样式点击，样式偏移值一
class StyleDOnlyOffset1Listener implements AdapterView.OnItemClickListener{
   final DeviceUiStyleActivity activity;

    StyleDOnlyOffset1Listener(DeviceUiStyleActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.style1Adapter.setSelectedPosition(-1);
        activity.style1Adapter.notifyDataSetChanged();

        activity.style2Adapter.setSelectedPosition(position);
        activity.style2Adapter.notifyDataSetChanged();

        // Offset 1: position 0 applies style 1.
        activity.applyScreenStyle(position+1);
    }
}
