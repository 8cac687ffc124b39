/*
 * Receives the device's reply to a screen style change and turns it into a toast on
 * DeviceUiStyleActivity. It keeps no state and changes no setting, so any retry or rollback is
 * left to the activity.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.model.datas.ScreenStyleData;
import com.evmero.protocol.model.enums.EScreenStyle;

class UiStyleListener implements IScreenStyleListener {

    final DeviceUiStyleActivity activity;

    UiStyleListener(DeviceUiStyleActivity activity){
        this.activity = activity;
    }

    @Override
    public void onScreenStyleDataChange(ScreenStyleData screenStyleData) {
        // A null result shows nothing. Only SETTING_SUCCESS shows the success toast; every other
        // status shows the failure toast.
        if(screenStyleData!=null){
            if(screenStyleData.getStatus()== EScreenStyle.SETTING_SUCCESS){
                // Both toast texts are read from the activity's string resources on each reply, so
                // they follow the current locale.
                activity.showSuccessToast(activity.getString(R.string.app_setting_success));
            }else {
                activity.showInfoToast(activity.getString(R.string.app_setting_fail));
            }

        }

    }


}
