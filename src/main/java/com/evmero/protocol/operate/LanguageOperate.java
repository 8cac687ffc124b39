/*
 * Sends several fixed watch commands (disconnect, clear the incoming-call state, clear watch data,
 * change language) and decodes only the language reply into LanguageData for an
 * ILanguageDataListener. handler(data, listener) stores the listener that handler(data) uses, so
 * it must be called first.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.model.datas.LanguageData;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.profile.VPProfile;

public class LanguageOperate extends VPOperateAbstarct {

	ILanguageDataListener languageDataListener;

	/**
	 * 断开设备连接
	 * 
	 * @param mClient
	 * @param mac
	 * @param bleWriteResponse
	 */
	@Override
	public void disconnectDevice(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
		
		super.send(VPProfile.DISCONNECT_WATCH, mClient, mac, bleWriteResponse);
	}

	/**
	 * 用户接听或者挂断了电话，清除来电记录
	 * 
	 * @param mClient
	 * @param mac
	 * @param bleWriteResponse
	 */
	@Override
	public void offhookOrIdlePhone(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
		
		super.send(VPProfile.MSG_PHONE_CLOSE_CMD, mClient, mac, bleWriteResponse);
	}

	/**
	 * 清除手表数据
	 * 
	 * @param mClient
	 * @param mac
	 * @param bleWriteResponse
	 */
	@Override
	public void clearDeviceData(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
		super.send(getClearBytes(), mClient, mac, bleWriteResponse);
	}

	/**
	 * Java zero-fills new arrays, so only the first two of the 20 bytes are nonzero.
	 */
	private byte[] getClearBytes() {
		byte[] data = new byte[20];
		data[0] = (byte) 0xF1;
		data[1] = (byte) 0x80;
		return data;
	}

	@Override
	public void settingDeviceLanguage(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, ELanguage blanguage) {
		
		// CHINESE is the default, so any enum value other than CHINA or ENGLISH still sends the
		// Chinese command.
		byte[] bLanguage = VPProfile.CHANGE_WATCH_LANGUAGE_ZH;
		switch (blanguage) {
		case CHINA:
			bLanguage = VPProfile.CHANGE_WATCH_LANGUAGE_ZH;
			break;
		case ENGLISH:
			// 暂不支持其他语言
			bLanguage = VPProfile.CHANGE_WATCH_LANGUAGE_EN;
			break;

		default:
			break;
		}
		super.send(bLanguage, mClient, mac, bleWriteResponse);
	}

	@Override
	public void handler(byte[] data, IListener listener) {
		languageDataListener = (ILanguageDataListener) listener;
		handler(data);
	}

	@Override
	public void handler(byte[] data) {
		LanguageData languageData = handlerChangeLanguage(data);
		languageDataListener.onLanguageDataChange(languageData);
	}

	/**
	 * Byte 1 is the result (0 fail, 1 success, else unknown) and byte 2 the language (0 Chinese, 1
	 * English, else UNKONW). A reply under 3 bytes gets only an UNKNOW status, and its language
	 * stays unset.
	 */
	private LanguageData handlerChangeLanguage(byte[] data) {
		LanguageData lanaguageData = new LanguageData();

		if (data.length < 3) {
			lanaguageData.setStauts(EOprateStauts.UNKNOW);
		} else {
			byte operaterStatus = data[1];
			byte bLanguage = data[2];

			if (operaterStatus == 0) {
				lanaguageData.setStauts(EOprateStauts.OPRATE_FAIL);
			} else if (operaterStatus == 1) {
				lanaguageData.setStauts(EOprateStauts.OPRATE_SUCCESS);
			} else {
				lanaguageData.setStauts(EOprateStauts.UNKNOW);
			}

			if (bLanguage == 0) {
				lanaguageData.setLanguage(ELanguage.CHINA);
			} else if (bLanguage == 1) {
				lanaguageData.setLanguage(ELanguage.ENGLISH);
			} else {
				lanaguageData.setLanguage(ELanguage.UNKONW);
			}
		}

		return lanaguageData;
	}
}
