/*
 * Handles IWomenDataListener callbacks for PregnalSettingActivity: each reported change, whatever
 * its WomenData, toasts the save-success string and finishes the activity.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.WomenData;

class PregnancyDataSaved implements IWomenDataListener {
    final PregnalSettingActivity activity;

    PregnancyDataSaved(PregnalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWomenDataChange(WomenData womenData) {
        activity.showSuccessToast(activity.getString(R.string.app_save_success));
        activity.finish();
    }
}
