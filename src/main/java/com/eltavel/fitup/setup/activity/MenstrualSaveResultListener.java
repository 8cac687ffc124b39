/*
 * Receives the band's reply to saving the period settings. Every reply, null included, shows a
 * save-success toast and closes the activity, and the data itself is never read.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.WomenData;

/**
 * 月经设置结果监听
 */
class MenstrualSaveResultListener implements IWomenDataListener {

    private final MenstrualSettingActivity activity;

    MenstrualSaveResultListener(MenstrualSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWomenDataChange(WomenData womenData) {
        activity.showSuccessToast(activity.getString(R.string.app_save_success));
        activity.finish();
    }
}
