/*
 * Reads the live step count and builds a SportData whose calories and distance are worked out
 * locally instead of being read from the band. The read call sends VPProfile.RATE_CURRENT_SPORT;
 * the two-argument handler stores the listener, and the one-argument handler parses the reply and
 * notifies it. Parsing uses mContext from the superclass to reach the stored person height and the
 * calculation flag.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class SportOperater extends VPOperateAbstarct {

    private ISportDataListener sportDataListener;

    @Override
    public void readSportStep(BluetoothClient mClient, String address,
                              BleWriteResponse mBleWriteResponse) {
        VPLogger.i("计步操作-实时读取");
        super.send(VPProfile.RATE_CURRENT_SPORT, mClient, address, mBleWriteResponse);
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
     * Steps come from the packet; calories and distance are computed from the stored person height.
     */
    private SportData getReturnStep(byte[] value) {
        SportData sportData = new SportData();
        int step = 0;

        String[] arr = VpBleByteUtil.byte2HexToStrArr(value);

        // Steps are taken only when the reply has more than six bytes and byte 5 is zero.
        // Otherwise step stays 0, and calories and distance are still computed for 0 steps.
        if (arr.length > 6 && arr[5].equals("00")) {
            step = getSportByValue(value);
        }

        int height = VpSpGetUtil.getVpSpVariInstance(mContext).getPersonHeight();
        boolean newCalc = VpSpGetUtil.getVpSpVariInstance(mContext).isSupportCalcStepNew();
        double kcal = SportUtil.getKcal(step, height, 3, newCalc);
        double dis = SportUtil.getDistance3(step, height);

        sportData.setStep(step);
        sportData.setKcal(kcal);
        sportData.setDis(dis);
        // calcType records which calorie calculation ran: 1 when the newer step calculation is
        // enabled, 0 otherwise.
        if (newCalc) {
            sportData.setCalcType(1);
        } else {
            sportData.setCalcType(0);
        }
        return sportData;
    }

    private int getSportByValue(byte[] value) {
        int step = 0;
        if (value.length <= 4) {
            step = 0;
        } else {
            String[] arr = VpBleByteUtil.byte2HexToStrArr(value);
            // Bytes 1 to 4 are read big-endian, so 00 00 27 10 gives 10000; an all-FF value counts
            // as 0.
            String hexString = arr[1] + arr[2] + arr[3] + arr[4];
            hexString = hexString.equals("FFFFFFFF") ? "0" : hexString;
            step = Integer.valueOf(hexString, 16);
        }
        return step;
    }
}
