/*
 * Collects the band's raw sport records into the fragment's sportDataMap, keyed by each record's
 * CRC turned into a decimal string. A header and an item list that share a CRC end up in one
 * BandSportData, whichever of them arrives first. When the raw read completes, it advances the
 * fragment's settings-sync chain by one step and passes every collected record to
 * startSportUpload. The map is created by whichever callback needs it first and is never cleared
 * here, so records from earlier reads stay in it and are passed again on the next completion.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.sport.bean.BandSportData;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 功能: 手环原始运动数据监听器
 */
class SportOriginListener implements ISportModelOriginListener {
    final HomeFragment fragment;

    SportOriginListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onReadOriginProgress(float progress) {
    }


    @Override
    public void onReadOriginComplete() {
        Logger.log("HomeFragment", "onReadOriginComplete");
        // 原始数据读取完成后，依次同步自定义设置、语言，最后开始刷新
        if (!DeviceSettings.getInstance().isCustomSettingSynced()) {
            // Each completion runs only the first unmet step: custom settings if they are not
            // synced, otherwise language, and the refresh timer starts only once both report as
            // synced.
            fragment.syncCustomSetting();
        } else if (!DeviceSettings.getInstance().isLanguageSynced()) {
            fragment.syncLanguage();
        } else {
            fragment.startRefreshTimer();
        }

        // The map is still null when no header or item arrived, so the upload is skipped; the live
        // values view of the map is passed, not a copy.
        if (null != fragment.sportDataMap) {
            Collection<BandSportData> set = fragment.sportDataMap.values();
            fragment.startSportUpload(set);
        }
    }

    @Override
    public void onReadOriginProgressDetail(int day, String date, int pkg, int allPkg) {
    }

    @Override
    public void onHeadChangeListListener(SportModelOriginHeadData data) {
        if (null != data) {
            Logger.log("HomeFragment", "sportModelOriginHeadData" + data.toString());
            if (null == fragment.sportDataMap) {
                fragment.sportDataMap = new HashMap<String, BandSportData>();
            }
            // The key is built as "" + CRC, so a CRC of 4660 becomes "4660"; items use the same
            // conversion, which is what lets a header and its items meet on one entry.
            BandSportData bandSportData = fragment.sportDataMap.get("" + data.getCrc());
            if (null == bandSportData) {
                bandSportData = new BandSportData();
                bandSportData.setCrc("" + data.getCrc());
                bandSportData.setHeadData(data);
                fragment.sportDataMap.put("" + data.getCrc(), bandSportData);
            } else {
                // An entry created earlier by an item list keeps its list and gets this header set
                // on it.
                bandSportData.setHeadData(data);
            }
        }

    }

    @Override
        public void onItemChangeListListener(List<SportModelOriginItemData> list) {
        for (SportModelOriginItemData itemData : list) {
            Logger.log("HomeFragment", "SportModelOriginItemData" + itemData.toString());
        }
        if (list.size() != 0) {
            // Only the first item's CRC is read, so the whole list is filed under that key,
            // including any items that carry a different CRC.
            SportModelOriginItemData item = list.get(0);
            if (null == fragment.sportDataMap) {
                fragment.sportDataMap = new HashMap<String, BandSportData>();
            }
            BandSportData bandSportData = fragment.sportDataMap.get("" + item.getCrc());
            if (null == bandSportData) {
                Logger.log("HomeFragment", "bandSportData is null");
                bandSportData = new BandSportData();
                bandSportData.setCrc("" + item.getCrc());
                // A new ArrayList copy is stored, so later changes to the list the band library
                // passed in do not reach the stored data.
                List<SportModelOriginItemData> items = new ArrayList<SportModelOriginItemData>();
                items.addAll(list);
                bandSportData.setListData(items);
                fragment.sportDataMap.put("" + item.getCrc(), bandSportData);
            } else {
                Logger.log("HomeFragment", "bandSportData is not null");
                List<SportModelOriginItemData> items = new ArrayList<SportModelOriginItemData>();
                items.addAll(list);
                bandSportData.setListData(items);
            }
        } else {
            // An empty list only logs; no map entry is created or changed.
            Logger.log("HomeFragment", "lis is null");
        }

    }
}
