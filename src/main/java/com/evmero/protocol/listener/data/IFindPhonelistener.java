/*
 * Callback with one no-argument method, so it passes no data.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

public interface IFindPhonelistener extends IListener {

    void findPhone();
}
