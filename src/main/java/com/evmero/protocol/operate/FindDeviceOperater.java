/*
 * Sends the watch's find-device open, close and read commands through the base class send, and
 * turns each reply into a FindDeviceData whose FDStatus is passed to a listener. handler(data,
 * listener) stores the listener that handler(data) then uses, so the two-argument form must run
 * first.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IFindDeviceDatalistener;
import com.evmero.protocol.model.datas.FindDeviceData;
import com.evmero.protocol.profile.VPProfile;

/*
 	 * 查找手表的模式
	 */
public class FindDeviceOperater extends VPOperateAbstarct {

	public enum FDStatus {
		OPEN_SUCCESS, OPEN_FAIL, CLOSE_SUCCESS, CLOSE_FAIL, READ_SUCCESS, READ_FAIL, UNKONW
	}

	IFindDeviceDatalistener findDeviceDatalistener;

	@Override
	public void settingFindDevice(BluetoothClient mClient, String mac,
			BleWriteResponse bleWriteResponse, boolean isOpen) {
		// The flag picks one of two fixed command arrays, so both open and close go through the
		// same send path.
		if (isOpen) {
			super.send(VPProfile.FIND_WATCH_BY_PHONE_OPEN, mClient, mac,
					bleWriteResponse);
		} else {
			super.send(VPProfile.FIND_WATCH_BY_PHONE_CLOSE, mClient, mac,
					bleWriteResponse);
		}
	}

	@Override
	public void readFindDevice(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
		super.send(VPProfile.FIND_WATCH_BY_PHONE_READ, mClient, mac, bleWriteResponse);
	}

	@Override
	public void handler(byte[] data, IListener listener) {
		// The cast throws if a listener of another type is passed in.
		findDeviceDatalistener = (IFindDeviceDatalistener) listener;
		handler(data);
	}

	@Override
	public void handler(byte[] data) {
		super.handler(data);

		FindDeviceData finddata = new FindDeviceData();
		FDStatus status = getStatus(data);

		finddata.setStatus(status);

		findDeviceDatalistener.onFindDevice(finddata);
	}

	/**
	 * Returns true only when the reply has at least 4 bytes and byte 3 equals 1; a shorter array
	 * yields false.
	 */
	public boolean isOpen(byte[] originData) {
		boolean isopen = false;
		if (originData.length >= 4) {
			if (originData[3] == 1) {
				isopen = true;
			}
		}
		return isopen;
	}

	/**
	 * Byte 2 picks the operation (1 open, 0 close, anything else read) and byte 1 picks the result
	 * (1 success, anything else fail). For example, {x, 1, 0, x} gives CLOSE_SUCCESS. Replies
	 * under 4 bytes give UNKONW, even though only indexes 1 and 2 are read.
	 */
	public FDStatus getStatus(byte[] originData) {
		FDStatus status = FDStatus.UNKONW;

		if (originData.length < 4) {
			status = FDStatus.UNKONW;
		} else {
			byte typeStatus = originData[1];
			byte type = originData[2];
			if (type == 1) {
				if (typeStatus == 1) {
					status = FDStatus.OPEN_SUCCESS;
				} else {
					status = FDStatus.OPEN_FAIL;
				}
			} else if (type == 0) {
				if (typeStatus == 1) {
					status = FDStatus.CLOSE_SUCCESS;
				} else {
					status = FDStatus.CLOSE_FAIL;
				}
			} else {
				if (typeStatus == 1) {
					status = FDStatus.READ_SUCCESS;
				} else {
					status = FDStatus.READ_FAIL;
				}
			}
		}
		return status;
	}

}
