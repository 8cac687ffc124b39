/*
 * Stores the device's social-message support data in DeviceSettings. It registers the
 * application's phone listener when phone support is SUPPORT_OPEN and unregisters it for any other
 * status.
 */
package com.eltavel.fitup.band.home;

import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.EFunctionStatus;

class SocialMsgListener implements ISocialMsgDataListener {

	final HomeFragment fragment;

	SocialMsgListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSocialMsgSupportDataChange(FunctionSocailMsgData data) {
		// Null data is ignored, leaving the stored data and the listener registration as they
		// were.
		if (data == null) {
			return;
		}
		Logger.log("HomeFragment", "functionSocailMsgData=" + data.toString());
		DeviceSettings.getInstance().setSocialMsgData(data);
		if (data.getPhone() != EFunctionStatus.SUPPORT_OPEN) {
			((MyApplication) fragment.getHostActivity().getApplication()).unRegiestPhoneListener();
		}else{
			((MyApplication) fragment.getHostActivity().getApplication()).regiestPhoneListener();
		}
	}
}
