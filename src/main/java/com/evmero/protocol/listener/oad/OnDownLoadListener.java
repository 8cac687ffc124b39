/*
 * Callback reporting download progress as a float, followed by a finish call.
 */
package com.evmero.protocol.listener.oad;

public interface OnDownLoadListener {

    void onProgress(float progress);

    void onFinish();
}
