/*
 * Stores the device's reported function-support data in the DeviceSettings singleton, then logs it
 * under the HomeFragment tag.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;

class FunctionSupportListener implements IDeviceFuctionDataListener {

	final HomeFragment fragment;

	FunctionSupportListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFunctionSupportDataChange(FunctionDeviceSupportData data) {
		DeviceSettings.getInstance().setDeviceSupportData(data);
		Logger.log("HomeFragment", "functionDeviceSupportData=" + data.toString());
	}
}
