/*
 * Abstract callback that receives a device address string and an integer connection status code.
 */
package com.evmero.protocol.listener.base;

/**
 * 连接状态监听，status：16已连接，32已断开
 */
public abstract class IABleConnectStatusListener {

    public abstract void onConnectStatusChanged(String mac, int status);
}
