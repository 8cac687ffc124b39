/*
 * Person-info status listener for TargetSetActivity that ignores every status it receives. The
 * outcome of a person-info operation therefore has no effect through this class.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.model.enums.EOprateStauts;

class TargetSetPersonInfoListener implements IPersonInfoDataListener {
    final TargetSetActivity activity;

    TargetSetPersonInfoListener(TargetSetActivity act) {
        activity = act;
    }

    @Override
    public void OnPersoninfoDataChange(EOprateStauts eOprateStauts) {

    }
}
