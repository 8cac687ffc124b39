/*
 * Collects raw sport data read from the band into fragment.bandSportDataMap, keyed by CRC as a
 * string, and hands the collected entries to fragment.startSaveThread once reading completes. Head
 * callbacks create an entry or update its head data, and item batches create an entry or replace
 * its item list, so a head and items with the same CRC end up in one BandSportData whichever
 * arrives first. Progress callbacks are ignored.
 */
package com.eltavel.fitup.sport.callback;

import com.eltavel.fitup.sport.bean.BandSportData;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

class SportOriginDataListener implements ISportModelOriginListener {
    final SportFragment fragment;

    SportOriginDataListener(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReadOriginProgress(float progress) {
    }

    @Override
    public void onReadOriginProgressDetail(int progress, String timestr, int calories, int steps) {
    }

    @Override
    public void onHeadChangeListListener(SportModelOriginHeadData sportModelOriginHeadData) {
        if (sportModelOriginHeadData != null) {
            Logger.log("SportFragment", "sportModelOriginHeadData" + sportModelOriginHeadData.toString());
            if (fragment.bandSportDataMap == null) {
                fragment.bandSportDataMap = new HashMap<>();
            }
            // The CRC is turned into a string with "" + so it matches the key format used for item
            // batches.
            BandSportData bsd = fragment.bandSportDataMap.get("" + sportModelOriginHeadData.getCrc());
            if (bsd == null) {
                bsd = new BandSportData();
                bsd.setCrc("" + sportModelOriginHeadData.getCrc());
                bsd.setHeadData(sportModelOriginHeadData);
                fragment.bandSportDataMap.put("" + sportModelOriginHeadData.getCrc(), bsd);
            } else {
                // A later head with the same CRC overwrites the earlier one.
                bsd.setHeadData(sportModelOriginHeadData);
            }
        }
    }

    //批量的运动数据
    @Override
    public void onItemChangeListListener(List<SportModelOriginItemData> lis) {
        if (lis != null && lis.size() != 0) {
            // Only the first item's CRC is used, so the whole batch is filed under that one key.
            SportModelOriginItemData item = lis.get(0);
            if (fragment.bandSportDataMap == null) {
                fragment.bandSportDataMap = new HashMap<>();
            }
            BandSportData bsd = fragment.bandSportDataMap.get("" + item.getCrc());
            if (bsd == null) {
                Logger.log("SportFragment", "bandSportData is null");
                bsd = new BandSportData();
                bsd.setCrc("" + item.getCrc());
                List<SportModelOriginItemData> listData = new ArrayList<>();
                listData.addAll(lis);
                bsd.setListData(listData);
                fragment.bandSportDataMap.put("" + item.getCrc(), bsd);
            } else {
                Logger.log("SportFragment", "bandSportData is not null");
                // A batch replaces the entry's previous item list rather than adding to it;
                // copying into a new ArrayList keeps the stored list apart from the list the
                // callback passed in.
                List<SportModelOriginItemData> listData = new ArrayList<>();
                listData.addAll(lis);
                bsd.setListData(listData);
            }
        } else {
            Logger.log("SportFragment", "lis is null");
        }
    }

    @Override
    public void onReadOriginComplete() {
        Logger.log("SportFragment", "onReadOriginComplete");
        // If no head or item batch ever arrived, the map is still null and nothing is saved.
        if (fragment.bandSportDataMap != null) {
            Collection<BandSportData> list = fragment.bandSportDataMap.values();
            fragment.startSaveThread(list);
        }
    }
}
