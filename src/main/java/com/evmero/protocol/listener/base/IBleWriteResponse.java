/*
 * Callback interface that receives a single integer result code for a write.
 */
package com.evmero.protocol.listener.base;

public interface IBleWriteResponse {

    void onResponse(int code);
}
