/*
 * Click handler for the save dialog's confirm action: it stores the test result it was built with
 * and closes the dialog.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.setup.bean.FatigueBean;
import com.eltavel.fitup.setup.dao.FatigueDao;
import com.eltavel.fitup.utils.Logger;

class FatigueSaveClickListener implements View.OnClickListener {
    final FatigueTestActivity activity;
    final FatigueBean bean;

    FatigueSaveClickListener(FatigueTestActivity activity, FatigueBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        Logger.log("FatigueTestActivity", "fatigueBean=" + bean.toString());
        // The data access object is created on the first save and kept on the activity for later
        // saves.
        if (activity.helper == null) {
            activity.helper = new FatigueDao(activity);
        }
        activity.helper.insert(bean);
        activity.saveDialog.dismiss();
    }
}
