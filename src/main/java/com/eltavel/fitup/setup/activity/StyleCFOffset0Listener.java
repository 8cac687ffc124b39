/*
 * Click handler for the first of five style grids. It selects the clicked position in
 * style1Adapter and sets -1 in adapters 2 to 5, so only one grid shows a selection. Each adapter
 * is refreshed after its change.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

//第一组样式点击，样式偏移值0
class StyleCFOffset0Listener implements AdapterView.OnItemClickListener{
   final DeviceUiStyleActivity activity;

    StyleCFOffset0Listener(DeviceUiStyleActivity activity){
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
        activity.style4Adapter.setSelectedPosition(-1);
        activity.style4Adapter.notifyDataSetChanged();
        activity.style5Adapter.setSelectedPosition(-1);
        activity.style5Adapter.notifyDataSetChanged();

        // Offset 0: position 3 applies screen style 3.
        activity.applyScreenStyle(position);
    }
}
