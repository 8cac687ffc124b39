/*
 * Runnable that rebuilds the fragment's per-day list of sport records from the local store and
 * then sends message 1 to the fragment's handler. It creates the data access object lazily, reads
 * every record, flags records dated today as shown, and groups records into one SportDataItemBean
 * per date string. It writes into the fragment's shared sportItems and sportDataManager fields,
 * which the item action and download callbacks also use.
 */
package com.eltavel.fitup.sport.callback;

import com.eltavel.fitup.sport.bean.SportDataItemBean;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.Logger;

import java.util.ArrayList;
import java.util.List;

class SportDataLoader implements Runnable {
    final SportFragment fragment;

    SportDataLoader(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.sportDataManager == null) {
            fragment.sportDataManager = new SportDataDao(fragment.getHostActivity());
        }
        List<SportInfoBean> list = fragment.sportDataManager.getAllRecords();

        Logger.log("SportFragment", "infos size=" + list.size());

        // The existing list is emptied rather than kept, so running the loader again does not
        // append every record a second time.
        if (fragment.sportItems == null) {
            fragment.sportItems = new ArrayList<>();
        } else {
            fragment.sportItems.clear();
        }
        for (SportInfoBean sib : list) {
            Logger.log("SportFragment", "sib =" + sib.toString());
            String dateStr = sib.getDatestr();
            // Records whose date string equals the current date are flagged as shown; others keep
            // the show flag they were read with.
            if (dateStr.equals(DateUtil2.getCurrentDate())) {
                sib.setShow(true);
            }
            boolean exit = false;
            // Linear search for an existing group with the same date; for example, records dated
            // A, B, A produce two groups, A holding two records and B holding one.
            for (int i = 0; i < fragment.sportItems.size(); i++) {
                SportDataItemBean sportDataItemBean = fragment.sportItems.get(i);
                if (sportDataItemBean.getDate().equals(dateStr)) {
                    exit = true;
                    List<SportInfoBean> sportInfoBeans = sportDataItemBean.getSports();
                    if (sportInfoBeans == null) {
                        sportInfoBeans = new ArrayList<>();
                        sportInfoBeans.add(sib);
                    } else {
                        sportInfoBeans.add(sib);
                    }
                    sportDataItemBean.setSports(sportInfoBeans);
                    break;
                }
            }
            // No group matched this date, so a new one is appended, which keeps groups in the
            // order their dates first appear in the store's result.
            if (!exit) {
                SportDataItemBean sportDataItemBean = new SportDataItemBean();
                sportDataItemBean.setDate(dateStr);
                List<SportInfoBean> sportInfoBeans = new ArrayList<>();
                sportInfoBeans.add(sib);
                sportDataItemBean.setSports(sportInfoBeans);
                fragment.sportItems.add(sportDataItemBean);
            }
        }
        Logger.log("SportFragment", "sdibs size=" + fragment.sportItems.size());
        // Message 1 is sent only after grouping finishes, so the handler always sees the complete
        // list.
        fragment.sportHandler.sendEmptyMessage(1);
    }
}
