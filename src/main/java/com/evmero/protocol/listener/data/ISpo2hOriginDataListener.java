/*
 * Callback for a progressive read of Spo2hOriginData. Each record arrives separately, progress
 * comes as a float or per-day package counts, and a completion call ends the read.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.Spo2hOriginData;

public interface ISpo2hOriginDataListener extends IListener {

    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);

    void onReadOriginProgress(float progress);

    void onReadOriginComplete();

    void onSpo2hOriginListener(Spo2hOriginData spo2hOriginData);
}
