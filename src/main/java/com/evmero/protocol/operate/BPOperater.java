/*
 * Drives a blood-pressure measurement: start and stop write a mode-dependent command to the
 * device, and each incoming notification is parsed into a BpData and passed to the listener that
 * came with it. A shared-preferences "detecting BP" flag gates parsing; it is set true while a
 * measurement runs and false once it finishes or the device reports busy. When a reply carries no
 * progress of its own, a single-thread scheduled executor raises progress in steps of 2 up to 100.
 * The executor field is shared by the handler, the timer task and stop, and any old executor is
 * shut down before a new one is made.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBPDetectDataListener;
import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BPOperater extends VPOperateAbstarct {
    /**
     * Set on every handler(value, listener) call and read by handler(value), getFakeProgress and
     * the timer task, so handler(value) alone needs an earlier two-argument call.
     */
    IBPDetectDataListener bpDetectDataListener;

    @Override
    public void startDetectBP(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, EBPDetectModel detectModel) {
        VPLogger.i("血压操作-打开");
        super.send(getStartDetectCmd(detectModel), mClient, mac, bleWriteResponse);
    }

    @Override
    public void stopDetectBP(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, EBPDetectModel detectModel) {
        VPLogger.i("血压操作-关闭");
        // Stops the timer before the close command goes out, so no more generated progress reaches
        // the listener after stopping.
        stopThreadpool();
        super.send(getStopDetectCmd(detectModel), mClient, mac, bleWriteResponse);
    }

    /**
     * Private mode selects READ_BP_PRIVATE; public mode and any other value select READ_BP_NORMAL.
     * A null model throws NullPointerException at the switch.
     */
    private byte[] getStartDetectCmd(EBPDetectModel detectModel) {
        byte[] cmd;
        switch (detectModel) {
            case DETECT_MODEL_PRIVATE:
                cmd = VPProfile.READ_BP_PRIVATE;
                break;
            case DETECT_MODEL_PUBLIC:
                cmd = VPProfile.READ_BP_NORMAL;
                break;
            default:
                cmd = VPProfile.READ_BP_NORMAL;
                break;
        }
        return cmd;
    }

    /**
     * Same mapping as the start command, but with the CLOSE_ commands.
     */
    private byte[] getStopDetectCmd(EBPDetectModel detectModel) {
        byte[] cmd;
        switch (detectModel) {
            case DETECT_MODEL_PRIVATE:
                cmd = VPProfile.CLOSE_BP_PRIVATE;
                break;
            case DETECT_MODEL_PUBLIC:
                cmd = VPProfile.CLOSE_BP_NORMAL;
                break;
            default:
                cmd = VPProfile.CLOSE_BP_NORMAL;
                break;
        }
        return cmd;
    }

    @Override
    public void handler(byte[] value, IListener listener) {
        bpDetectDataListener = (IBPDetectDataListener) listener;
        // When the flag is false, the notification is not parsed; the only effect is stopping any
        // running timer.
        if (VpSpGetUtil.getVpSpVariInstance(mContext).isDetectingBp()) {
            handler(value);
        } else {
            VPLogger.i("结束测量");
            stopThreadpool();
        }
    }

    @Override
    public void handler(byte[] value) {
        BpData bpData = getBpData(value);
        // Progress from the device is used only when there are more than 6 bytes and byte 5 is 1,
        // the same test getBpData uses for haveProgress.
        if ((value.length > 6)) {
            if ((value[5] == 1)) {
                VPLogger.i("返回真实进度");
                bpDetectDataListener.onDataChange(bpData);
                // With real progress, the flag follows it: for example 40 keeps the flag true, and
                // 100 or more clears it.
                if (bpData.getProgress() >= 100) {
                    VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectBp(false);
                } else {
                    VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectBp(true);

                }
            } else {
                VPLogger.i("返回假进度");
                getFakeProgress(bpData);
            }
        } else {
            getFakeProgress(bpData);
        }
        // Runs after either branch, so a busy state clears the flag even if getFakeProgress has
        // just set it true.
        if (bpData.getStatus() == BPDetectStatus.STATE_BP_BUSY) {
            VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectBp(false);
        }

    }


    /**
     * 血压进度传假进度
     */
    private void getFakeProgress(BpData bpData) {
        stopThreadpool();
        scheduledThreadPool = Executors.newSingleThreadScheduledExecutor();
        // When both pressures are 0 there is no result yet, so progress is animated; any non-zero
        // pressure counts as a finished result and is reported at once as 100.
        if (bpData.getHighPressure() == 0 && bpData.getLowPressure() == 0) {
            scheduledThreadPool.scheduleAtFixedRate(new RefreshProgress(bpData, bpDetectDataListener), 0, 1100, TimeUnit.MILLISECONDS);
            VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectBp(true);
        } else {
            VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectBp(false);
            bpData.setProgress(100);
            bpDetectDataListener.onDataChange(bpData);
            stopThreadpool();
        }
    }

    /**
     * Holds its own counter, starting at 0, but changes the shared BpData in place on each run.
     */
    class RefreshProgress implements Runnable {
        private int progrss;
        private BpData bpData;
        private IBPDetectDataListener pBbpDetectDataListener;

        public RefreshProgress(BpData bpData, IBPDetectDataListener pBbpDetectDataListener) {
            this.bpData = bpData;
            this.pBbpDetectDataListener = pBbpDetectDataListener;
        }

        @Override
        public void run() {
            // The first run comes with no delay and gives 2. The 50th run gives 100, about 49 ×
            // 1.1 s ≈ 54 s after the start.
            progrss += 2;
            VPLogger.i("返回假进度：" + progrss);
            bpData.setProgress(progrss);
            pBbpDetectDataListener.onDataChange(bpData);
            if (progrss >= 100) {
                // Clears the flag and shuts down the executor held in the field; shutdown also
                // cancels the periodic repeats.
                if (scheduledThreadPool != null) {
                    VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectBp(false);
                    stopThreadpool();
                }
            }
        }
    }


    /**
     * Holds at most one executor at a time; getFakeProgress replaces it only after shutting down
     * the old one.
     */
    ScheduledExecutorService scheduledThreadPool;

    private void stopThreadpool() {
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            scheduledThreadPool.shutdown();
        }
    }

    private BpData getBpData(byte[] value) {
        BpData bpData = new BpData();
        // Replies shorter than 6 bytes return a default BpData with no fields set.
        if (value.length >= 6) {
            int[] realData = VpBleByteUtil.byte2HexToIntArr(value);
            int highPressure = realData[1];
            int lowPressure = realData[2];
            int progrss = realData[3];
            int state = realData[4];
            if (value.length > 6) {
                if (realData[5] == 1) {
                    //有进度
                    bpData.setHaveProgress(true);
                } else {
                    bpData.setHaveProgress(false);
                }
            }
            bpData.setHighPressure(highPressure);
            bpData.setLowPressure(lowPressure);
            bpData.setProgress(progrss);
            // State codes 1, 2, 4 and 5 are treated as busy; every other code, including 0 and 3,
            // counts as normal.
            if (state == 0x01 || state == 0x02 || state == 0x04 || state == 0x05) {
                bpData.setStatus(BPDetectStatus.STATE_BP_BUSY);
            } else {
                bpData.setStatus(BPDetectStatus.STATE_BP_NORMAL);
            }

        }
        return bpData;
    }

    public enum BPDetectStatus {
        STATE_BP_BUSY, STATE_BP_NORMAL;
    }


}
