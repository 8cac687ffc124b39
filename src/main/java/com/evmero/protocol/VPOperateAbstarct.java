/*
 * Sends commands to a Bluetooth LE device: each command is a byte array handed to send, which logs
 * it and writes it to one fixed service and characteristic through the given BluetoothClient for
 * the given MAC address. The many operation methods (alarms, heart rate, blood pressure, wrist
 * turn, messages and so on) all take the same client, address and write callback. Their bodies are
 * empty here, so they do nothing unless a subclass overrides them. Incoming bytes go to the two
 * handler overloads, which are also empty. The only state is the Android context stored by
 * setContext.
 */
package com.evmero.protocol;

import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.base.IOperate;
import com.evmero.protocol.listener.data.IAlarm2DataReadListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.model.settings.WomenSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.profile.VPProfileUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.List;

/**
 * The class is abstract but declares no abstract methods of its own, so it cannot be created
 * directly. Any IOperate methods that are not declared here must come from a concrete subclass.
 */
public abstract class VPOperateAbstarct implements IOperate {

	private final static String TAG = VPOperateAbstarct.class.getSimpleName();

	/**
	 * It is protected so subclasses can reach it, and it stays null until setContext runs.
	 */
	protected Context mContext;

	/**
	 * This replaces any earlier context without checking it, so passing null clears it.
	 */
	public void setContext(Context context) {
		this.mContext = context;
	}

	//向设备发送命令
	@Override
	public int send(byte[] valueToWrite, BluetoothClient mClient,String macAddress,BleWriteResponse response) {
		// Only the reference is kept and no copy is made, so the bytes that are logged and the
		// bytes that are written are the same array.
		final byte[] byteValueToWrite = valueToWrite;

		// The action name comes from VPProfileUtil.getAction, given the battery read UUID together
		// with the bytes. The payload is shown in hex through byte2HexForShow.
		BluetoothLog.i("onWrite,action="
				+ VPProfileUtil.getAction(VPProfile.BATTERY_READ_UUID,
						byteValueToWrite) + ",value="
				+ VpBleByteUtil.byte2HexForShow(byteValueToWrite));

		// Every command goes to the same service and characteristic, BATTERY_SERVICE_UUID and
		// BATTERY_CONFIG_UUID, whichever operation built it. Success or failure reaches the caller
		// through response, not through this method.
		mClient.write(macAddress, VPProfile.BATTERY_SERVICE_UUID,
				VPProfile.BATTERY_CONFIG_UUID, byteValueToWrite, response);

		// The return value is always 0, whatever the write outcome, so callers cannot use it to
		// detect failure.
		return 0;

	}

	/**
	 * This is the IOperate entry point for incoming data, and its body is empty. Bytes passed here
	 * are dropped unless a subclass supplies parsing.
	 */
	@Override
	public void handler(byte[] data) {

	};

	/**
	 * This overload also receives a listener, but it is empty as well, so the listener is never
	 * called from here.
	 */
	public void handler(byte[] data, IListener listener) {

	};

	/**
	 * The operation methods from here down share one shape. The client and MAC address pick the
	 * device, response is meant for the write result, and any extra arguments carry the setting.
	 * Each body is empty, so calling one on an object that does not override it sends nothing and
	 * never calls response.
	 */
	public void modifyDeivcePwd(BluetoothClient mClient,String macAddress, BleWriteResponse response,String pwd) {
	}

	/**
	 * The boolean and the DeviceTimeSetting are accepted alongside the password but are ignored by
	 * this empty body.
	 */
	public void confirmDevicePwd(BluetoothClient mClient,String macAddress, BleWriteResponse response,String pwd, boolean b,
			DeviceTimeSetting settings) {
	}

	public void settingAlarm(BluetoothClient mClient,String macAddress, BleWriteResponse response,List<AlarmSetting> listAlarmSettings) {
	}

