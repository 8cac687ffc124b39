/*
 * Turns status updates from the device protocol into dialog and toast changes on
 * PrivateBpActivity. Each non-null BpSettingData is logged, and then its status picks one branch.
 * Success or failure of the private setting closes the adjust dialog and shows a toast. An
 * adjustment in progress updates the shown progress, and an adjustment failure swaps the adjust
 * dialog for the fail dialog. Any other status closes both dialogs.
 */
package com.eltavel.fitup.setup.activity;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.operate.BPModelOprate;

class PrivateBpSettingDataListener implements IBPSettingDataListener {
    final PrivateBpActivity activity;

    PrivateBpSettingDataListener(PrivateBpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(BpSettingData bpSettingData) {
        if (bpSettingData != null) {
            Logger.log("PrivateBpActivity", bpSettingData.toString());
            if (bpSettingData.getStatus() == BPModelOprate.BPStatus.SETTING_PRIVATE_SUCCESS) {
                activity.dismissAdjustDialog();
                activity.showSuccessToast(activity.getString(R.string.app_setting_success));
            } else if (bpSettingData.getStatus() == BPModelOprate.BPStatus.SETTING_PRIVATE_FAIL) {
                activity.dismissAdjustDialog();
                activity.showInfoToast(activity.getString(R.string.app_setting_fail));
            } else if (bpSettingData.getStatus() == BPModelOprate.BPStatus.ANGIO_ADJUSTER_ING) {
                // While adjusting, a fail dialog left from an earlier attempt is closed before the
                // progress value is shown.
                activity.dismissAdjustFailDialog();
                int adjustingProgress = bpSettingData.getAngioAdjusterProgress();
                activity.showAdjustProgress(adjustingProgress);
            } else if (bpSettingData.getStatus() == BPModelOprate.BPStatus.ANGIO_ADJUSTER_FAIL) {
                activity.dismissAdjustDialog();
                activity.showAdjustFailDialog();
            } else {
                activity.dismissAdjustDialog();
                activity.dismissAdjustFailDialog();
            }
        }
    }
}
