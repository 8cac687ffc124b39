/*
 * Reacts to step counts pushed by the band. A new positive count triggers an upload of today's
 * data. When today's page is on screen, it also updates that page and the fragment's remembered
 * count. It reads and writes HomeFragment's fields directly.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.bean.HomePagerBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.SportData;

class WatchStepDataListener implements ISportDataListener {
    final HomeFragment fragment;

    WatchStepDataListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSportDataChange(SportData sportData) {
        int step = sportData.getStep();
        Logger.log("HomeFragment", "step=" + step);
        // Zero, negative and unchanged counts are ignored, so repeated pushes of the same total
        // cause no upload.
        if (step <= 0 || step == fragment.todayStepCount) {
            return;
        }

        // Called for every new count, even when the page is not patched. While another page shows,
        // todayStepCount stays behind, so each later push of the same count calls uploadDayData
        // again.
        fragment.uploadDayData(DateUtil2.getCurrentDate());
        // The page is patched only when the last pager page is showing and holds today's date.
        // todayStepCount advances only in that case.
        if (fragment.homePagers != null && fragment.viewPager.getCurrentItem() == fragment.homePagers.size() - 1) {
            // The last pager entry is cast to HomePagerBean, so it must hold that type.
            HomePagerBean pagerBean = (HomePagerBean) fragment.homePagers.get(fragment.homePagers.size() - 1);
            if (pagerBean != null && pagerBean.getDate().equals(DateUtil2.getCurrentDate())) {
                pagerBean.setStep(step);
                fragment.pagerAdapter.notifyDataSetChanged();
                fragment.todayStepCount = step;
            }
        }
    }
}
