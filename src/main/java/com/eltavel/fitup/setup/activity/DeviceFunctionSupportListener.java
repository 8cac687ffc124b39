/*
 * Maps the device's function support report onto DeviceActivity, showing or hiding each feature's
 * layout. A feature counts as supported only when its status is exactly SUPPORT, so null and every
 * other value hide it. Heart warning, long seat, countdown, blood pressure and screen style also
 * start a read from the device. Alarm, camera and screen light only change visibility, and angio
 * adjuster only sets a flag.
 */
package com.eltavel.fitup.setup.activity;

import android.view.View;

import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;

class DeviceFunctionSupportListener implements IDeviceFuctionDataListener {
    final DeviceActivity deviceActivity;

    @Override
    public void onFunctionSupportDataChange(FunctionDeviceSupportData functionDeviceSupportData) {
        Logger.log("DeviceActivity", "functionDeviceSupportData=" + functionDeviceSupportData.toString());
        // Support data is cached before any branch so other code can read it from
        // DeviceSettings.
        DeviceSettings.getInstance().setDeviceSupportData(functionDeviceSupportData);
        EFunctionStatus heartWaring = functionDeviceSupportData.getHeartWaring();
        EFunctionStatus longseat = functionDeviceSupportData.getLongseat();
        EFunctionStatus alarm2 = functionDeviceSupportData.getAlarm2();
        EFunctionStatus countDown = functionDeviceSupportData.getCountDown();
        EFunctionStatus camera = functionDeviceSupportData.getCamera();
        EFunctionStatus bp = functionDeviceSupportData.getBp();
        EFunctionStatus angioAdjuster = functionDeviceSupportData.getAngioAdjuster();
        EFunctionStatus screenLight = functionDeviceSupportData.getScreenLight();
        EFunctionStatus screenStyleFunction = functionDeviceSupportData.getScreenStyleFunction();
        // The read starts only for a supported heart warning. An unsupported one is hidden without
        // any request.
        if (heartWaring != null && heartWaring == EFunctionStatus.SUPPORT) {
            deviceActivity.rateRemindLayout.setVisibility(View.VISIBLE);
            deviceActivity.readHeartWarning();
        } else {
            deviceActivity.rateRemindLayout.setVisibility(View.GONE);
        }
        // Long seat follows the same rule: visible and read when supported, hidden otherwise.
        if (longseat != null && longseat == EFunctionStatus.SUPPORT) {
            deviceActivity.longSitRemindLayout.setVisibility(View.VISIBLE);
            deviceActivity.readLongSeat();
        } else {
            deviceActivity.longSitRemindLayout.setVisibility(View.GONE);
        }
        // One alarm2 status controls two rows, clockRemindLayout and eventRemindLayout, and starts
        // no read.
        if (alarm2 != null && alarm2 == EFunctionStatus.SUPPORT) {
            deviceActivity.clockRemindLayout.setVisibility(View.VISIBLE);
            deviceActivity.eventRemindLayout.setVisibility(View.VISIBLE);
        } else {
            deviceActivity.clockRemindLayout.setVisibility(View.GONE);
            deviceActivity.eventRemindLayout.setVisibility(View.GONE);
        }
        // Countdown support shows timerLayout and calls readCountDown.
        if (countDown != null && countDown == EFunctionStatus.SUPPORT) {
            deviceActivity.timerLayout.setVisibility(View.VISIBLE);
            deviceActivity.readCountDown();
        } else {
            deviceActivity.timerLayout.setVisibility(View.GONE);
        }
        // Camera support only toggles takePhotoLayout.
        if (camera != null && camera == EFunctionStatus.SUPPORT) {
            deviceActivity.takePhotoLayout.setVisibility(View.VISIBLE);
        } else {
            deviceActivity.takePhotoLayout.setVisibility(View.GONE);
        }
        // Blood pressure support shows privateBpLayout and calls readPrivateBp.
        if (bp != null && bp == EFunctionStatus.SUPPORT) {
            deviceActivity.privateBpLayout.setVisibility(View.VISIBLE);
            deviceActivity.readPrivateBp();
        } else {
            deviceActivity.privateBpLayout.setVisibility(View.GONE);
        }
        // Angio adjuster has no layout here. Only the angioAdjusterSupported field on the activity
        // is set.
        if (angioAdjuster != null && angioAdjuster == EFunctionStatus.SUPPORT) {
            deviceActivity.angioAdjusterSupported = true;
        } else {
            deviceActivity.angioAdjusterSupported = false;
        }
        // Screen light, like camera, only toggles its row and starts no read.
        if (screenLight != null && screenLight == EFunctionStatus.SUPPORT) {
            deviceActivity.lightControlLayout.setVisibility(View.VISIBLE);
        } else {
            deviceActivity.lightControlLayout.setVisibility(View.GONE);
        }
        // readScreenStyle runs only when screen style is SUPPORT.
        if (screenStyleFunction != null && screenStyleFunction == EFunctionStatus.SUPPORT) {
            deviceActivity.homeStyleLayout.setVisibility(View.VISIBLE);
            deviceActivity.readScreenStyle();
        } else {
            deviceActivity.homeStyleLayout.setVisibility(View.GONE);
        }
    }

    DeviceFunctionSupportListener(final DeviceActivity da) {
        deviceActivity = da;
    }
}
