/*
 * Reacts to BP setting updates reported through IBPSettingDataListener by switching dialogs,
 * progress and toasts on PrivateBpSettingActivity according to the status each update carries.
 * Every non-null update is logged before it is handled.
 */
package com.eltavel.fitup.band.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.operate.BPModelOprate;

class PrivateBpSettingDataListener implements IBPSettingDataListener {
    final PrivateBpSettingActivity activity;

    PrivateBpSettingDataListener(PrivateBpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(BpSettingData bpSettingData) {
        // A null update is dropped without logging and without touching any dialog.
        if (bpSettingData != null) {
            Logger.debug("PrivateBpActivity", "status =" + bpSettingData.toString());
            // A private setting success or failure closes the adjust dialog and shows a toast.
            // While adjusting, the fail dialog is closed and progress is shown with the value from
            // getAngioAdjusterProgress(). An adjust failure closes the adjust dialog and shows the
            // failure view.
            if (bpSettingData.getStatus() == BPModelOprate.BPStatus.SETTING_PRIVATE_SUCCESS) {
                activity.dismissAdjustDialog();
                activity.showSuccessToast(activity.getString(R.string.app_setting_success));
            } else if (bpSettingData.getStatus() == BPModelOprate.BPStatus.SETTING_PRIVATE_FAIL) {
                activity.dismissAdjustDialog();
                activity.showInfoToast(activity.getString(R.string.app_setting_fail));
            } else if (bpSettingData.getStatus() == BPModelOprate.BPStatus.ANGIO_ADJUSTER_ING) {
                activity.dismissFailDialog();
                activity.showAdjustProgress(bpSettingData.getAngioAdjusterProgress());
            } else if (bpSettingData.getStatus() == BPModelOprate.BPStatus.ANGIO_ADJUSTER_FAIL) {
                activity.dismissAdjustDialog();
                activity.showAdjustFailed();
            } else {
                // Any other status closes both dialogs, so neither stays open for a state that
                // this listener does not handle.
                activity.dismissAdjustDialog();
                activity.dismissFailDialog();
            }
        }
    }
}
