/*
 * Click handler for the fifth of five style grids. It marks the clicked item in style5Adapter and
 * clears grids 1 to 4 with -1. All five adapters are refreshed before the style is applied.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;
import android.widget.AdapterView;

//第五组样式点击，样式偏移值七
class StyleGOffset7Listener implements AdapterView.OnItemClickListener{
    final DeviceUiStyleActivity activity;

    StyleGOffset7Listener(DeviceUiStyleActivity activity){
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
        activity.style4Adapter.setSelectedPosition(-1);
        activity.style4Adapter.notifyDataSetChanged();
        activity.style5Adapter.setSelectedPosition(position);
        activity.style5Adapter.notifyDataSetChanged();

        // The style index is the position plus 7; position 1 applies style 8.
        activity.applyScreenStyle(position+7);
    }
}
