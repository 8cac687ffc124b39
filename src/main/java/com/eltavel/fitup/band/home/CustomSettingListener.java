/*
 * Stores custom settings reported by the device in DeviceSettings. It then registers or
 * unregisters the application's find-phone listener to match the reported find-phone status.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSettingData;

class CustomSettingListener implements ICustomSettingDataListener {

	final HomeFragment fragment;

	CustomSettingListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void OnSettingDataChange(CustomSettingData data) {
		// Null data is ignored, leaving the stored settings and the listener registration
		// unchanged.
		if (data == null) {
			return;
		}
		Logger.log("HomeFragment", "customSettingData" + data.toString());
		DeviceSettings.getInstance().setCustomSetting(data);
		// Only SUPPORT_OPEN registers the listener; every other status unregisters it.
		if (data.getFindPhoneUi() != EFunctionStatus.SUPPORT_OPEN) {
			((MyApplication) fragment.getHostActivity().getApplication()).unRegisterFindPhoneListener();
		} else {
			((MyApplication) fragment.getHostActivity().getApplication()).registerFindPhoneListener();
		}
	}
}
