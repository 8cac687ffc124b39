/*
 * Requests live sport-mode step data with VPProfile.RATE_CURRENT_SPORT_MODEL and decodes the reply
 * into steps, distance and calories for an ISportDataListener. The read call only sends the
 * command; parsing happens when a reply reaches the two-argument handler, which stores the
 * listener that the one-argument handler then notifies.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class SportModelStepOperater extends VPOperateAbstarct {

    private ISportDataListener sportDataListener;

    @Override
    public void readSportStepWithSportmodel(BluetoothClient mClient, String address,
                                            BleWriteResponse mBleWriteResponse) {
        VPLogger.i("计步操作-实时读取,运动模式功能");
        super.send(VPProfile.RATE_CURRENT_SPORT_MODEL, mClient, address, mBleWriteResponse);
    }

    @Override
    public void handler(byte[] value, IListener listener) {
        sportDataListener = (ISportDataListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        SportData sportData = getReturnStep(value);
        sportDataListener.onSportDataChange(sportData);
    }


    /**
     * Steps, distance and calories are little-endian 4-byte fields starting at byte 2.
     */
    private SportData getReturnStep(byte[] valueByte) {
        // Replies under 20 bytes give a SportData with nothing set. calcType 2 marks values read
        // straight from the packet, unlike the 0 or 1 that SportOperater sets when it computes
        // them.
        SportData sportData = new SportData();
        if (valueByte.length >= 20) {
            String[] arr = VpBleByteUtil.byte2HexToStrArr(valueByte);
            int step = getStepByValue(arr);
            double dis = getDisByValue(arr);
            double kcal = getKcalByValue(arr);
            sportData.setStep(step);
            sportData.setDis(dis);
            sportData.setKcal(kcal);
            sportData.setCalcType(2);
        }
        return sportData;
    }

    public int getStepByValue(String[] arr) {
        int step = hexStrToInt(arr[5] + arr[4] + arr[3] + arr[2]);
        return step;
    }

    public double getDisByValue(String[] arr) {
        // The raw count is divided by 1000, so 1500 becomes 1.5, then passed to
        // SportUtil.getPositionDouble with 3.
        double distance = (double) (hexStrToInt(arr[9] + arr[8] + arr[7] + arr[6])) / 1000.d;
        distance = SportUtil.getPositionDouble(distance, 3);
        return distance;
    }

    public double getKcalByValue(String[] arr) {
        int dyn = hexStrToInt(arr[13] + arr[12] + arr[11] + arr[10]);
        double kcal = (double) (dyn);
        // A raw 235 becomes 23.5 before SportUtil.getPositionDouble with 1.
        kcal = kcal / 10.0;
        kcal = SportUtil.getPositionDouble(kcal, 1);
        return kcal;
    }


    private int hexStrToInt(String hexStr) {
        // Integer.valueOf with radix 16 accepts only values up to 7FFFFFFF, so the all-FF marker
        // is mapped to 0 instead of throwing NumberFormatException; any other value with the top
        // bit set still throws.
        hexStr = hexStr.equals("FFFFFFFF") ? "0" : hexStr;
        return Integer.valueOf(hexStr, 16);
    }
}
