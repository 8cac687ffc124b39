/*
 * Click handler for the third of three style grids. It selects the clicked position in
 * style3Adapter and clears style1Adapter and style2Adapter with -1.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

//第三组样式点击，样式偏移值六
class StyleEOffset6Listener implements AdapterView.OnItemClickListener{
   final DeviceUiStyleActivity activity;

    StyleEOffset6Listener(DeviceUiStyleActivity activity){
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

        // Offset 6: position 0 applies style 6, and position 1 applies style 7.
        activity.applyScreenStyle(position+6);

    }


}
