/*
 * Worker that inserts a batch of home blood pressure records, then counts down the given latch
 * once so a waiting thread learns the batch is stored.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.bean.HomeBpBean;
import com.eltavel.fitup.band.database.BloodPressureDao;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class SaveBloodPressureTask implements Runnable {

	final HomeFragment fragment;
	final List<HomeBpBean> homeBps;
	final CountDownLatch latch;

	SaveBloodPressureTask(HomeFragment fragment, List<HomeBpBean> homeBps,
			CountDownLatch latch) {
		this.fragment = fragment;
		this.homeBps = homeBps;
		this.latch = latch;
	}

	@Override
	public void run() {
		// The DAO is created on first use and kept on the fragment, so later tasks reuse it.
		if (fragment.bloodPressureDao == null) {
			fragment.bloodPressureDao = new BloodPressureDao(
					fragment.getHostActivity());
		}
		fragment.bloodPressureDao.insertHomeBps(homeBps);
		latch.countDown();
	}
}
