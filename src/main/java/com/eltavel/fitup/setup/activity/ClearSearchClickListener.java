/*
 * On click, empties the add-care search box and hides the clear button by writing straight to the
 * activity's view fields.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

/**
 * 清空搜索
 */
class ClearSearchClickListener implements View.OnClickListener {

    private final AddCareActivity activity;

    ClearSearchClickListener(AddCareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEditText.setText("");
        activity.searchClearButton.setVisibility(View.INVISIBLE);
    }
}
