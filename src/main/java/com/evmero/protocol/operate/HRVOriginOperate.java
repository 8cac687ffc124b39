/*
 * Reads per-day HRV raw data from the watch, one day at a time, and reports it through an
 * IHRVOriginDataListener. readHrvDataBySetting stores the client, MAC, write response and day
 * settings, arms a 35-second timeout and writes the request. Each 20-byte reply is parsed,
 * progress is reported, and when the packet counters show the day is done, or the timeout fires,
 * the next day is requested from position 1 or completion is reported. readNextDay reuses the
 * stored connection fields. ORIGIN_DATA_DAY is static, so its value is shared by every instance.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * HRV 原始数据协议
 * <p>
 * 注意： 有读取超时的判断，超过定时时间，则直接进行下一日的读取
 * 
 */
public class HRVOriginOperate extends VPOperateAbstarct {

	/**
	 * Count of days the watch holds, overwritten from the setting on every read request; it drives
	 * both the progress split and when the day loop stops.
	 */
	private static int ORIGIN_DATA_DAY = 3;

	private boolean isOnlyReadOneDay = false;

	String mac;
	BluetoothClient mClient;
	BleWriteResponse bleWriteResponse;
	IHRVOriginDataListener hrvOriginDataListener;

	private final byte ORIGINAL_NULL = 0x00;
	private float progress = 0.0f;

	public HRVOriginOperate() {
	}

	/**
	 * Called first by the caller and again by readNextDay for each later day. Starting the timer
	 * before sending means a reply that never arrives still advances the loop.
	 */
	public void readHrvDataBySetting(BluetoothClient mClient, String mac,
			BleWriteResponse bleWriteResponse, ReadOriginSetting originSetting) {
		this.mClient = mClient;
		this.mac = mac;
		progress = 0.0f;
		this.bleWriteResponse = bleWriteResponse;
		int day = originSetting.getDay();
		isOnlyReadOneDay = originSetting.isReadOneDay();
		ORIGIN_DATA_DAY = originSetting.getWatchday();
		VPLogger.i("HRV数据读取处理，ORIGIN_DATA_DAY:"
				+ ORIGIN_DATA_DAY);

		clearOriginData(day);

		byte[] b = getOriginOprateCmd(originSetting);
		VPLogger.i("读取HRV数据：" + VpBleByteUtil.byte2HexForShow(b));
		super.send(b, mClient, mac, bleWriteResponse);
	}

	private void clearOriginData(int day) {
		createTime(day);
	}

	/**
	 * The position is written as two bytes from loUint16 and hiUint16, and the day contributes a
	 * single byte.
	 */
	public byte[] getOriginOprateCmd(ReadOriginSetting originSetting) {
		return new byte[] { (byte) 0xD9,
				
		VpBleByteUtil.loUint16((short) originSetting.getPosition()),
				VpBleByteUtil.hiUint16((short) originSetting.getPosition()),
				VpBleByteUtil.loUint16((short) originSetting.getDay()) };
	}

	/**
	 * 单日读取超时判断
	 */
	Timer mTimer;
	final int MAX_ONE_DAY_READING_TIME = 35000;

	/**
	 * Cancelling the old Timer keeps only one timeout pending, so a finished day cannot fire a
	 * stale timeout later.
	 */
	private void createTime(int day) {
		// 关闭原来的
		if (mTimer != null) {
			mTimer.cancel();
		}
		// 生成新的
		mTimer = new Timer();
		mTimer.schedule(new StopReadTask(day),
				MAX_ONE_DAY_READING_TIME);
		VPLogger.i("数据读取处理，添加" + day + "天的超时判断");
	}

	class StopReadTask extends TimerTask {
		int day;

		public StopReadTask(int day) {
			this.day = day;
		}

		/**
		 * Runs on the Timer's own thread, so the next request or completion callback can come from
		 * that thread, not the Bluetooth callback thread.
		 */
		@Override
		public void run() {
			VPLogger.e("5分钟原始[HRV]数据,执行超时判断");
			currentDayReadOver(day);
		}
	}

	@Override
	public void handler(byte[] data, IListener listener) {
		hrvOriginDataListener = (IHRVOriginDataListener) listener;
		handler(data);
	}

	@Override
	public void handler(byte[] data) {
		super.handler(data);

		// The parser reads indexes up to 19, so shorter replies are dropped without advancing the
		// day or touching the timer.
		if (data.length < 20) {
			VPLogger.e("原始数据长度有误");
			return;
		}

		int[] datas = VpBleByteUtil.byte2HexToIntArr(data);
		int curDay = datas[5];
		HRVOriginData hrvOriginData = handSpo2hOriginalData(data);
		int packNumAll = hrvOriginData.getAllCurrentPackNumber();
		int packNumCurrent = hrvOriginData.getCurrentPackNumber();

		progress = getProgress(curDay, packNumCurrent, packNumAll);
		hrvOriginDataListener.onReadOriginProgressDetail(curDay,
				hrvOriginData.getDate(), packNumAll, packNumCurrent);
		// An exact 1.0 is left for completeRead, so the listener gets the final full progress only
		// once.
		if (progress != 1.0f) {
			hrvOriginDataListener.onReadOriginProgress(progress);
		}

		if (hrvOriginData.getmTime() != null) {
			hrvOriginDataListener.onHRVOriginListener(hrvOriginData);
		}

		judgeCurrentDayReadOver(data, curDay);
	}