	public void readAlarm(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void readSportStep(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void readSportStepWithSportmodel(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void startDetectSPO2H(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void stopDetectSPO2H(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void syncPersonInfo(BluetoothClient mClient,String macAddress, BleWriteResponse response,PersonInfoData personInfoData) {
	}

	/**
	 * This is the first of three settingNightTurnWrist overloads. This one takes the on/off flag
	 * with start and end times, the next takes only the flag, and a later one takes a
	 * NightTurnWristSetting. Java picks the overload from the argument types, so each override
	 * must match the exact signature it replaces.
	 */
	public void settingNightTurnWrist(BluetoothClient mClient,String macAddress, BleWriteResponse response,boolean isOpen, TimeData startTime,
			TimeData endTime) {
	}

	public void readNightTurnWrist(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void settingNightTurnWrist(BluetoothClient mClient,String macAddress, BleWriteResponse response,boolean isOpen) {
	}

	public void settingLongSeat(BluetoothClient mClient,String macAddress, BleWriteResponse response,LongSeatSetting longSeatSetting) {
	}

	public void readLongSeat(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void settingHeartWarning(BluetoothClient mClient,String macAddress, BleWriteResponse response,
			HeartWaringSetting heartSettings) {
	}

	public void readHeartWarning(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void startDetectHeart(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void stopDetectHeart(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void settingFindDevice(BluetoothClient mClient,String macAddress, BleWriteResponse response,boolean isOpen) {
	}

	public void readFindDevice(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void startDetectFatigue(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void stopDetectFatigue(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void readDrinkData(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void readCustomSetting(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void changeCustomSetting(BluetoothClient mClient,String macAddress, BleWriteResponse response,CustomSetting cs) {
	}

	public void startSportModel(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void stopSportModel(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void startCamera(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void stopCamera(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	/**
	 * The EBPDetectModel is passed to both start and stop, so an override can use it when building
	 * either command.
	 */
	public void startDetectBP(BluetoothClient mClient,String macAddress, BleWriteResponse response,EBPDetectModel ebpDetectModel) {
	}

	public void stopDetectBP(BluetoothClient mClient,String macAddress, BleWriteResponse response,EBPDetectModel ebpDetectModel) {
	}

	public void settingDetectBP(BluetoothClient mClient,String macAddress, BleWriteResponse response,BpSetting bpSetting) {
	}

	public void readDetectBp(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void readBattery(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void settingDeviceLanguage(BluetoothClient mClient,String macAddress, BleWriteResponse response,ELanguage eLanguage) {
	}

	public void disconnectDevice(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void enterOad(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void settingSocialMsg(BluetoothClient mClient,String macAddress, BleWriteResponse response,FunctionSocailMsgData msgData) {
	}

	public void readSocialMsg(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void settingWomenState(BluetoothClient mClient,String macAddress, BleWriteResponse response,WomenSetting womenSetting) {
	}

	public void readWomenState(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void readCountDownSetting(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void settingCountDownSetting(BluetoothClient mClient,String macAddress, BleWriteResponse response,CountDownSetting countDownSetting) {
	}

	/**
	 * Unlike the other read methods, this one also takes a list of Alarm2Setting and an
	 * IAlarm2DataReadListener, and this empty body ignores both.
	 */
	public void readMultiAlarm(BluetoothClient mClient,String macAddress, BleWriteResponse response,List<Alarm2Setting> listMulAlarmSetting,
			IAlarm2DataReadListener alarmDataListener) {
	}

	public void settingMultiAlarm(BluetoothClient mClient,String macAddress, BleWriteResponse response,Alarm2Setting alarmSetting) {
	}

	public void clearMultiAlarm(BluetoothClient mClient,String macAddress, BleWriteResponse response,Alarm2Setting alarmSetting) {
	}

	public void settingScreenLight(BluetoothClient mClient,String macAddress, BleWriteResponse response,ScreenSetting screenSetting) {
	}

	public void readScreenLight(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void setttingCheckWear(BluetoothClient mClient,String macAddress, BleWriteResponse response,CheckWearSetting checkWearSetting) {
	}

	public void sendSocialMsgContent(BluetoothClient mClient,String macAddress, BleWriteResponse response,ContentSetting contentSetting) {
	}

	public void clearDeviceData(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void offhookOrIdlePhone(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void readSportModelOrigin(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	public void readSportModelState(BluetoothClient mClient,String macAddress, BleWriteResponse response) {
	}

	/**
	 * This takes the same BpSetting type as settingDetectBP.
	 */
	public void cancelAngioAdjust(BluetoothClient mClient,String macAddress, BleWriteResponse response,BpSetting bpSetting) {
	}

	/**
	 * The screen style is a bare int, and this class checks no range on it.
	 */
	public void settingScreenStyle(BluetoothClient mClient,String macAddress, BleWriteResponse response,int screenStyle) {

	}
	 
	public void readScreenStyle(BluetoothClient mClient,String macAddress, BleWriteResponse response) {

	}

	public void settingNightTurnWrist(BluetoothClient mClient,String macAddress, BleWriteResponse response,
			NightTurnWristSetting ntSettings) {

	}

	/**
	 * This is the last overridable stub, and it takes an AllSetSetting bundle.
	 */
	public void settingAllset(BluetoothClient mClient,String macAddress, BleWriteResponse response,AllSetSetting setting) {

	}

}
