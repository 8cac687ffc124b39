/*
 * Groups one sport record read from the band: a head block, the list of item blocks under it and a
 * crc string. Callers set the parts one at a time, and nothing here checks that they belong
 * together or that the crc matches them.
 */
package com.eltavel.fitup.sport.bean;

import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;

import java.util.List;

public class BandSportData {

    private String crc;
    private SportModelOriginHeadData headData;
    private List<SportModelOriginItemData> listData;

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public SportModelOriginHeadData getHeadData() {
        return headData;
    }

    public void setHeadData(SportModelOriginHeadData headData) {
        this.headData = headData;
    }

    public List<SportModelOriginItemData> getListData() {
        return listData;
    }

    public void setListData(List<SportModelOriginItemData> listData) {
        this.listData = listData;
    }
}
