/*
 * Builds the 0xA1 password command for the device and decodes the device's reply into a PwdData
 * that is handed to an IPwdDataListener. modifyDeivcePwd encodes the decimal password with
 * pwdTrans and writes it through the base class send. Replies arrive through the two handler
 * overloads. The one taking a listener stores it in a field first, so later calls to handler(data)
 * alone keep notifying that same listener. getPwdData reads the status code and a set of device
 * capability flags from a reply of at least 20 bytes.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 密码操作
 */
public class PwdModifyOperater extends VPOperateAbstarct {
	/**
	 * Set only by handler(byte[], IListener) and kept across calls; while it is null, replies are
	 * still decoded but delivered to no one.
	 */
	IPwdDataListener pwdModifyOnDataChangeListener;


	@Override
	public void modifyDeivcePwd(BluetoothClient mClient, String uuid_service, BleWriteResponse mBleWriteResponse, String pwd) {
		VPLogger.i("密码操作-修改");
		super.send(pwdTrans(pwd), mClient,uuid_service, mBleWriteResponse);
	}
	
	/**
	 * The frame is 13 bytes: byte 0 is the 0xA1 command, bytes 1 and 2 carry two bytes of the
	 * converted password, byte 3 is fixed at 1, and bytes 4 to 12 stay zero from array creation.
	 * The password must be a decimal string: Integer.parseInt throws NumberFormatException on null
	 * or non-digit input before anything is sent.
	 */
	public byte[] pwdTrans(String pwd) {
		int ipwd = Integer.parseInt(pwd,10);
		byte[] bpwd = VpBleByteUtil.intToBytes(ipwd);
		byte[] data = new byte[13];
		data[0] = (byte) 0xA1;
		// Only indices 3 and 2 of the converted int are copied, so any part of the number held in
		// indices 0 and 1 is not sent.
		data[1] = bpwd[3];
		data[2] = bpwd[2];
		data[3] = 1;
		return data;
	}

	@Override
	public void handler(byte[] data, IListener iListener) {
		// The cast throws ClassCastException unless the listener is an IPwdDataListener; storing
		// it before delegating is what lets handler(data) below notify it.
		pwdModifyOnDataChangeListener = (IPwdDataListener) iListener;
		handler(data);
	}

	@Override
	public void handler(byte[] data) {
		super.handler(data);
		PwdData pwdData = getPwdData(data);
		if (pwdModifyOnDataChangeListener != null) {
			pwdModifyOnDataChangeListener.onPwdDataChange(pwdData);
		}
	}

