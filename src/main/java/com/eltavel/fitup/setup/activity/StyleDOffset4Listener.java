/*
 * Click handler for the second of three style grids. It selects the clicked position in
 * style2Adapter and clears the first and third grids with -1.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

//第二组样式点击，样式偏移值四
class StyleDOffset4Listener implements AdapterView.OnItemClickListener{
   final DeviceUiStyleActivity activity;

    StyleDOffset4Listener(DeviceUiStyleActivity activity){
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

        // Offset 4: position 0 applies style 4, and position 2 applies style 6.
        activity.applyScreenStyle(position+4);
    }
}
