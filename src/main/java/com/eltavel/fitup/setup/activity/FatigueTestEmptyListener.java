/*
 * Fatigue data callback whose body is empty, so each result it receives is dropped without effect.
 */
package com.eltavel.fitup.setup.activity;

import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.model.datas.FatigueData;

class FatigueTestEmptyListener implements IFatigueDataListener {
    final FatigueTestActivity activity;

    FatigueTestEmptyListener(FatigueTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFatigueDataListener(FatigueData fatigueData) {
    }
}
