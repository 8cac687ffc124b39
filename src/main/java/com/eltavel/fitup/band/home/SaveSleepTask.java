/*
 * Worker that inserts a list of home sleep records through the fragment's SleepDataDao, creating
 * it if absent, then counts down the given latch once.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.bean.HomeSleepBean;
import com.eltavel.fitup.band.database.SleepDataDao;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class SaveSleepTask implements Runnable {

	final HomeFragment fragment;
	final List<HomeSleepBean> homeSleeps;
	final CountDownLatch latch;

	SaveSleepTask(HomeFragment fragment, List<HomeSleepBean> homeSleeps,
                  CountDownLatch latch) {
		this.fragment = fragment;
		this.homeSleeps = homeSleeps;
		this.latch = latch;
	}

	@Override
	public void run() {
		if (fragment.sleepDao == null) {
			fragment.sleepDao = new SleepDataDao(fragment.getHostActivity());
		}
		fragment.sleepDao.insertHomeSleepList(homeSleeps);
		// The countdown comes after the insert, so a thread awaiting the latch sees this batch
		// already written.
		latch.countDown();
	}
}
