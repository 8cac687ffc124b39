/*
 * Worker that saves a batch of home heart rate records through the fragment's HeartRateDao,
 * creating the DAO on first use. It then counts down the given latch once so a waiter can see the
 * batch is stored.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.bean.HomeRateBean;
import com.eltavel.fitup.band.database.HeartRateDao;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class SaveHeartRateTask implements Runnable {

	final HomeFragment fragment;
	final List<HomeRateBean> homeRates;
	final CountDownLatch latch;

	SaveHeartRateTask(HomeFragment fragment, List<HomeRateBean> homeRates,
			CountDownLatch latch) {
		this.fragment = fragment;
		this.homeRates = homeRates;
		this.latch = latch;
	}

	@Override
	public void run() {
		if (fragment.heartRateDao == null) {
			fragment.heartRateDao = new HeartRateDao(fragment.getHostActivity());
		}
		fragment.heartRateDao.saveHomeRates(homeRates);
		latch.countDown();
	}
}