	/**
	 * In one-day mode the progress is current/total packets. Otherwise each day gets a share of
	 * 1/ORIGIN_DATA_DAY. With 3 days, day index 1 and packet 5 of 10, that is 1/3 × 0.5 + 1/3 × 1
	 * = 0.5. A zero count counts as a full day share. The float parameter forces float division.
	 */
	private float getProgress(int index, float originPackageNumber, int allPackage) {
		float progress = 1f;

		if (isOnlyReadOneDay) {
			if (allPackage == 0 || originPackageNumber == 0) {
				progress = 1f;
			} else {
				progress = originPackageNumber / allPackage;
			}
		} else {
			float dayRate = 1f / ORIGIN_DATA_DAY;
			if (allPackage == 0 || originPackageNumber == 0) {
				progress = dayRate;
			} else {
				progress = dayRate * (originPackageNumber / allPackage);
			}
			progress = progress + dayRate * index;
		}

		VPLogger.i("originPackageNumber=" + originPackageNumber + ",allPackage="
				+ allPackage + ",progress=" + progress);
		return progress;
	}

	private void cancleTimer(int day) {
		VPLogger.i("数据读取处理，取消" + day + "天的超时判断");
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	/**
	 * Bytes 1–2 hold the total packet count and bytes 3–4 the current one. The day ends when they
	 * match, or when either count is zero.
	 */
	private void judgeCurrentDayReadOver(byte[] bytes, int day) {
		if (bytes[1] == bytes[3] && bytes[2] == bytes[4]) {
			currentDayReadOver(day);
			VPLogger.i("5分钟原始[HRV]数据," + bytes[5] + "天，正常读取结束");
		} else if ((bytes[3] == bytes[4] && bytes[3] == ORIGINAL_NULL)
				|| (bytes[1] == bytes[2] && bytes[1] == ORIGINAL_NULL)) {
			currentDayReadOver(day);
			VPLogger.i("5分钟原始[HRV]数据," + bytes[5]
					+ "天，为空读取结束||只有一包读取结束");
		}
	}

	private void currentDayReadOver(int day) {
		cancleTimer(day);
		VPLogger.i("5分钟原始[HRV]数据," + day + "天，读取结束");
		nextStep(day + 1);
	}

	/**
	 * Day indexes run from 0 to ORIGIN_DATA_DAY − 1. With 3 days, finishing day 2 calls
	 * nextStep(3), which completes the read.
	 */
	private void nextStep(int day) {
		if (day <= ORIGIN_DATA_DAY - 1 && !isOnlyReadOneDay) {
			readNextDay(day);
		} else {
			completeRead();
		}
	}

	private void readNextDay(int day) {
		readHrvDataBySetting(mClient, mac, bleWriteResponse,
				new ReadOriginSetting(day, 1, isOnlyReadOneDay, ORIGIN_DATA_DAY));
	}

	private void completeRead() {
		VPLogger.i("5分钟原始[HRV]数据,全部正常读取结束");
		if (hrvOriginDataListener != null) {
			hrvOriginDataListener.onReadOriginProgress(1.0f);
			hrvOriginDataListener.onReadOriginComplete();
		}
	}

	/**
	 * Each packet count joins the hex text of the higher byte before the lower one and parses it
	 * base 16. Ten values come from bytes 9–18, and byte 19 is kept as the tail. The date is the
	 * day offset by −index, with hour and minute from bytes 6 and 7.
	 */
	private HRVOriginData handSpo2hOriginalData(byte[] data) {
		int[] datas = VpBleByteUtil.byte2HexToIntArr(data);
		String[] datasStr = VpBleByteUtil.byte2HexToStrArr(data);

		int allPackNumber = Integer.valueOf(datasStr[2] + datasStr[1], 16).intValue();
		int currentPackNumber = Integer.valueOf(datasStr[4] + datasStr[3], 16).intValue();
		int index = datas[5];
		int hour = datas[6];
		int minute = datas[7];
		int reserved = datas[8];

		int[] vlu = new int[10];
		for (int i = 0; i < vlu.length; i++) {
			vlu[i] = datas[i + 9];
		}
		String valueArr = VpBleByteUtil.intArrtoString(vlu);
		int tail = datas[19];

		String sdate = DateUtil.getoffetday(-index);
		TimeData mTime = DateUtil.getDateBean(sdate);
		mTime.setHour(hour);
		mTime.setMinute(minute);

		HRVOriginData hrvOriginData = new HRVOriginData(sdate, mTime,
				currentPackNumber, allPackNumber, valueArr, reserved, tail);

		return hrvOriginData;
	}

}
