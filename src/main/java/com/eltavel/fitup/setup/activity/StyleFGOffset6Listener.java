/*
 * Click handler for the fourth of five style grids. It selects the clicked position in
 * style4Adapter and sets -1 in adapters 1, 2, 3 and 5, so only one grid shows a selection. Each
 * adapter is refreshed after its change.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

//第四组样式点击，样式偏移值六
class StyleFGOffset6Listener implements AdapterView.OnItemClickListener{
    final DeviceUiStyleActivity activity;

    StyleFGOffset6Listener(DeviceUiStyleActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.style1Adapter.setSelectedPosition(-1);
        activity.style1Adapter.notifyDataSetChanged();
        activity.style2Adapter.setSelectedPosition(-1);
        activity.style2Adapter.notifyDataSetChanged();
        activity.style3Adapter.setSelectedPosition(-1);
        activity.style3Adapter.notifyDataSetChanged();
        activity.style4Adapter.setSelectedPosition(position);
        activity.style4Adapter.notifyDataSetChanged();
        activity.style5Adapter.setSelectedPosition(-1);
        activity.style5Adapter.notifyDataSetChanged();

        // Offset 6: position 0 applies style 6, and position 3 applies style 9.
        activity.applyScreenStyle(position+6);
    }
}
