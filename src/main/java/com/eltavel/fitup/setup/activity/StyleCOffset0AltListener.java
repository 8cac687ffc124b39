/*
 * Click handler for the first of three style grids. It marks the clicked item in style1Adapter and
 * clears the other two grids with -1, so only this grid shows a selection.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

//第一组样式点击，样式偏移值0
class StyleCOffset0AltListener implements AdapterView.OnItemClickListener{
   final DeviceUiStyleActivity activity;

    StyleCOffset0AltListener(DeviceUiStyleActivity activity){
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

        // The position goes to applyScreenStyle unchanged; position 2 applies style 2.
        activity.applyScreenStyle(position);
    }
}
