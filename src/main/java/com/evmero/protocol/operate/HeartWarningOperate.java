/*
 * Writes the heart-rate alarm limits and on/off flag to the watch, reads them back, and decodes
 * replies into HeartWaringData for an IHeartWaringDataListener. Reply layout: bytes 1 and 2 are
 * the high and low limits, byte 3 the result, byte 4 the operation, byte 5 the on flag.
 * handler(data, listener) stores the listener used by handler(data).
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.model.datas.HeartWaringData;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 心率报警管理类
 */
public class HeartWarningOperate extends VPOperateAbstarct {

	public enum HWStatus {
		OPEN_SUCCESS, OPEN_FAIL, CLOSE_SUCCESS, CLOSE_FAIL, READ_SUCCESS, READ_FAIL, UNSUPPORT, UNKONW
	}

	IHeartWaringDataListener heartWaringDataListener;

	@Override
	public void settingHeartWarning(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse,
			HeartWaringSetting heartWaringSetting) {
		VPLogger.i("心率报警，写入命令="
				+ VpBleByteUtil.byte2HexForShow(getHeartWaringCmd(heartWaringSetting)));
		// The command is built twice, once for the log and once for the send; both builds give the
		// same bytes for the same setting.
		super.send(getHeartWaringCmd(heartWaringSetting), mClient, mac, bleWriteResponse);
	}

	@Override
	public void readHeartWarning(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
		super.send(VPProfile.HEART_WARING_READ, mClient, mac, bleWriteResponse);
	}

	@Override
	public void handler(byte[] data, IListener listener) {
		heartWaringDataListener = (IHeartWaringDataListener) listener;
		handler(data);
	}

	@Override
	public void handler(byte[] data) {
		super.handler(data);

		HeartWaringData heartWaringData = getHeartWaringData(data);
		heartWaringDataListener.onHeartWaringDataChange(heartWaringData);
	}

	private HeartWaringData getHeartWaringData(byte[] data) {
		HeartWaringData heartWaringData = new HeartWaringData();

		// Replies under 6 bytes carry only UNKONW; limits and the open flag keep the
		// HeartWaringData defaults.
		if (data.length < 6) {
			heartWaringData.setStatus(HWStatus.UNKONW);
		} else {
			int[] vlu = VpBleByteUtil.byte2HexToIntArr(data);
			int heartHigh = vlu[1];
			int heartLow = vlu[2];

			heartWaringData.setStatus(getStatus(data));
			heartWaringData.setOpen(getOpenStatus(data[5]));
			heartWaringData.setHeartHigh(heartHigh);
			heartWaringData.setHeartLow(heartLow);
		}

		return heartWaringData;
	}

	/**
	 * Any byte other than 1 yields false.
	 */
	private boolean getOpenStatus(byte bOpen) {
		boolean isOpen = false;
		if (bOpen == 0) {
			isOpen = false;
		} else if (bOpen == 1) {
			isOpen = true;
		}
		return isOpen;
	}

	/**
	 * A result byte of 0x10 means unsupported, checked before the operation, so any operation byte
	 * with 0x10 gives UNSUPPORT. Otherwise the operation (1 open, 0 close, 2 read) and the result
	 * (1 success, 0 fail) choose the status. For example, type 2 with status 1 gives READ_SUCCESS,
	 * and unlisted pairs give UNKONW.
	 */
	private HWStatus getStatus(byte[] data) {
		HWStatus status = HWStatus.UNKONW;

		byte bStatus = data[3];
		byte bType = data[4];
		if (bStatus == 0x10) {
			status = HWStatus.UNSUPPORT;
		} else if (bType == 1 && bStatus == 1) {
			status = HWStatus.OPEN_SUCCESS;
		} else if (bType == 1 && bStatus == 0) {
			status = HWStatus.OPEN_FAIL;
		} else if (bType == 0 && bStatus == 1) {
			status = HWStatus.CLOSE_SUCCESS;
		} else if (bType == 0 && bStatus == 0) {
			status = HWStatus.CLOSE_FAIL;
		} else if (bType == 2 && bStatus == 1) {
			status = HWStatus.READ_SUCCESS;
		} else if (bType == 2 && bStatus == 0) {
			status = HWStatus.READ_FAIL;
		} else {
			status = HWStatus.UNKONW;
		}

		return status;
	}

	/**
	 * Each limit fills one byte, element 3 of the array from VpBleByteUtil.intToBytes, and the
	 * last byte is 1 or 0 for the open flag.
	 */
	private byte[] getHeartWaringCmd(HeartWaringSetting heartWaringSetting) {
		byte[] cmd = new byte[4];
		cmd[0] = (byte) 0xAC;
		cmd[1] = VpBleByteUtil.intToBytes(heartWaringSetting.getHeartHigh())[3];
		cmd[2] = VpBleByteUtil.intToBytes(heartWaringSetting.getHeartLow())[3];
		if (heartWaringSetting.isOpen()) {
			cmd[3] = 0x01;
		} else {
			cmd[3] = 0x00;
		}
		return cmd;
	}

}
