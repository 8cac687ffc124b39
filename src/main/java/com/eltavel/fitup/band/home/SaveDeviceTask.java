/*
 * Worker that writes a batch of device function records through the fragment's DevFuncDao,
 * creating that DAO on first use. When the insert returns, it counts down the given latch once.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.band.bean.DevFunBean;
import com.eltavel.fitup.band.database.DevFuncDao;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class SaveDeviceTask implements Runnable {

	final HomeFragment fragment;
	final List<DevFunBean> devFios;
	final CountDownLatch latch;

	SaveDeviceTask(HomeFragment fragment, List<DevFunBean> devFios, CountDownLatch latch){
		this.fragment = fragment;
		this.devFios = devFios;
		this.latch = latch;
	}

	@Override
	public void run() {
		if (fragment.devFunDao == null) {
			fragment.devFunDao = new DevFuncDao(fragment.getHostActivity());
		}
		fragment.devFunDao.insertAll(devFios);
		latch.countDown();
	}
}
