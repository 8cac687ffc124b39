/*
 * Handles the server reply for a by-date data download. A parsed reply goes to the fragment for
 * saving, and the download date and flag are recorded in preferences. An unparsed reply or an
 * error, when progress is shown, closes the progress, starts data sync and may reconnect the
 * device.
 */
package com.eltavel.fitup.band.home;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.api.ResponseListener;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.band.bean.GetDataByDateResultBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PrefsUtils;

class SyncDataCallback implements ResponseListener {

	final HomeFragment fragment;
	final boolean showProgress;
	final String date;

	SyncDataCallback(HomeFragment fragment, boolean showProgress, String date) {
		this.fragment = fragment;
		this.showProgress = showProgress;
		this.date = date;
	}

	@Override
	public void onDone() {
		Logger.log("HomeFragment", "onStart");
		// The progress dialog appears only for downloads created with showProgress set.
		if (showProgress) {
			((MainActivity) fragment.getHostActivity()).showProgress(fragment
					.getString(R.string.app_sync_data));
		}
	}

	@Override
	public void onSuccess(String responseString) {
		Logger.log("HomeFragment", "response=" + responseString);
		final GetDataByDateResultBean bean = new Gson().fromJson(
				responseString, GetDataByDateResultBean.class);
		// Gson returns null for an empty response, so an empty body falls to the else branch.
		if (bean != null) {
			fragment.processDataByDate(showProgress, bean);
			PrefsUtils.setLastDownloadDate(fragment.getHostActivity()
					.getApplicationContext(), date);
			PrefsUtils.setDownloadFlag(fragment.getHostActivity()
					.getApplicationContext(), true);
		} else {
			// Without showProgress, a null reply does nothing further.
			if (showProgress) {
				((MainActivity) fragment.getHostActivity()).dismissProgress();
				fragment.startDataSync();
				// Reconnection happens only when the auto-connect preference is set.
				if (PrefsUtils.isAutoConnect(fragment.getHostActivity()
						.getApplicationContext()))
					fragment.connectDevice2();
			}
		}
	}

	@Override
	public void onError(String errorMsg) {
		Logger.log("HomeFragment", "onFail");
		if (showProgress) {
			((MainActivity) fragment.getHostActivity()).dismissProgress();
			fragment.startDataSync();
			if (PrefsUtils.isAutoConnect(fragment.getHostActivity()
					.getApplicationContext()))
				fragment.connectDevice2();
		}
	}
}
