/*
 * Callback receiving the oadAddress string through its single findOadDevice method.
 */
package com.evmero.protocol.listener.oad;

public interface OnFindOadDeviceListener {

    void findOadDevice(String oadAddress);
}
