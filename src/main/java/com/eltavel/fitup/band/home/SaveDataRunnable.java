/*
 * Takes a server response of per-day user data and splits it into step, sleep, heart rate, blood
 * pressure and device function lists. Each list goes to the fragment's matching save method, all
 * five sharing one latch. The method waits for all five saves, then posts message 3 to the
 * fragment's handler.
 */
package com.eltavel.fitup.band.home;

import android.os.Message;

import com.eltavel.fitup.band.bean.DevFunBean;
import com.eltavel.fitup.band.bean.GetDataByDateResultBean;
import com.eltavel.fitup.band.bean.HomeBpBean;
import com.eltavel.fitup.band.bean.HomeRateBean;
import com.eltavel.fitup.band.bean.HomeSleepBean;
import com.eltavel.fitup.band.bean.HomeStepBean;
import com.eltavel.fitup.band.bean.UserDataDayBean;
import com.eltavel.fitup.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class SaveDataRunnable implements Runnable {

	final HomeFragment fragment;
	final GetDataByDateResultBean bean;
	final boolean refresh;

	SaveDataRunnable(HomeFragment fragment, GetDataByDateResultBean bean, boolean refresh) {
		this.fragment = fragment;
		this.bean = bean;
		this.refresh = refresh;
	}

	@Override
	public void run() {
		// A non-zero result code or an empty data list skips saving, but the message below is
		// still sent.
		if (bean.getResult_code() == 0) {
			List<UserDataDayBean> udds = bean.getData();
			if (udds != null && udds.size() != 0) {
				// The count of 5 matches the five save calls below; await returns only after five
				// countDown calls.
				CountDownLatch latch = new CountDownLatch(5);
				long time1 = System.currentTimeMillis();
				List<HomeStepBean> homeSteps = new ArrayList<HomeStepBean>();
				List<HomeSleepBean> homeSleeps = new ArrayList<HomeSleepBean>();
				List<HomeRateBean> homeRates = new ArrayList<HomeRateBean>();
				List<HomeBpBean> homeBps = new ArrayList<HomeBpBean>();
				List<DevFunBean> devFios = new ArrayList<DevFunBean>();
				for (UserDataDayBean udd : udds) {
					List<HomeStepBean> homeSteps2 = udd.getHALFHOUR_STEP();
					// Null or empty per-day lists are skipped and the rest are appended, so each
					// merged list keeps the days in response order.
					if (homeSteps2 != null && homeSteps2.size() != 0) {
						homeSteps.addAll(homeSteps2);
					}
					List<HomeSleepBean> homeSleeps2 = udd.getSLEEP();
					if (homeSleeps2 != null && homeSleeps2.size() != 0) {
						homeSleeps.addAll(homeSleeps2);
					}
					List<HomeRateBean> homeRates2 = udd.getHALFHOUR_HB();
					if (homeRates2 != null && homeRates2.size() != 0) {
						homeRates.addAll(homeRates2);
					}
					List<HomeBpBean> homeBps2 = udd.getBP();
					if (homeBps2 != null && homeBps2.size() != 0) {
						homeBps.addAll(homeBps2);
					}
					List<DevFunBean> devFios2 = udd.getDEVICE();
					if (devFios2 != null && devFios2.size() > 0) {
						devFios.addAll(devFios2);
					}
				}
				fragment.saveStepData(homeSteps, latch);
				fragment.saveSleepData(homeSleeps, latch);
				fragment.saveRateData(homeRates, latch);
				fragment.saveBpData(homeBps, latch);
				fragment.saveDevFunData(devFios, latch);
				// Blocking here keeps message 3 from being posted until all five countDown calls
				// have happened.
				try {
					latch.await();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Elapsed time is logged in whole seconds, so a save taking 1,800 ms logs 1.
					long time2 = System.currentTimeMillis();
					Logger.log("HomeFragment", "save seconds="
							+ ((time2 - time1) / 1000));
				}
			}
		}
		Message msg = new Message();
		msg.what = 3;
		// The refresh flag travels as the message object, boxed as a Boolean.
		msg.obj = refresh;
		fragment.handler.sendMessage(msg);
	}
}
