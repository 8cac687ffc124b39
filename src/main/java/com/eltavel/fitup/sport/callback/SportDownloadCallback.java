/*
 * Response listener for downloading the user's sport records from the server. On a non-empty
 * success body it parses the JSON with Gson into a result bean and, when result_code is 0, saves
 * the returned records locally and sets the sport-download preference to true. Whether the
 * download succeeds, fails or returns nothing, it finishes by calling loadLocalDataAsync so the
 * list is rebuilt from the local store.
 */
package com.eltavel.fitup.sport.callback;

import com.google.gson.Gson;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.sport.bean.DowloadSportDataResultBean;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;

import java.util.List;

class SportDownloadCallback implements ResponseListener {
    final SportFragment fragment;

    SportDownloadCallback(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onSuccess(String result) {
        Logger.log("SportFragment", "dowload sport data success" + result);
        if (result != null && !result.isEmpty()) {
            DowloadSportDataResultBean dsdrb = new Gson().fromJson(result, DowloadSportDataResultBean.class);
            if (dsdrb != null) {
                if (dsdrb.getResult_code() == 0) {
                    List<SportInfoBean> sportInfoBeans = dsdrb.getData();
                    if (fragment.sportDataManager == null) {
                        fragment.sportDataManager = new SportDataDao(fragment.getHostActivity());
                    }
                    for (SportInfoBean sportInfoBean : sportInfoBeans) {
                        if (sportInfoBean != null) {
                            // Records arriving from the server are given upload flag 1 before they
                            // are saved.
                            sportInfoBean.setUploadFlag(1);
                            // Plank records are saved whatever their length; other types are saved
                            // only when length is at least 0.1, so a record with length 0.05 is
                            // dropped.
                            if (sportInfoBean.getSportType().equals("PLANK")) {
                                fragment.sportDataManager.save(sportInfoBean);
                            } else {
                                if (sportInfoBean.getLength() >= 0.1f) {
                                    fragment.sportDataManager.save(sportInfoBean);
                                }
                            }
                        }
                    }
                    PrefsUtils.setSportDownload(fragment.getHostActivity().getApplicationContext(), true);
                } else {
                    Logger.log("SportFragment", "dowload sport data fail");
                }
            } else {
                Logger.log("SportFragment", "dowload sport data fail");
            }
        }
        // Reached on every success path, including an empty body or a non-zero result code, so the
        // local list is reloaded in each case, just as onError does.
        fragment.loadLocalDataAsync();
    }

    @Override
    public void onError(String error) {
        Logger.log("SportFragment", "dowload sport data fail");
        fragment.loadLocalDataAsync();
    }
}