	private PwdData getPwdData(byte[] data) {
		String[] tmpDataArr = VpBleByteUtil.byte2HexToStrArr(data);
		String number = "";// 指令编号
		int deviceNumber = 0;
		String deviceVersion = "";
		String deviceTestVersion = "";
		EPwdStatus status = EPwdStatus.READ_FAIL;
		PwdData pwdData=new PwdData();
		// A reply shorter than 20 bytes gets only an UNKNOW status and every other PwdData field
		// keeps its default; no index is read in that case, which keeps the reads up to data[19]
		// in bounds.
		if(data.length<20){
			VPLogger.i("睡眠数据长度有误");
			pwdData.setmStatus(EPwdStatus.UNKNOW);
		}else {
			number = tmpDataArr[1] + tmpDataArr[2];
			number = VpBleByteUtil.hexStrToInt(number)+""; 
			// Bytes 4 and 5 are joined as hex text and parsed base 16; for example, entries "01"
			// and "2C" give "012C", which is 300.
			deviceNumber = Integer.valueOf(tmpDataArr[4] + tmpDataArr[5], 16);// 设备编号
			pwdData.setDeviceNumber(deviceNumber);
			// The version is bytes 6 to 8 as hex text joined with dots; the test version appends
			// byte 9 as a fourth part.
			deviceVersion = tmpDataArr[6] + "." + tmpDataArr[7] + "." + tmpDataArr[8];
			pwdData.setDeviceVersion(deviceVersion);
			deviceTestVersion = tmpDataArr[6] + "." + tmpDataArr[7] + "." + tmpDataArr[8] + "." + tmpDataArr[9];
			pwdData.setDeviceTestVersion(deviceTestVersion);
			// Flags are read from the raw signed bytes, not the hex strings; a drink flag other
			// than 0 or 1 leaves the PwdData default untouched.
			int drinkFlag=data[10];
			int nightTurnFlag=data[11];//夜间抬腕
			int findPhoneFlag=data[18];//查找手机功能
			int wearDetectFlag=data[19];//佩戴检测
			if(drinkFlag==0){
				pwdData.setHaveDrinkData(false);
			}else if(drinkFlag==1){
				pwdData.setHaveDrinkData(true);
			}
			
			// Night raise-wrist uses 0 for closed and 2 for unsupported, the reverse of the
			// find-phone and wear-detect codes below; any other value sets nothing.
			if(nightTurnFlag==0){
				pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_CLOSE);
			}else if(nightTurnFlag==1){
				pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_OPEN);
			}else if(nightTurnFlag==2){
				pwdData.setOpenNightTurnWriste(EFunctionStatus.UNSUPPORT);
			}
			
			
			// Any value outside 0 to 2 falls back to UNSUPPORT, here and for wear detection.
			if(findPhoneFlag==0){//0不支持  
				pwdData.setFindPhoneFunction(EFunctionStatus.UNSUPPORT);
			}else if(findPhoneFlag==1){//1代表支持打开
				pwdData.setFindPhoneFunction(EFunctionStatus.SUPPORT_OPEN);
			}else if(findPhoneFlag==2){//2支持关闭
				pwdData.setFindPhoneFunction(EFunctionStatus.SUPPORT_CLOSE);
			}else{
				pwdData.setFindPhoneFunction(EFunctionStatus.UNSUPPORT);
			}
			
			if(wearDetectFlag==0){//0不支持  
				pwdData.setWearDetectFunction(EFunctionStatus.UNSUPPORT);
			}else if(wearDetectFlag==1){//1代表支持打开
				pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_OPEN);
			}else if(wearDetectFlag==2){//2支持关闭
				pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_CLOSE);
			}else{
				pwdData.setWearDetectFunction(EFunctionStatus.UNSUPPORT);
			}
			
			
			
			// Byte 3 pairs a failure and a success code per operation: 0/1 for check, 2/3 for
			// setting, 4/5 for read, plus 6 for check with time. For example, a reply whose byte 3
			// is 5 yields READ_SUCCESS, and 7 yields UNKNOW.
			int flag3 = data[3];
			if (flag3 == 1) {
				// 密码正确
				status = EPwdStatus.CHECK_SUCCESS;
				pwdData.setmStatus(status);
			} else if (flag3 == 0) {
				// 密码错误
				status = EPwdStatus.CHECK_FAIL;
				pwdData.setmStatus(status);
			} else if (flag3 == 3) {
				// 修改密码成功
				status = EPwdStatus.SETTING_SUCCESS;
				pwdData.setmStatus(status);
			} else if (flag3 == 2) {
				// 修改密码失败
				status = EPwdStatus.SETTING_FAIL;
				pwdData.setmStatus(status);
			} else if (flag3 == 5) {
				// 查询密码成功
				status = EPwdStatus.READ_SUCCESS;
				pwdData.setmStatus(status);
			} else if (flag3 == 4) {
				// 查询密码失败
				status = EPwdStatus.READ_FAIL;
				pwdData.setmStatus(status);
			} else if (flag3 == 6) {
				status = EPwdStatus.CHECK_AND_TIME_SUCCESS;
				pwdData.setmStatus(status);
			}else{
				status=EPwdStatus.UNKNOW;
				pwdData.setmStatus(status);
			}
		}
		return pwdData;
	}

}
