/*
 * Callback receiving an integer result code together with a descriptive info string.
 */
package com.evmero.protocol.listener.base;

public interface IUpdateSdkResponse {

    void response(int code, String info);
}
