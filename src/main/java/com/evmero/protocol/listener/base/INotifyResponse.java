/*
 * Callback interface that receives one integer state value through notifyState.
 */
package com.evmero.protocol.listener.base;

public interface INotifyResponse {

    void notifyState(int state);
}
