/*
 * Wraps a single WomenOperater.OperateStatus, set at construction and replaceable through the
 * setter, with toString as its only reader.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.operate.WomenOperater;

public class WomenData {
    private WomenOperater.OperateStatus oprateStatus;

    public WomenData(WomenOperater.OperateStatus oprateStatus) {
        this.oprateStatus = oprateStatus;
    }

    public void setOprateStatus(WomenOperater.OperateStatus oprateStatus) {
        this.oprateStatus = oprateStatus;
    }

    @Override
    public String toString() {
        return "WomenData{" +
                "oprateStatus=" + oprateStatus +
                '}';
    }
}
