/*
 * After the device answers a personal-info write, whatever the reported status, sets flag three in
 * DeviceSettings and asks the fragment to refresh the device step count.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.model.enums.EOprateStauts;

class PersonInfoListener implements IPersonInfoDataListener {

	final HomeFragment fragment;

	PersonInfoListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void OnPersoninfoDataChange(EOprateStauts eOprateStauts) {
		Logger.log("HomeFragment", eOprateStauts.toString());
		DeviceSettings.getInstance().setFlagThree(true);
		fragment.refreshDeviceStep();
	}
}
