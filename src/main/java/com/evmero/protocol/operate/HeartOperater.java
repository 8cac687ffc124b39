/*
 * Starts and stops real-time heart-rate detection on the watch and turns each reply into a
 * HeartData for an IHeartDataListener. Replies are decoded only while the shared-preferences flag
 * from VpSpGetUtil says detection is on. Otherwise the data is ignored, though the listener is
 * still stored.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class HeartOperater extends VPOperateAbstarct {

	private static final String TAG = HeartOperater.class.getSimpleName();

	public enum HeartStatus {

		STATE_INIT,

		STATE_HEART_BUSY,

		STATE_HEART_DETECT,

		STATE_HEART_WEAR_ERROR,

		STATE_HEART_NORMAL

	}

	IHeartDataListener responseListener;

	@Override
	public void startDetectHeart(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
		VPLogger.i("心率操作-打开");
		super.send(VPProfile.RATE_CURRENT_READ, mClient, mac, bleWriteResponse);
	}
	
	@Override
	public void stopDetectHeart(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
		VPLogger.i("心率操作-关闭");
		super.send(VPProfile.RATE_CURRENT_CLOSE, mClient, mac, bleWriteResponse);
	}

	@Override
	public void handler(byte[] data, IListener listener) {
		responseListener = (IHeartDataListener) listener;
		// mContext comes from the base class and must be set before replies arrive.
		VpSpGetUtil mSpUtil = VpSpGetUtil.getVpSpVariInstance(mContext);
		if (mSpUtil.isDetectingHeart()) {
			handler(data);
		}
	}

	@Override
	public void handler(byte[] data) {
		super.handler(data);

		HeartData heartData = getHeartData(data);
		responseListener.onDataChange(heartData);
	}

	/**
	 * The status starts as STATE_INIT and stays so unless a rule matches. A busy mark in byte 5
	 * (1, 4 or 5) wins first, so 150 with mark 4 gives busy. Then a value of 1 or 2 means a wear
	 * error, and 30–200 means normal. For example, 72 with mark 0 gives normal, and 20 stays
	 * STATE_INIT.
	 */
	private HeartData getHeartData(byte[] data) {
		HeartData mHeart = new HeartData();

		int[] vlu = VpBleByteUtil.byte2HexToIntArr(data);
		mHeart.setHeartStatus(HeartStatus.STATE_INIT);

		// Short replies fall back to 0 rather than throwing.
		int heartData = vlu.length >= 2 ? vlu[1] : 0;
		mHeart.setData(heartData);

		// 根据手表数据设置心率状态
		int extramark = vlu.length >= 6 ? vlu[5] : 0;

		if (extramark == 1 || extramark == 4 || extramark == 5) {
			mHeart.setHeartStatus(HeartStatus.STATE_HEART_BUSY);
		} else if (heartData == 1 || heartData == 2) {
			mHeart.setHeartStatus(HeartStatus.STATE_HEART_WEAR_ERROR);
		} else if (30 <= heartData && heartData <= 200) {
			mHeart.setHeartStatus(HeartStatus.STATE_HEART_NORMAL);
		}

		return mHeart;
	}

}
