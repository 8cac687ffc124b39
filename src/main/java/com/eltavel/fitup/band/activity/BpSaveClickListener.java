/*
 * Saves a blood pressure reading taken from BpData as a manual record marked not uploaded, stamped
 * with the current time, when the save button is clicked, then closes the save dialog.
 */
package com.eltavel.fitup.band.activity;

import android.view.View;

import com.eltavel.fitup.band.bean.BloodPressureBean;
import com.eltavel.fitup.band.database.BloodPressureDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.evmero.protocol.model.datas.BpData;

class BpSaveClickListener implements View.OnClickListener {
    final BpTestActivity activity;
    final BpData data;

    BpSaveClickListener(BpTestActivity activity, BpData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        BloodPressureBean bpItem = new BloodPressureBean();
        bpItem.setHighPressure(data.getHighPressure());
        bpItem.setLowPressure(data.getLowPressure());
        bpItem.setIsManual(1);
        bpItem.setUploaded(0);
        // One timestamp feeds both setDate and setTime, so the record's date and time always come
        // from the same instant.
        Long _scannerTime = Long.valueOf(System.currentTimeMillis());
        bpItem.setDate(DateUtil2.toDate(DateUtil2.formatTime(_scannerTime.longValue())));
        bpItem.setTime(_scannerTime);
        // The DAO is created on the first save and kept on the activity, so later saves reuse it.
        if (activity.detectAdapter == null)
            activity.detectAdapter = new BloodPressureDao(activity);
        activity.detectAdapter.insert(bpItem);
        activity.saveDialog.dismiss();
    }
}
