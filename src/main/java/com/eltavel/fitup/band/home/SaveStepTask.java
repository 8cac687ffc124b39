/*
 * Worker that inserts a list of home step records through the fragment's SportStepDao, creating
 * the DAO on first use.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.bean.HomeStepBean;
import com.eltavel.fitup.band.database.SportStepDao;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class SaveStepTask implements Runnable {

	final HomeFragment fragment;
	final List<HomeStepBean> homeSteps;
	final CountDownLatch latch;

	SaveStepTask(HomeFragment fragment, List<HomeStepBean> homeSteps,
                 CountDownLatch latch) {
		this.fragment = fragment;
		this.homeSteps = homeSteps;
		this.latch = latch;
	}

	@Override
	public void run() {
		if (fragment.stepDao == null) {
			fragment.stepDao = new SportStepDao(fragment.getHostActivity());
		}
		// The latch drops by one only after the insert returns.
		fragment.stepDao.insertHomeSteps(homeSteps);
		latch.countDown();
	}
}
