/*
 * Runnable wrapper around the fragment's buildHomePagers call.
 */
package com.eltavel.fitup.band.home;

class RefreshRunnable implements Runnable {

	final HomeFragment fragment;

	RefreshRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.buildHomePagers();
	}
}
