/*
 * Gives the same tap handling as DeviceScanAdapterClickListener, but holds DeviceScanActivity
 * directly. A tap on a scan-stack page opens DeviceTypeInfoActivity with that page's
 * DeviceScanBean and the current scanType.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.adapter.DevicePagerAdapter;
import com.eltavel.fitup.setup.bean.DeviceScanBean;

/**
 * DeviceScanActivity DevicePagerListener. stack view tap item → DeviceTypeInfoActivity.
 */
class DeviceScanItemClickListener implements DevicePagerAdapter.DevicePagerListener {

    final DeviceScanActivity activity;

    DeviceScanItemClickListener(DeviceScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageClick(int number) {
        if (activity.deviceList == null) {
            return;
        }
        if (activity.deviceList.size() == 0) {
            activity.showInfoToast(activity.getString(R.string.app_scan_empty));
            return;
        }

        // deviceList is read live. DeviceScanResponseListener re-sorts it after each found device,
        // so a page number resolves to whichever bean sits at that index when the tap happens.
        if (number < activity.deviceList.size()) {
            DeviceScanBean bean = activity.deviceList.get(number);
            Intent intent = new Intent();
            intent.setClass(activity, DeviceTypeInfoActivity.class);
            intent.putExtra("type", activity.scanType);
            Bundle bundle = new Bundle();
            bundle.putParcelable("device", bean);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
