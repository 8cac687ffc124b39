/*
 * Callback for a progressive sport-model origin read. A head record and a list of item records are
 * delivered by separate methods. Progress arrives as a float or as per-day package counts, and a
 * completion call closes the read.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import java.util.List;

public interface ISportModelOriginListener extends IListener {

    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);

    void onReadOriginProgress(float progress);

    void onReadOriginComplete();

    void onHeadChangeListListener(SportModelOriginHeadData head);

    void onItemChangeListListener(List<SportModelOriginItemData> items);
}
