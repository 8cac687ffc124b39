/*
 * Robolectric tests of VPOperateManager over the test BluetoothClient. In that client, putDevice
 * makes a band visible, getWritten lists the commands the manager wrote to it, and putNotification
 * delivers a band reply. The @Before method connects once and checks the connection events. Each
 * test then calls one manager method, checks the heads of the commands written, feeds replies and
 * checks what the listeners received. Every listener adds to the one events list, so the
 * assertions see both what was delivered and in what order, across listener types.
 */
package com.evmero.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.datas.BatteryData;
import com.eltavel.fitup.JobTestSupport;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.operate.CustomOprate;
import com.evmero.protocol.util.DateUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.model.BleGattProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the SDK the way the app does: the BLE stand-in plays the band, the test puts its replies.
 */
@RunWith(RobolectricTestRunner.class)
public class VPOperateManagerTest {
    private static final String MAC = "D0:1F:22:33:44:55";
    /**
     * Ignores every write result code, so only parsed replies and progress calls reach events.
     */
    private static final IBleWriteResponse WRITE = code -> { };

    private VPOperateManager manager;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void connect() throws Exception {
        JobTestSupport.freshApp();
        // Registers the band's address with name B1 and signal -50 so the connect below can find
        // it.
        BluetoothClient.putDevice(MAC, "B1", -50);
        manager = VPOperateManager.getMangerInstance(RuntimeEnvironment.getApplication());
        manager.registerConnectStatusListener(MAC, new IABleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                events.add("status " + status);
            }
        });
        manager.connectDevice(MAC, new IConnectResponse() {
            @Override
            public void connectState(int code, BleGattProfile profile, boolean isOadModel) {
                events.add("connect " + code);
            }
        }, new INotifyResponse() {
            @Override
            public void notifyState(int state) {
                events.add("notify " + state);
            }
        });
        // The connect must raise the status callback, then the connect callback, then the notify
        // callback, in that order. Clearing afterwards makes each test count its events from zero.
        assertEquals("[status 16, connect 0, notify 0]", events.toString());
        events.clear();
    }

    /**
     * Reads each written command's first byte as unsigned, so 0xa1 becomes 161 and the lists
     * compare against decimal strings.
     */
    private List<Integer> writtenHeads() {
        List<Integer> heads = new ArrayList<>();
        for (byte[] value : BluetoothClient.getWritten(MAC)) {
            heads.add(value[0] & 0xff);
        }
        return heads;
    }

    @Test
    public void passwordConfirmReadsFunctionsSocialAndCustomSettings() {
        manager.confirmDevicePwd(WRITE, (IPwdDataListener) events::add, (IDeviceFuctionDataListener) events::add,
                (ISocialMsgDataListener) events::add, (ICustomSettingDataListener) events::add, "1234", true);
        byte[] confirm = BluetoothClient.getWritten(MAC).get(0);
        assertEquals(0xa1, confirm[0] & 0xff);
        // The password 1234 = 0x04d2 goes low byte first, so byte 1 is 0xd2 and byte 2 is 0x04.
        assertEquals(1234, (confirm[1] & 0xff) | (confirm[2] & 0xff) << 8);
        // Byte 11 is 1 for this call, which passes true as its last argument.
        assertEquals(1, confirm[11]);

        // status 1 = check success, device number 0x0102, version 01.02.03
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0xa1, 0x04, 0xd2, 1, 1, 2, 1, 2, 3, 4, 0, 1));
        PwdData pwdData = (PwdData) events.get(0);
        assertEquals(EPwdStatus.CHECK_SUCCESS, pwdData.getmStatus());
        // The two bytes 1, 2 that follow the status read high byte first, giving 1 * 256 + 2 =
        // 258.
        assertEquals(258, pwdData.getDeviceNumber());
        assertEquals("01.02.03", pwdData.getDeviceVersion());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, pwdData.isOpenNightTurnWriste());
        // A passed check makes the manager follow the confirm (161 = 0xa1) with reads of functions
        // (167 = 0xa7), social messages (173 = 0xad) and custom settings (184 = 0xb8). These are
        // the heads of the three replies fed next.
        assertEquals("[161, 167, 173, 184]", writtenHeads().toString());

        // functions: bp (bit 3) and women (bit 21); 60 message bytes, 20 name bytes, 3 days
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0xa7, 0x08, 0x00, 0x20, 60, 20, 3, 0, 1));
        FunctionDeviceSupportData functions = (FunctionDeviceSupportData) events.get(1);
        // 0x08 in the first flag byte is bit 3, and 0x20 in the third is bit 16 + 5 = 21. Camera's
        // bit is clear, so it reads UNSUPPORT.
        assertEquals(EFunctionStatus.SUPPORT, functions.getBp());
        assertEquals(EFunctionStatus.SUPPORT, functions.getWomen());
        assertEquals(EFunctionStatus.UNSUPPORT, functions.getCamera());
        assertEquals(60, functions.getAllMsgLength());
        assertEquals(3, functions.getWathcDay());

        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0xad, 1, 1, 2, 0));
        FunctionSocailMsgData social = (FunctionSocailMsgData) events.get(2);
        assertEquals(EFunctionStatus.SUPPORT_OPEN, social.getPhone());

        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0xb8, 1, 2, 1, 2, 1, 0, 1));
        CustomSettingData custom = (CustomSettingData) events.get(3);
        assertEquals(CustomOprate.DCStatus.READ_SUCCESS, custom.getStatus());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, custom.getMetricSystem());
        assertEquals(false, custom.is24Hour());
        assertEquals(true, custom.isOpenAutoHeartDetect());
        assertEquals(EFunctionStatus.UNSUPPORT, custom.getAutoBpDetect());
        // Exactly four events, one per listener, with nothing repeated after the custom settings
        // reply.
        assertEquals(4, events.size());
    }

    @Test
    public void wrongPasswordStopsTheSessionReads() {
        // This overload takes no custom settings listener.
        manager.confirmDevicePwd(WRITE, (IPwdDataListener) events::add, (IDeviceFuctionDataListener) events::add,
                (ISocialMsgDataListener) events::add, "0000", false);
        // A full-length reply whose status is 0 gives CHECK_FAIL.
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0xa1, 0, 0, 0));
        assertEquals(EPwdStatus.CHECK_FAIL, ((PwdData) events.get(0)).getmStatus());
        // a reply under 20 bytes carries only the status
        BluetoothClient.putNotification(MAC, new byte[]{(byte) 0xa1, 0, 0, 1});
        assertEquals(EPwdStatus.UNKNOW, ((PwdData) events.get(1)).getmStatus());
        // Neither reply starts the follow-up reads: only the confirm command was written.
        assertEquals("[161]", writtenHeads().toString());
    }

    @Test
    public void batteryLevelAndShortBatteryReply() {
        manager.readBattery(WRITE, (IBatteryDataListener) events::add);
        assertEquals("[168]", writtenHeads().toString());
        // A five-byte reply puts the level in byte 4, which is 3. A three-byte reply still reaches
        // the listener, with level 0.
        BluetoothClient.putNotification(MAC, new byte[]{(byte) 0xa8, 1, 0, 0, 3});
        BluetoothClient.putNotification(MAC, new byte[]{(byte) 0xa8, 1, 0});
        assertEquals(3, ((BatteryData) events.get(0)).getBatteryLevel());
        assertEquals(0, ((BatteryData) events.get(1)).getBatteryLevel());
    }

    @Test
    public void oneDayOfOriginDataReachesTheListener() {
        manager.readOriginDataFromDay(WRITE, new IOriginDataListener() {
            @Override
            public void onOringinFiveMinuteDataChange(OriginData originData) {
                events.add(originData);
            }

            @Override
            public void onOringinHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                events.add(originHalfHourData);
            }

            @Override
            public void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage) {
            }

            @Override
            public void onReadOriginProgress(float progress) {
            }

            @Override
            public void onReadOriginComplete() {
                events.add("complete");
            }
        }, 0, 1, 1);
        byte[] command = BluetoothClient.getWritten(MAC).get(0);
        assertEquals(0xd1, command[0] & 0xff);
        assertEquals(0, command[3]);

        // today % 28 + 1 never equals a day of month from 1 to 31. Below 28 it gives today + 1,
        // and 28 to 31 give 1 to 4, so the first packet always carries another day.
        int today = DateUtil.getDateBean(DateUtil.getToday()).getDay();
        // a packet whose day byte is not today's is counted but not delivered
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0xd1, 1, 0, 2, 0, 0, 0, today % 28 + 1, 0, 0, 0x01, 0x2c, 0, 5, 72));
        // last packet: 00:00, 300 steps, 5 minutes of sport, rate 72
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0xd1, 2, 0, 2, 0, 0, 0, today, 0, 0, 0x01, 0x2c, 0, 5, 72));

        // Only packet 2 of 2 is delivered: first as a five-minute record, then in the half-hour
        // summary, then the completion. Its bytes 0x01, 0x2c read high byte first give 300 steps.
        OriginData origin = (OriginData) events.get(0);
        assertEquals(DateUtil.getToday(), origin.getDate());
        assertEquals(300, origin.getStepValue());
        assertEquals(72, origin.getRateValue());
        OriginHalfHourData halfHour = (OriginHalfHourData) events.get(1);
        // One half-hour summary, holding the single five-minute record's 300 steps.
        assertEquals(1, halfHour.getHalfHourSportDatas().size());
        assertEquals(300, halfHour.getHalfHourSportDatas().get(0).getStepValue());
        assertEquals("complete", events.get(2));
        assertEquals(3, events.size());
    }

    @Test
    public void oneNightOfSleepReachesTheListenerAndShortPacketsAreDropped() {
        manager.readSleepDataFromDay(WRITE, new ISleepDataListener() {
            @Override
            public void onSleepDataChange(SleepData sleepData) {
                events.add(sleepData);
            }

            @Override
            public void onSleepProgress(float progress) {
            }

            @Override
            public void onSleepProgressDetail(String day, int packageNumber) {
                events.add("packet " + packageNumber);
            }

            @Override
            public void onReadSleepComplete() {
                events.add("complete");
            }
        }, 0, 1);
        // 224 is the sleep read head 0xe0.
        assertEquals("[224]", writtenHeads().toString());

        TimeData yesterday = DateUtil.getDateBean(DateUtil.getYesterday());
        TimeData today = DateUtil.getDateBean(DateUtil.getToday());
        // one segment: down yesterday 23:00, up today 07:00, 96 curve points, quality 3, no wakes
        byte[] segment = new byte[96];
        int[] head = {0, yesterday.getMonth(), yesterday.getDay(), 23, 0, today.getMonth(), today.getDay(), 7, 0, 96, 40, 3};
        for (int i = 0; i < head.length; i++) {
            segment[i] = (byte) head[i];
        }
        for (int i = 12; i < 43; i++) {
            segment[i] = 0x55;
        }
        segment[43] = 96;

        // A four-byte reply is dropped: it adds neither a progress call nor data.
        BluetoothClient.putNotification(MAC, new byte[]{(byte) 0xe0, 5, 1, 0});
        assertEquals(0, events.size());
        // The 96-byte segment goes out in six packets of 16 bytes placed from byte 4, numbered 5
        // down to 0.
        for (int packet = 0; packet < 6; packet++) {
            byte[] value = JobTestSupport.packet(0xe0, 5 - packet, 1, 0);
            System.arraycopy(segment, packet * 16, value, 4, 16);
            BluetoothClient.putNotification(MAC, value);
        }

        // Indexes 0 to 5 are the six progress calls, one per packet. The parsed night follows at
        // index 6 and the completion at 7.
        SleepData sleep = (SleepData) events.get(6);
        assertEquals(3, sleep.getSleepQulity());
        assertEquals(0, sleep.getWakeCount());
        assertEquals(yesterday.getDateForDb() + " 23:00", sleep.getSleepDown().getDateAndClockForDb());
        assertEquals(today.getDateForDb() + " 07:00", sleep.getSleepUp().getDateAndClockForDb());
        // A night is filed under the day it ends, today, not the day it began.
        assertEquals(DateUtil.getToday(), sleep.getDate());
        assertEquals(96, sleep.getSleepLine().length());
        assertEquals("complete", events.get(7));
    }

    @Test
    public void alarmListIsSavedWhenTheLastPacketArrives() {
        manager.readAlarm2(WRITE, (IAlarm2DataListListener) events::add);
        byte[] read = BluetoothClient.getWritten(MAC).get(0);
        assertEquals(0xb9, read[0] & 0xff);
        assertEquals(2, read[1]);

        // packet 1 of 2: alarm 1 at 07:30, on, weekdays; packet 2: alarm 2 at 21:05, off, once
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0xb9, 1, 1, 2, 2, 1, 7, 30, 1, 0x7c, 0, 0, 0, 0, 0, 0, 0, 0, 0x12, 0x34));
        // Packet 1 of 2 is only kept: nothing reaches the listener until packet 2 arrives.
        assertEquals(0, events.size());
        BluetoothClient.putNotification(MAC, JobTestSupport.packet(0xb9, 1, 2, 2, 2, 2, 21, 5, 0, 0, 0, 0xea, 0x07, 12, 24, 0, 0, 0, 0x12, 0x34));
        // a short reply is unknown and not passed on
        BluetoothClient.putNotification(MAC, new byte[]{(byte) 0xb9, 1, 2});

        assertEquals(1, events.size());
        AlarmData2 alarmData = (AlarmData2) events.get(0);
        assertEquals(EMultiAlarmOprate.READ_SUCCESS_SAVE, alarmData.getOprate());
        assertEquals(2, alarmData.getAlarm2SettingList().size());
        // The manager keeps the list too, so getAlarm2List returns both alarms after the read.
        assertEquals(2, manager.getAlarm2List().size());
        boolean seen = false;
        for (com.evmero.protocol.model.settings.Alarm2Setting alarm : alarmData.getAlarm2SettingList()) {
            if (alarm.getAlarmId() == 2) {
                seen = true;
                assertEquals(21, alarm.getAlarmHour());
                // The one-time date comes from the second packet's year bytes 0xea, 0x07, read low
                // byte first as 0x07ea, followed by its month and day bytes.
                assertEquals("2026-12-24", alarm.getUnRepeatDate());
                assertEquals(false, alarm.isOpen());
            }
        }
        assertTrue(seen);
    }
}
