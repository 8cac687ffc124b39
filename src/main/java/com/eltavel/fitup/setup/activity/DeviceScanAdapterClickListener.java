/*
 * Opens DeviceTypeInfoActivity for the tapped page of the scan stack view. It reaches
 * DeviceScanActivity through the DeviceScanResponseListener that created it, which attaches a new
 * instance each time it rebuilds the adapter. The chosen DeviceScanBean goes in as a Parcelable
 * extra under "device", and the activity's scanType goes under "type".
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.adapter.DevicePagerAdapter;
import com.eltavel.fitup.setup.bean.DeviceScanBean;

/**
 * DevicePagerAdapter DevicePagerListener. stack view 某 item 被点击 → 启动 DeviceTypeInfoActivity
 * 传 DeviceScanBean + scanType。
 */
class DeviceScanAdapterClickListener implements DevicePagerAdapter.DevicePagerListener {

    final DeviceScanResponseListener scanResponse;

    DeviceScanAdapterClickListener(DeviceScanResponseListener scanResponse) {
        this.scanResponse = scanResponse;
    }

    @Override
    public void onPageClick(int number) {
        // A null list is ignored without feedback, while an empty list shows the scan-empty toast.
        if (scanResponse.activity.deviceList == null) {
            return;
        }
        if (scanResponse.activity.deviceList.size() == 0) {
            scanResponse.activity.showInfoToast(scanResponse.activity.getString(R.string.app_scan_empty));
            return;
        }

        // An index past the end does nothing; for example, page 3 when only three devices are
        // listed.
        if (number < scanResponse.activity.deviceList.size()) {
            final DeviceScanBean bean = scanResponse.activity.deviceList.get(number);
            Intent intent = new Intent();
            intent.setClass(scanResponse.activity, DeviceTypeInfoActivity.class);
            intent.putExtra("type", scanResponse.activity.scanType);
            Bundle bundle = new Bundle();
            bundle.putParcelable("device", bean);
            intent.putExtras(bundle);
            scanResponse.activity.startActivity(intent);
        }
    }
}
