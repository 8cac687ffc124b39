/*
 * Routes clicks on DeviceActivity's settings rows by view id. Back finishes the activity with no
 * connection check. Every other handled row first needs MyApplication's current device to exist
 * and be connected; otherwise it calls jumpToDeviceScan and stops. A connected row either calls an
 * action on the activity (disconnect, the clear-data dialog) or starts a settings screen. Values
 * the activity holds are passed as extras: firmware version data, long-sit values, the home-style
 * type and the blood-pressure state. Ids not listed match no case and do nothing.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.utils.Logger;

/**
 * DeviceActivity 各设置项的点击处理；设备未连接时交给 jumpToDeviceScan()。
 */
class DeviceActivityClickListener implements View.OnClickListener {

    final DeviceActivity activity;

    DeviceActivityClickListener(DeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The device is read once per click and shared by every case below. Only the firmware
        // branch reads it again.
        MyApplication application = (MyApplication) activity.getApplication();
        Devices device = application.getMyDevices();

        switch (v.getId()) {

            // Back is the only row that works without a connected device.
            case R.id.ib_back:
                activity.finish();
                break;

            case R.id.rl_reset_device_pwd:
                // Each case repeats this connected check. A new case without it would open its
                // screen even when no device is connected.
                if (device == null || !device.isConnect()) {
                    activity.jumpToDeviceScan();
                    break;
                }
                Intent intentResetPwd = new Intent();
                intentResetPwd.setClass(activity, ResetDevicePwdActivity.class);
                activity.startActivity(intentResetPwd);
                break;

            case R.id.rl_disconnect:
                if (device == null || !device.isConnect()) {
                    activity.jumpToDeviceScan();
                    break;
                }
                // Disconnecting runs at once with no confirmation, unlike clearing data, which
                // goes through showClearDataDialog.
                activity.disconnectDevice();
                break;

            case R.id.rl_clear_data:
                if (device == null || !device.isConnect()) {
                    activity.jumpToDeviceScan();
                    break;
                }
                activity.showClearDataDialog();
                break;

            case R.id.rl_clock_remind:
                if (device == null || !device.isConnect()) {
                    activity.jumpToDeviceScan();
                    break;
                }
                Intent intent = new Intent();
                intent.setClass(activity, ClockSettingActivity.class);
                activity.startActivity(intent);
                break;

            case R.id.rl_sms_remind:
                if (device == null || !device.isConnect()) {
                    activity.jumpToDeviceScan();
                    break;
                }
                Intent intentSmsRemind = new Intent();
                intentSmsRemind.setClass(activity, SmsRemindSettingActivity.class);
                activity.startActivity(intentSmsRemind);
                break;

            case R.id.rl_rate_remind:
                if (device == null || !device.isConnect()) {
                    activity.jumpToDeviceScan();
                    break;
                }
                Intent intentHeartRate = new Intent();
                intentHeartRate.setClass(activity, HeartRateSettingActivity.class);
                activity.startActivity(intentHeartRate);
                break;

            case R.id.rl_event_remind:
                if (device == null || !device.isConnect()) {
                    activity.jumpToDeviceScan();
                    break;
                }
                Intent intentEventRemind = new Intent();
                intentEventRemind.setClass(activity, EventRemindActivity.class);
                activity.startActivity(intentEventRemind);
                break;

            case R.id.rl_switch_control:
                if (device == null || !device.isConnect()) {
                    activity.jumpToDeviceScan();
                    break;
                }
                Intent intentSwitchControl = new Intent();
                intentSwitchControl.setClass(activity, SwitchControlActivity.class);
                activity.startActivity(intentSwitchControl);
                break;

            case R.id.rl_light_control:
                if (device == null || !device.isConnect()) {
                    activity.jumpToDeviceScan();
                    break;
                }
                Intent intentLightControl = new Intent();
                intentLightControl.setClass(activity, LightControlActivity.class);
                activity.startActivity(intentLightControl);
                break;

            case R.id.rl_firmware_update:
                if (device == null || !device.isConnect()) {
                    activity.jumpToDeviceScan();
                    break;
                }
                // The extras are filled from the activity's deviceVersion, deviceNumber and
                // deviceTestVersion fields as they are at click time. The keys "version", "number"
                // and "testVersion" must match what UpgradeActivity reads.
                Intent intentFirmwareUpdate = new Intent();
                intentFirmwareUpdate.setClass(activity, UpgradeActivity.class);
                intentFirmwareUpdate.putExtra("version", activity.deviceVersion);
                intentFirmwareUpdate.putExtra("number", activity.deviceNumber);
                intentFirmwareUpdate.putExtra("testVersion", activity.deviceTestVersion);

                // If this second read returns null, no isOadMode extra is added, but the screen is
                // still started below.
                Devices getDevice = application.getMyDevices();
                if (getDevice != null) {
                    String deviceName = getDevice.getName();
                    // A name counts as OAD mode when it equals "dfulang" in any case, or starts
                    // with "DFU", "dfu" or "Dfu". For example, "DfuTarg" gives true. "dFu1" gives
                    // false, because the prefix checks are case-sensitive and cover only those
                    // three spellings.
                    if (deviceName.equalsIgnoreCase("dfulang") || deviceName.startsWith("DFU") || deviceName.startsWith("dfu") || deviceName.startsWith("Dfu")) {
                        intentFirmwareUpdate.putExtra("isOadMode", true);
                        Logger.i("DeviceActivity", "isOadMode=true");
                    } else {
                        intentFirmwareUpdate.putExtra("isOadMode", false);
                        Logger.i("DeviceActivity", "isOadMode=false");
                    }
                }
                activity.startActivity(intentFirmwareUpdate);
                break;

            case R.id.rl_timer:
                if (device == null || !device.isConnect()) {
                    activity.jumpToDeviceScan();
                    break;
                }
                Intent intentTimer = new Intent();
                intentTimer.setClass(activity, TimerSettingActivity.class);
                activity.startActivity(intentTimer);
                break;

            case R.id.rl_take_photo:
                if (device == null || !device.isConnect()) {
                    activity.jumpToDeviceScan();
                    break;
                }
                Intent intentTakePhoto = new Intent();
                intentTakePhoto.setClass(activity, TakePhotoActivity.class);
                activity.startActivity(intentTakePhoto);
                break;

            case R.id.rl_long_sit_remind:
                if (device == null || !device.isConnect()) {
                    activity.jumpToDeviceScan();
                    break;
                }
                // settingFlag and the five longSeat fields are copied as the activity holds them
                // at click time, so the screen opens with the last values DeviceActivity stored.
                Intent intentLongSitRemind = new Intent();
                intentLongSitRemind.setClass(activity, LongSitSettingActivity.class);
                // The five default values are sent in this order as start hour, start minute, end
                // hour, end minute and threshold. DeviceLongSeatSwitchListener sets them to 8, 0, 20, 0
                // and 30 when A and C are both zero.
                intentLongSitRemind.putExtra("longSitFlag", activity.settingFlag);
                intentLongSitRemind.putExtra("startHour", activity.longSeatStartHour);
                intentLongSitRemind.putExtra("startMin", activity.longSeatStartMinute);
                intentLongSitRemind.putExtra("endHour", activity.longSeatEndHour);
                intentLongSitRemind.putExtra("endMin", activity.longSeatEndMinute);
                intentLongSitRemind.putExtra("threshold", activity.longSeatThreshold);
                activity.startActivity(intentLongSitRemind);
                break;

            case R.id.rl_home_style:
                if (device == null || !device.isConnect()) {
                    activity.jumpToDeviceScan();
                    break;
                }
                // Maps deviceNumber to the "type" extra: 221 or 502 give 0, 501 or 505 give 1, 301
                // gives 3, 309 gives 4, 350, 362 or 369 give 5, and 374 gives 6. No number maps to
                // 2. For example, a device numbered 362 opens DeviceUiStyleActivity with type 5.
                // Every branch passes defaultValueF as "style". A new model needs its own branch
                // here, or it gets only the not-supported toast.
                if (activity.deviceNumber == 221 || activity.deviceNumber == 502) {
                    Intent intentHomeStyle1 = new Intent();
                    intentHomeStyle1.setClass(activity, DeviceUiStyleActivity.class);
                    intentHomeStyle1.putExtra("type", 0);
                    intentHomeStyle1.putExtra("style", activity.defaultValueF);
                    activity.startActivity(intentHomeStyle1);
                } else if (activity.deviceNumber == 501 || activity.deviceNumber == 505) {
                    Intent intentHomeStyle2 = new Intent();
                    intentHomeStyle2.setClass(activity, DeviceUiStyleActivity.class);
                    intentHomeStyle2.putExtra("type", 1);
                    intentHomeStyle2.putExtra("style", activity.defaultValueF);
                    activity.startActivity(intentHomeStyle2);
                } else if (activity.deviceNumber == 301) {
                    Intent intentHomeStyle3 = new Intent();
                    intentHomeStyle3.setClass(activity, DeviceUiStyleActivity.class);
                    intentHomeStyle3.putExtra("type", 3);
                    intentHomeStyle3.putExtra("style", activity.defaultValueF);
                    activity.startActivity(intentHomeStyle3);
                } else if (activity.deviceNumber == 309) {
                    Intent intentHomeStyle4 = new Intent();
                    intentHomeStyle4.setClass(activity, DeviceUiStyleActivity.class);
                    intentHomeStyle4.putExtra("type", 4);
                    intentHomeStyle4.putExtra("style", activity.defaultValueF);
                    activity.startActivity(intentHomeStyle4);
                } else if (activity.deviceNumber == 350 || activity.deviceNumber == 362 || activity.deviceNumber == 369) {
                    Intent intentHomeStyle5 = new Intent();
                    intentHomeStyle5.setClass(activity, DeviceUiStyleActivity.class);
                    intentHomeStyle5.putExtra("type", 5);
                    intentHomeStyle5.putExtra("style", activity.defaultValueF);
                    activity.startActivity(intentHomeStyle5);
                } else if (activity.deviceNumber == 374) {
                    Intent intentHomeStyle6 = new Intent();
                    intentHomeStyle6.setClass(activity, DeviceUiStyleActivity.class);
                    intentHomeStyle6.putExtra("type", 6);
                    intentHomeStyle6.putExtra("style", activity.defaultValueF);
                    activity.startActivity(intentHomeStyle6);
                } else {
                    // Unsupported models get a toast only; no screen opens.
                    activity.showInfoToast(activity.getString(R.string.app_not_support));
                }
                break;

            case R.id.rl_private_bp:
                if (device == null || !device.isConnect()) {
                    activity.jumpToDeviceScan();
                    break;
                }
                // All four extras come straight from DeviceActivity fields at click time.
                // PrivateBpActivity receives them under the keys isOpen, bpHigh, bpLow and adjust.
                Intent intentBp = new Intent();
                intentBp.setClass(activity, PrivateBpActivity.class);
                // connectFlag and the two pending values are the state DeviceBpSwitchListener keeps.
                // When both values were zero on a toggle there, it has already replaced them with
                // 120 and 80.
                intentBp.putExtra("isOpen", activity.connectFlag);
                intentBp.putExtra("bpHigh", activity.bpHighValue);
                intentBp.putExtra("bpLow", activity.bpLowValue);
                intentBp.putExtra("adjust", activity.angioAdjusterSupported);
                activity.startActivity(intentBp);
                break;
        }
    }
}
