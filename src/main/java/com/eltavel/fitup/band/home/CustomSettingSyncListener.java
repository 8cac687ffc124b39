/*
 * Handles the reply to a custom-setting sync. It sets flag five in DeviceSettings and picks the
 * next sync step. On success it copies the device's skin, 24-hour and metric values into the
 * stored settings.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.operate.CustomOprate;

class CustomSettingSyncListener implements ICustomSettingDataListener {

	final HomeFragment fragment;

	CustomSettingSyncListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void OnSettingDataChange(CustomSettingData customSettingData) {
		Logger.log("HomeFragment", customSettingData.toString());
		DeviceSettings.getInstance().setFlagFive(true);
		// If flag four is not yet set the language is synced next; otherwise the refresh timer
		// starts.
		if (!DeviceSettings.getInstance().isFlagFour()) {
			fragment.syncLanguage();
		} else {
			fragment.startRefreshTimer();
		}

		if (customSettingData.getStatus() == CustomOprate.DCStatus.SETTING_SUCCESS) {
			CustomSettingData csd = DeviceSettings.getInstance()
					.getCustomSetting();
			// When no settings are stored yet, the successful values are not kept anywhere.
			if (csd != null) {
				csd.setSkin(customSettingData.getSkin());
				csd.setIs24Hour(customSettingData.is24Hour());
				csd.setMetricSystemValue(customSettingData
						.isMetricSystemValue());
			}
		}
	}
}
