/*
 * Extends OnFindOadDeviceListener with update-check callbacks. These report version info and
 * download progress, then either success with a file name or failure with a state code.
 */
package com.evmero.protocol.listener.oad;

public interface OnUpdateCheckListener extends OnFindOadDeviceListener {

    void onNetVersionInfo(int deviceNumber, String deviceVersion, String des);

    void onDownLoadOadFile(float progress);

    void onCheckSuccess(String oadFileName);

    void onCheckFail(int endState);
}
