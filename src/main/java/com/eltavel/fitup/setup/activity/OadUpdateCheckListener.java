/*
 * Receives firmware check results for the upgrade screen and turns them into activity state plus
 * numbered handler messages. Version info only stores the version, and download progress is only
 * logged. A failure always sends message 1. A successful check sends 2 and a found device sends 3,
 * each only when its string is non-empty.
 */
package com.eltavel.fitup.setup.activity;

import android.text.TextUtils;

import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;

class OadUpdateCheckListener implements OnUpdateCheckListener {
    final UpgradeActivity activity;

    OadUpdateCheckListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetVersionInfo(int sourceType, String version, String filePath) {
        Logger.log("UpgradeActivity","number=" + sourceType + "version=" + version + "des=" + filePath);
        activity.newVersion = version;
    }

    @Override
    public void onDownLoadOadFile(float percent) {
        Logger.log("UpgradeActivity","dowload percent=" + percent);
    }

    @Override
    public void onCheckFail(int errorCode) {

        // Codes 11 to 16 each log a matching reason: network error, server unreachable, version
        // missing on server, device already current, file missing, or file MD5 mismatch. Other
        // codes log nothing.
        switch (errorCode) {
            case 11:
                Logger.log("UpgradeActivity","网络出错");
                break;

            case 12:
                Logger.log("UpgradeActivity","服务器连接不上");
                break;

            case 13:
                Logger.log("UpgradeActivity","服务器无此版本");
                break;

            case 14:
                Logger.log("UpgradeActivity","设备是最新版本");
                break;

            case 15:
                Logger.log("UpgradeActivity","文件不存在");
                break;

            case 16:
                Logger.log("UpgradeActivity","文件md5不一致");
                break;

            default:
                break;
        }
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onCheckSuccess(String filePath) {
        Logger.log("UpgradeActivity","check success" + filePath);
        activity.firmwarePath = filePath;
        // The path is stored even when empty, but only a non-empty path flags a forced upgrade and
        // notifies the handler.
        if (!TextUtils.isEmpty(activity.firmwarePath)) {
            activity.forceUpgrade = true;
            activity.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void findOadDevice(String address) {
        Logger.log("UpgradeActivity","find oad device" + address);
        activity.dfuAddress = address;
        if (!TextUtils.isEmpty(activity.dfuAddress)) {
            activity.upgrading = true;
            activity.handler.sendEmptyMessage(3);
        }
    }

}
