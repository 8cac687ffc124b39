/*
 * Drives a Bluetooth LE band through one shared client. Each public command first records which
 * operater object and caller listener should handle replies with a given head byte, then asks that
 * operater to build and write the command. All replies arrive through the single notification
 * opened in connectDevice and pass to dispatch, which looks up the route by the packet's first
 * byte and hands the bytes on. The expected call order is scan, connectDevice, wait for a
 * successful notifyState, then confirmDevicePwd. The route table, the connected mac and the active
 * notification are state shared by every command of the one instance.
 */
package com.evmero.protocol;

import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAlarm2DataReadListener;
import com.evmero.protocol.listener.data.IAllHealthDataListener;
import com.evmero.protocol.listener.data.IBPDetectDataListener;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.listener.data.IFindPhonelistener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.listener.oad.OnFindOadDeviceListener;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.OadSetting;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.model.settings.ReadSleepSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.model.settings.WomenSetting;
import com.evmero.protocol.operate.BPModelOprate;
import com.evmero.protocol.operate.BPOperater;
import com.evmero.protocol.operate.BatteryOperater;
import com.evmero.protocol.operate.CameraOperater;
import com.evmero.protocol.operate.CheckWearOprate;
import com.evmero.protocol.operate.CountDownOprate;
import com.evmero.protocol.operate.CustomOprate;
import com.evmero.protocol.operate.FatigueOperater;
import com.evmero.protocol.operate.HeartOperater;
import com.evmero.protocol.operate.HeartWarningOperate;
import com.evmero.protocol.operate.LanguageOperate;
import com.evmero.protocol.operate.LongSeatOperater;
import com.evmero.protocol.operate.MultiAlarmOprate;
import com.evmero.protocol.operate.NightTurnWristOperate;
import com.evmero.protocol.operate.OadFindDeviceOprate;
import com.evmero.protocol.operate.OadUpDateCheckOprate;
import com.evmero.protocol.operate.OriginOperate;
import com.evmero.protocol.operate.PersonInfoOperater;
import com.evmero.protocol.operate.PwdComfirmOperater;
import com.evmero.protocol.operate.PwdModifyOperater;
import com.evmero.protocol.operate.ScreenLightOperater;
import com.evmero.protocol.operate.ScreenStyleOperate;
import com.evmero.protocol.operate.SleepOperate;
import com.evmero.protocol.operate.SocialMsgOperater;
import com.evmero.protocol.operate.SportModelOriginOprate;
import com.evmero.protocol.operate.SportModelSportOperater;
import com.evmero.protocol.operate.SportModelStepOperater;
import com.evmero.protocol.operate.SportOperater;
import com.evmero.protocol.operate.WomenOperater;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.MultiAlarmSp;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 手环操作入口：每个命令交给对应的操作类拼装并写入手环，手环通知的数据按命令头交给发出该命令的操作类解析，
 * 再回调给调用者的监听。
 */
public class VPOperateManager {
    /**
     * The application context, set once by getMangerInstance. The preference helpers, the alarm
     * store and the per-call operaters all read it, so it is null until the first
     * getMangerInstance call.
     */
    public static Context mContext;
    /**
     * Volatile so that the double-checked creation in getMangerInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile VPOperateManager mVPOperateManager;

    /**
     * The one Bluetooth client used for every scan, connect, notify and write made by this class
     * and handed to its operaters.
     */
    private final BluetoothClient mClient;
    /**
     * Address of the last successful connection. Until connectDevice succeeds it keeps its initial
     * value. Every command, the alarm id search and the local alarm store use it as their target.
     */
    private String mac = "";
    /**
     * Maps an address to its advertised name. It is filled while scanning and read at connect time
     * to save the name, so a device connected without being scanned is saved with a null name.
     */
    private final Map<String, String> deviceNames = new HashMap<>();
    /**
     * Maps each caller listener to the library wrapper made for it, so that unregister can hand
     * the library back the very same wrapper object.
     */
    private final Map<IABleConnectStatusListener, BleConnectStatusListener> statusListeners = new HashMap<>();
    /** 命令头 -> 解析回复的操作类和监听 */
    private final Map<Byte, Route> routes = new HashMap<>();
    /** 最近一次打开成功的通知；同一手环再次连接时之前打开的通知不再分发，每条通知只处理一次 */
    private BleNotifyResponse notifying;

    /**
     * The operaters are created once and reused for the life of the singleton. Any state an
     * operater keeps between writing a command and parsing its replies therefore persists across
     * calls.
     */
    private final PwdComfirmOperater pwdComfirmOperater = new PwdComfirmOperater();
    private final PwdModifyOperater pwdModifyOperater = new PwdModifyOperater();
    private final PersonInfoOperater personInfoOperater = new PersonInfoOperater();
    private final LanguageOperate languageOperate = new LanguageOperate();
    private final BatteryOperater batteryOperater = new BatteryOperater();
    private final SocialMsgOperater socialMsgOperater = new SocialMsgOperater();
    private final HeartOperater heartOperater = new HeartOperater();
    private final BPOperater bpOperater = new BPOperater();
    private final BPModelOprate bpModelOprate = new BPModelOprate();
    private final FatigueOperater fatigueOperater = new FatigueOperater();
    private final SportOperater sportOperater = new SportOperater();
    private final SportModelStepOperater sportModelStepOperater = new SportModelStepOperater();
    private final SportModelSportOperater sportModelSportOperater = new SportModelSportOperater();
    private final SleepOperate sleepOperate = new SleepOperate();
    private final OriginOperate originOperate = new OriginOperate();
    private final HeartWarningOperate heartWarningOperate = new HeartWarningOperate();
    private final LongSeatOperater longSeatOperater = new LongSeatOperater();
    private final NightTurnWristOperate nightTurnWristOperate = new NightTurnWristOperate();
    private final ScreenLightOperater screenLightOperater = new ScreenLightOperater();
    private final ScreenStyleOperate screenStyleOperate = new ScreenStyleOperate();
    private final WomenOperater womenOperater = new WomenOperater();
    private final CountDownOprate countDownOprate = new CountDownOprate();
    private final CheckWearOprate checkWearOprate = new CheckWearOprate();
    private final CameraOperater cameraOperater = new CameraOperater();
    private final CustomOprate customOprate = new CustomOprate();
    private final MultiAlarmOprate multiAlarmOprate = new MultiAlarmOprate();

    /**
     * Private, so only getMangerInstance builds it, and it always receives the application
     * context.
     */
    private VPOperateManager(Context context) {
        mClient = new BluetoothClient(context);
        // Every long-lived operater needs the context before its first command.
        // SportModelOriginOprate and the OAD operaters are not in this array because they are
        // created per call and get their context there.
        VPOperateAbstarct[] operaters = {pwdComfirmOperater, pwdModifyOperater, personInfoOperater, languageOperate,
                batteryOperater, socialMsgOperater, heartOperater, bpOperater, bpModelOprate, fatigueOperater,
                sportOperater, sportModelStepOperater, sportModelSportOperater, sleepOperate, originOperate,
                heartWarningOperate, longSeatOperater, nightTurnWristOperate, screenLightOperater, screenStyleOperate,
                womenOperater, countDownOprate, checkWearOprate, cameraOperater, customOprate, multiAlarmOprate};
        for (VPOperateAbstarct operater : operaters) {
            operater.setContext(context);
        }
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument. Keeping the application context means an Activity passed in is not held by the
     * singleton.
     */
    public static VPOperateManager getMangerInstance(Context context) {
        if (mVPOperateManager == null) {
            synchronized (VPOperateManager.class) {
                if (mVPOperateManager == null) {
                    // Assigned before the constructor runs, because code reached from the
                    // constructor and the operaters read the static context.
                    mContext = context.getApplicationContext();
                    mVPOperateManager = new VPOperateManager(mContext);
                }
            }
        }
        return mVPOperateManager;
    }

    /**
     * Pairs the operater that parses a reply with the caller's listener. The operater is null for
     * the heads that dispatch handles itself.
     */
    private static class Route {
        final VPOperateAbstarct operater;
        final IListener listener;

        Route(VPOperateAbstarct operater, IListener listener) {
            this.operater = operater;
            this.listener = listener;
        }
    }

    /**
     * 记下命令头对应的操作类和监听，手环后续通知（包括手环主动上报）都交给它们
     */
    private void route(byte head, VPOperateAbstarct operater, IListener listener) {
        // The routes map is locked both here and in dispatch, so a lookup never sees the map part
        // way through an update. A later command with the same head replaces the earlier route, so
        // only the newest listener hears replies for that head.
        synchronized (routes) {
            routes.put(head, new Route(operater, listener));
        }
    }

    /**
     * Adapts the caller's write callback to the library type. A null response is allowed and the
     * result is then dropped; internal follow-up writes rely on this by passing wrap(null).
     */
    private BleWriteResponse wrap(final IBleWriteResponse response) {
        return new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (response != null) {
                    response.onResponse(code);
                }
            }
        };
    }

    /**
     * 手环通知的数据按第0字节的命令头分发
     */
    private void dispatch(byte[] value) {
        VPLogger.i("onNotify,value=" + VpBleByteUtil.byte2HexForShow(value));
        // A null or empty packet carries no head byte and is ignored.
        if (value == null || value.length == 0) {
            return;
        }
        Route route;
        synchronized (routes) {
            // The head byte is autoboxed; route boxed its keys the same way, so equal bytes find
            // the same entry.
            route = routes.get(value[0]);
        }
        // A reply whose head was never routed is logged and dropped. This covers clearDeviceData,
        // offhookOrIdlePhone, enterOad and sendSocialMsgContent, which register no route of their
        // own.
        if (route == null) {
            VPLogger.e("no operater for head " + VpBleByteUtil.byte2HexForShow(new byte[]{value[0]}));
            return;
        }
        // These heads need handlers with other signatures or have no operater, so they are matched
        // before the generic path. Each cast holds because the method that routed the head
        // registered a listener of that type.
        if (value[0] == VPProfile.HEAD_SLEEP) {
            sleepOperate.handler(value, (ISleepDataListener) route.listener);
        } else if (value[0] == VPProfile.HEAD_ORIGIN) {
            originOperate.handler(value, (IOriginDataListener) route.listener);
        } else if (value[0] == VPProfile.HEAD_MULTI_ALARM) {
            // The alarm parser also receives the connected mac and the context, so it can work
            // against the alarms stored locally for this band.
            multiAlarmOprate.handler(mac, mContext, (IAlarm2DataListListener) route.listener, value);
        } else if (value[0] == VPProfile.HEAD_DEVICE_FUNCTION) {
            // This head is routed with a null operater, so it must be matched here and never reach
            // the generic branch.
            handlerDeviceFunction(value, (IDeviceFuctionDataListener) route.listener);
        } else if (value[0] == VPProfile.HEAD_FIND_PHONE) {
            // The find-phone listener may have been set to null to cancel; the route stays, but
            // nothing is called.
            if (route.listener != null) {
                ((IFindPhonelistener) route.listener).findPhone();
            }
        } else {
            // Generic path: the routed operater parses the packet and calls the listener itself.
            route.operater.handler(value, route.listener);
        }
    }

    public void startScanDevice(final SearchResponse response) {
        // Every callback is forwarded to the caller unchanged, so the response must not be null.
        // The wrapper only adds the name recording that connectDevice later reads.
        mClient.search(new SearchResponse() {
            @Override
            public void onSearchStarted() {
                response.onSearchStarted();
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // Scanning the same address again overwrites its stored name.
                deviceNames.put(device.getAddress(), device.getName());
                response.onDeviceFounded(device);
            }

            @Override
            public void onSearchStopped() {
                response.onSearchStopped();
            }

            @Override
            public void onSearchCanceled() {
                response.onSearchCanceled();
            }
        });
    }

    public void stopScanDevice() {
        mClient.stopSearch();
    }

    /**
     * 连接，成功后打开通知；通知打开后由调用者发起密码验证
     */
    public void connectDevice(final String mac, final IConnectResponse connectResponse, final INotifyResponse notifyResponse) {
        // On failure the caller hears the code and no notification is opened. On success the mac
        // is stored before the notification is opened, so later commands target this band.
        mClient.connect(mac, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                if (code != 0) {
                    connectResponse.connectState(code, profile, false);
                    return;
                }
                // This assignment is what makes every later command, and the alarm store, address
                // this band.
                VPOperateManager.this.mac = mac;
                VpSpSaveUtil.getVpSpVariInstance(mContext).saveDeviceBaseInfo(mac, deviceNames.get(mac), false);
                // The caller is told about a successful connection before the notification is
                // open. Commands should therefore wait until notifyState reports code 0, or their
                // replies have nowhere to arrive.
                connectResponse.connectState(code, profile, false);
                // All replies from the band arrive on this one characteristic and are sent to
                // dispatch.
                mClient.notify(mac, VPProfile.BATTERY_SERVICE_UUID, VPProfile.BATTERY_READ_UUID, new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        // Each connect creates a new response object. Only the object whose open
                        // succeeded most recently passes its packets on, so an older notification
                        // on the same band stays silent.
                        if (notifying == this) {
                            dispatch(value);
                        }
                    }

                    @Override
                    public void onResponse(int code) {
                        // Only a successful open becomes the active one; a failed open leaves the
                        // previous one active. The caller hears the code either way.
                        if (code == 0) {
                            notifying = this;
                        }
                        notifyResponse.notifyState(code);
                    }
                });
            }
        });
    }

    public void registerConnectStatusListener(String mac, final IABleConnectStatusListener listener) {
        // The wrapper forwards status changes unchanged and is kept so the same object can be
        // unregistered later.
        BleConnectStatusListener statusListener = new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                listener.onConnectStatusChanged(mac, status);
            }
        };
        // Registering the same caller listener again replaces its map entry with the new wrapper.
        statusListeners.put(listener, statusListener);
        mClient.registerConnectStatusListener(mac, statusListener);
    }

    public void unregisterConnectStatusListener(String mac, IABleConnectStatusListener listener) {
        // Removes the wrapper from the map and passes it back to the library for the given mac.
        mClient.unregisterConnectStatusListener(mac, statusListeners.remove(listener));
    }

    public void disconnectWatch(IBleWriteResponse response) {
        // The disconnect command is written and the link is dropped right after, without waiting
        // for the write result. The locally stored session preferences are cleared last.
        languageOperate.disconnectDevice(mClient, mac, wrap(response));
        mClient.disconnect(mac);
        VpSpSaveUtil.getVpSpVariInstance(mContext).clearSomeSp();
    }

    public void confirmDevicePwd(IBleWriteResponse response, IPwdDataListener pwdDataListener,
                                 IDeviceFuctionDataListener deviceFuctionDataListener,
                                 ISocialMsgDataListener socialMsgDataListener,
                                 ICustomSettingDataListener customSettingDataListener, String pwd, boolean is24Hour) {
        // The password is stored as soon as it is sent, before the band says whether it is right.
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDevicePwd(pwd);
        // Route first, then write, so the band's reply finds PwdConfirmListener and the follow-up
        // reads can start.
        route(VPProfile.HEAD_PWD, pwdComfirmOperater, new PwdConfirmListener(pwdDataListener, deviceFuctionDataListener,
                socialMsgDataListener, customSettingDataListener));
        pwdComfirmOperater.confirmDevicePwd(mClient, mac, wrap(response), pwd, is24Hour, null);
    }

    public void confirmDevicePwd(IBleWriteResponse response, IPwdDataListener pwdDataListener,
                                 IDeviceFuctionDataListener deviceFuctionDataListener,
                                 ISocialMsgDataListener socialMsgDataListener, String pwd, boolean is24Hour) {
        // Passes a null custom-setting listener, so after a successful check the custom settings
        // are not read.
        confirmDevicePwd(response, pwdDataListener, deviceFuctionDataListener, socialMsgDataListener, null, pwd, is24Hour);
    }

    /**
     * 密码验证通过后依次读取功能支持、消息提醒开关和个性化设置
     */
    private class PwdConfirmListener implements IPwdDataListener {
        private final IPwdDataListener pwdDataListener;
        private final IDeviceFuctionDataListener deviceFuctionDataListener;
        private final ISocialMsgDataListener socialMsgDataListener;
        private final ICustomSettingDataListener customSettingDataListener;

        PwdConfirmListener(IPwdDataListener pwdDataListener, IDeviceFuctionDataListener deviceFuctionDataListener,
                           ISocialMsgDataListener socialMsgDataListener, ICustomSettingDataListener customSettingDataListener) {
            this.pwdDataListener = pwdDataListener;
            this.deviceFuctionDataListener = deviceFuctionDataListener;
            this.socialMsgDataListener = socialMsgDataListener;
            this.customSettingDataListener = customSettingDataListener;
        }

        @Override
        public void onPwdDataChange(PwdData pwdData) {
            // The caller always hears the result first, success or not. The follow-up reads run
            // only for CHECK_SUCCESS and CHECK_AND_TIME_SUCCESS.
            pwdDataListener.onPwdDataChange(pwdData);
            if (pwdData.getmStatus() != EPwdStatus.CHECK_SUCCESS && pwdData.getmStatus() != EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                return;
            }
            // Each route is registered before its read is written, so the reply cannot arrive
            // unrouted. The function reply is parsed by handlerDeviceFunction, which is why the
            // operater is null.
            route(VPProfile.HEAD_DEVICE_FUNCTION, null, deviceFuctionDataListener);
            // batteryOperater only sends this raw command here; its reply is routed away from it,
            // to handlerDeviceFunction.
            batteryOperater.send(VPProfile.DEVICE_FUNCTION_READ, mClient, mac, wrap(null));
            // Replaces any earlier social-message route, so the listener given to the password
            // check also receives later social-message replies until another command routes that
            // head.
            route(VPProfile.HEAD_SOCIAL_MSG, socialMsgOperater, socialMsgDataListener);
            socialMsgOperater.readSocialMsg(mClient, mac, wrap(null));
            // The custom-setting read only happens when a listener was supplied; otherwise no
            // route exists and any such reply would be dropped.
            if (customSettingDataListener != null) {
                route(VPProfile.HEAD_CUSTOM_SETTING, customOprate, customSettingDataListener);
                customOprate.readCustomSetting(mClient, mac, wrap(null));
            }
        }
    }

    /**
     * 功能支持回复：[1-3]各功能是否支持（按FunctionDeviceSupportData字段顺序的位，[1]的最低位起），
     * [4]消息总长度 [5]联系人长度 [6]数据天数 [7]运动模式天数 [8]屏幕样式数
     */
    private void handlerDeviceFunction(byte[] value, IDeviceFuctionDataListener listener) {
        // Nine bytes are needed: the head, three flag bytes and five counts. A shorter packet is
        // logged and dropped without calling the listener or saving anything.
        if (value.length < 9) {
            VPLogger.e("功能支持数据长度有误");
            return;
        }
        // The three flag bytes form a 24-bit mask with byte 1 lowest. For example, byte 1 = 0x05,
        // byte 2 = 0x00 and byte 3 = 0x80 give 0x800005. Bits 0 and 2 are set, so alarm2 and
        // beathFunction become SUPPORT; bit 23 lies beyond the 22 flags read and is ignored.
        int bits = (value[1] & 0xff) | (value[2] & 0xff) << 8 | (value[3] & 0xff) << 16;
        EFunctionStatus[] status = new EFunctionStatus[22];
        for (int i = 0; i < status.length; i++) {
            // Bit i of the mask decides status[i]: 1 gives SUPPORT and 0 gives UNSUPPORT.
            status[i] = (bits >> i & 1) == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT;
        }
        FunctionDeviceSupportData data = new FunctionDeviceSupportData();
        data.setAlarm2(status[0]);
        data.setAngioAdjuster(status[1]);
        data.setBeathFunction(status[2]);
        data.setBp(status[3]);
        data.setCamera(status[4]);
        data.setCountDown(status[5]);
        data.setDrink(status[6]);
        data.setFatigue(status[7]);
        data.setHeartDetect(status[8]);
        data.setHeartWaring(status[9]);
        data.setHidFuction(status[10]);
        data.setHrvFunction(status[11]);
        data.setLongseat(status[12]);
        data.setNewCalcSport(status[13]);
        data.setNightTurnSetting(status[14]);
        data.setScreenLight(status[15]);
        data.setScreenStyleFunction(status[16]);
        data.setSpo2H(status[17]);
        data.setSpo2HAdjuster(status[18]);
        data.setSportModel(status[19]);
        data.setWeChatSport(status[20]);
        data.setWomen(status[21]);
        // The counts are read as unsigned bytes, so each ranges from 0 to 255.
        data.setAllMsgLength(value[4] & 0xff);
        data.setContactMsgLength(value[5] & 0xff);
        data.setWathcDay(value[6] & 0xff);
        data.setSportmodelday(value[7] & 0xff);
        data.setScreenstyle(value[8] & 0xff);
        // The data is saved before the listener is called, so the stored support flags are current
        // when the caller reacts. With a null listener the data is still saved.
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDeviceFuctionA7(data);
        if (listener != null) {
            listener.onFunctionSupportDataChange(data);
        }
    }

    public void modifyDevicePwd(IBleWriteResponse response, final IPwdDataListener listener, final String pwd) {
        // The wrapper stores the new password only when the band reports SETTING_SUCCESS, and
        // passes every result on. It replaces the HEAD_PWD route, so later password replies go
        // here rather than to the confirm chain.
        route(VPProfile.HEAD_PWD, pwdModifyOperater, new IPwdDataListener() {
            @Override
            public void onPwdDataChange(PwdData pwdData) {
                if (pwdData.getmStatus() == EPwdStatus.SETTING_SUCCESS) {
                    VpSpSaveUtil.getVpSpVariInstance(mContext).saveDevicePwd(pwd);
                }
                listener.onPwdDataChange(pwdData);
            }
        });
        // Written after the route is in place, so the band's reply reaches the wrapper.
        pwdModifyOperater.modifyDeivcePwd(mClient, mac, wrap(response), pwd);
    }

    public void syncPersonInfo(IBleWriteResponse response, IPersonInfoDataListener listener, PersonInfoData personInfoData) {
        // Only the height is kept locally; the full data is sent to the band.
        VpSpSaveUtil.getVpSpVariInstance(mContext).savePersonInfo(personInfoData.getHeight());
        route(VPProfile.HEAD_PERSON_INFO, personInfoOperater, listener);
        personInfoOperater.syncPersonInfo(mClient, mac, wrap(response), personInfoData);
    }

    public void settingDeviceLanguage(IBleWriteResponse response, ILanguageDataListener listener, ELanguage language) {
        // The route key is the first byte of CHANGE_WATCH_LANGUAGE_ZH, and it is used whichever
        // language is being set.
        route(VPProfile.CHANGE_WATCH_LANGUAGE_ZH[0], languageOperate, listener);
        languageOperate.settingDeviceLanguage(mClient, mac, wrap(response), language);
    }

    public void clearDeviceData(IBleWriteResponse response) {
        // No route is registered, so a reply to this command is not delivered to any listener.
        languageOperate.clearDeviceData(mClient, mac, wrap(response));
    }

    public void offhookOrIdlePhone(IBleWriteResponse response) {
        languageOperate.offhookOrIdlePhone(mClient, mac, wrap(response));
    }

    public void readBattery(IBleWriteResponse response, IBatteryDataListener listener) {
        route(VPProfile.READ_BATTERY[0], batteryOperater, listener);
        // Routed under the first byte of READ_BATTERY, so battery replies go to batteryOperater
        // even though the same object also sends the device-function read.
        batteryOperater.readBattery(mClient, mac, wrap(response));
    }

    public void enterOad(IBleWriteResponse response) {
        batteryOperater.enterOad(mClient, mac, wrap(response));
    }

    public void settingSocialMsg(IBleWriteResponse response, ISocialMsgDataListener listener, FunctionSocailMsgData data) {
        // Shares HEAD_SOCIAL_MSG with the read made after the password check, so this listener
        // takes over that head.
        route(VPProfile.HEAD_SOCIAL_MSG, socialMsgOperater, listener);
        socialMsgOperater.settingSocialMsg(mClient, mac, wrap(response), data);
    }

    public void sendSocialMsgContent(IBleWriteResponse response, ContentSetting setting) {
        socialMsgOperater.sendSocialMsgContent(mClient, mac, wrap(response), setting);
    }

    public void startDetectHeart(IBleWriteResponse response, IHeartDataListener listener) {
        // The detecting flag is stored before the start command is written and cleared only after
        // the stop command; blood pressure and fatigue keep the same order.
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectHeart(true);
        route(VPProfile.RATE_CURRENT_READ[0], heartOperater, listener);
        heartOperater.startDetectHeart(mClient, mac, wrap(response));
    }

    public void stopDetectHeart(IBleWriteResponse response) {
        heartOperater.stopDetectHeart(mClient, mac, wrap(response));
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectHeart(false);
    }

    public void startDetectBP(IBleWriteResponse response, IBPDetectDataListener listener, EBPDetectModel model) {
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectBp(true);
        // Routed under the first byte of READ_BP_NORMAL, whichever model is started.
        route(VPProfile.READ_BP_NORMAL[0], bpOperater, listener);
        bpOperater.startDetectBP(mClient, mac, wrap(response), model);
    }

    public void stopDetectBP(IBleWriteResponse response, EBPDetectModel model) {
        bpOperater.stopDetectBP(mClient, mac, wrap(response), model);
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectBp(false);
    }

    public void settingDetectBP(IBleWriteResponse response, IBPSettingDataListener listener, BpSetting setting) {
        // Setting, reading and cancelling all share HEAD_BP_MODEL, so whichever of them was called
        // last owns the listener.
        route(VPProfile.HEAD_BP_MODEL, bpModelOprate, listener);
        bpModelOprate.settingDetectBP(mClient, mac, wrap(response), setting);
    }

    public void readDetectBP(IBleWriteResponse response, IBPSettingDataListener listener) {
        route(VPProfile.HEAD_BP_MODEL, bpModelOprate, listener);
        bpModelOprate.readDetectBp(mClient, mac, wrap(response));
    }

    public void cancelAngioAdjust(IBleWriteResponse response, IBPSettingDataListener listener, BpSetting setting) {
        route(VPProfile.HEAD_BP_MODEL, bpModelOprate, listener);
        bpModelOprate.cancelAngioAdjust(mClient, mac, wrap(response), setting);
    }

    public void startDetectFatigue(IBleWriteResponse response, IFatigueDataListener listener) {
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectFtg(true);
        route(VPProfile.FATIGUE_OPEN[0], fatigueOperater, listener);
        fatigueOperater.startDetectFatigue(mClient, mac, wrap(response));
    }

    public void stopDetectFatigue(IBleWriteResponse response, IFatigueDataListener listener) {
        // Routed again so the stop reply reaches this listener even if another listener started
        // the detection.
        route(VPProfile.FATIGUE_OPEN[0], fatigueOperater, listener);
        fatigueOperater.stopDetectFatigue(mClient, mac, wrap(response));
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDetectFtg(false);
    }

    /**
     * 支持运动模式的手环由手环计算距离和卡路里
     */
    public void readSportStep(IBleWriteResponse response, ISportDataListener listener) {
        // Chooses by the stored support flag. The two paths use different reply heads and
        // operaters, so the listener only hears replies from the path that was chosen.
        if (VpSpGetUtil.getVpSpVariInstance(mContext).isSupportSportModel()) {
            route(VPProfile.RATE_CURRENT_SPORT_MODEL[0], sportModelStepOperater, listener);
            sportModelStepOperater.readSportStepWithSportmodel(mClient, mac, wrap(response));
        } else {
            route(VPProfile.RATE_CURRENT_SPORT[0], sportOperater, listener);
            sportOperater.readSportStep(mClient, mac, wrap(response));
        }
    }

    public void readSportModelOrigin(IBleWriteResponse response, ISportModelOriginListener listener) {
        // A fresh operater per call, unlike the others. It gets its context and listener here
        // because the constructor never saw it, and routing it replaces the operater of any
        // earlier read.
        SportModelOriginOprate sportModelOriginOprate = new SportModelOriginOprate();
        sportModelOriginOprate.setContext(mContext);
        sportModelOriginOprate.setSportModelOriginListener(listener);
        route(VPProfile.HEAD_SPORT_MODEL_ORIGIN, sportModelOriginOprate, listener);
        sportModelOriginOprate.readSportModelOrigin(mClient, mac, wrap(response));
    }

    public void readSportModelState(IBleWriteResponse response, ISportModelStateListener listener) {
        // Reading, starting and stopping the sport model share one route, so the most recent
        // caller's listener receives every state reply.
        route(VPProfile.HEAD_SPORT_MODEL_STATE, sportModelSportOperater, listener);
        sportModelSportOperater.readSportModelState(mClient, mac, wrap(response));
    }

    public void startSportModel(IBleWriteResponse response, ISportModelStateListener listener) {
        route(VPProfile.HEAD_SPORT_MODEL_STATE, sportModelSportOperater, listener);
        sportModelSportOperater.startSportModel(mClient, mac, wrap(response));
    }

    public void stopSportModel(IBleWriteResponse response, ISportModelStateListener listener) {
        route(VPProfile.HEAD_SPORT_MODEL_STATE, sportModelSportOperater, listener);
        sportModelSportOperater.stopSportModel(mClient, mac, wrap(response));
    }

    /**
     * 从第day天读到第watchDataDay-1天，每读完一天自动读下一天
     */
    public void readSleepDataFromDay(IBleWriteResponse response, ISleepDataListener listener, int day, int watchDataDay) {
        // dispatch passes HEAD_SLEEP packets to sleepOperate directly, with the listener
        // registered here, for every day read.
        route(VPProfile.HEAD_SLEEP, sleepOperate, listener);
        sleepOperate.readOriginDataBySetting(mClient, mac, wrap(response), new ReadSleepSetting(day, false, watchDataDay));
    }

    public void readOriginDataFromDay(IBleWriteResponse response, IOriginDataListener listener, int day, int position, int watchday) {
        // dispatch passes HEAD_ORIGIN packets to originOperate directly, with the listener
        // registered here.
        route(VPProfile.HEAD_ORIGIN, originOperate, listener);
        originOperate.readOriginDataBySetting(mClient, mac, wrap(response), new ReadOriginSetting(day, position, false, watchday));
    }

    /**
     * 先读睡眠（天数与readSleepDataFromDay的调用一样加1），睡眠读完后读原始数据
     */
    public void readAllHealthDataBySettingOrigin(final IAllHealthDataListener listener, final int day, final int position,
                                                 final int watchday) {
        // Sleep progress callbacks are dropped; only sleep data and completion reach the caller.
        // For example, day 0 and watchday 3 read sleep with day 1 and watchDataDay 4.
        readSleepDataFromDay(null, new ISleepDataListener() {
            @Override
            public void onSleepDataChange(SleepData sleepData) {
                listener.onSleepDataChange(sleepData);
            }

            @Override
            public void onSleepProgress(float progress) {
            }

            @Override
            public void onSleepProgressDetail(String day, int packageNumber) {
            }

            @Override
            public void onReadSleepComplete() {
                // The caller hears that sleep is complete before the origin read is started.
                listener.onReadSleepComplete();
                // Started inside the completion callback, so origin reading begins only after
                // sleep finishes. It uses the caller's original day, position and watchday, with
                // no added 1, and re-routes HEAD_ORIGIN to this adapter.
                readOriginDataFromDay(null, new IOriginDataListener() {
                    @Override
                    public void onOringinFiveMinuteDataChange(OriginData originData) {
                        listener.onOringinFiveMinuteDataChange(originData);
                    }

                    @Override
                    public void onOringinHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                        listener.onOringinHalfHourDataChange(originHalfHourData);
                    }

                    @Override
                    public void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage) {
                        listener.onReadOriginProgressDetail(day, date, allPackage, currentPackage);
                    }

                    @Override
                    public void onReadOriginProgress(float progress) {
                        listener.onReadOriginProgress(progress);
                    }

                    @Override
                    public void onReadOriginComplete() {
                        listener.onReadOriginComplete();
                    }
                }, day, position, watchday);
            }
        }, day + 1, watchday + 1);
    }

    public void settingHeartWarning(IBleWriteResponse response, IHeartWaringDataListener listener, HeartWaringSetting setting) {
        // Setting and reading share one route, so the last caller's listener receives every
        // heart-warning reply.
        route(VPProfile.HEART_WARING_READ[0], heartWarningOperate, listener);
        heartWarningOperate.settingHeartWarning(mClient, mac, wrap(response), setting);
    }

    public void readHeartWarning(IBleWriteResponse response, IHeartWaringDataListener listener) {
        route(VPProfile.HEART_WARING_READ[0], heartWarningOperate, listener);
        heartWarningOperate.readHeartWarning(mClient, mac, wrap(response));
    }

    public void settingLongSeat(IBleWriteResponse response, LongSeatSetting setting, ILongSeatDataListener listener) {
        // Setting and reading share HEAD_LONG_SEAT, so the last caller's listener owns it.
        route(VPProfile.HEAD_LONG_SEAT, longSeatOperater, listener);
        longSeatOperater.settingLongSeat(mClient, mac, wrap(response), setting);
    }

    public void readLongSeat(IBleWriteResponse response, ILongSeatDataListener listener) {
        route(VPProfile.HEAD_LONG_SEAT, longSeatOperater, listener);
        longSeatOperater.readLongSeat(mClient, mac, wrap(response));
    }

    public void settingNightTurnWriste(IBleWriteResponse response, INightTurnWristeDataListener listener, boolean isOpen) {
        // Both night-turn methods route under the first byte of NIGHT_TURN_READ, so a setting
        // reply reaches the listener through the same route as a read.
        route(VPProfile.NIGHT_TURN_READ[0], nightTurnWristOperate, listener);
        nightTurnWristOperate.settingNightTurnWrist(mClient, mac, wrap(response), isOpen);
    }

    public void readNightTurnWriste(IBleWriteResponse response, INightTurnWristeDataListener listener) {
        route(VPProfile.NIGHT_TURN_READ[0], nightTurnWristOperate, listener);
        nightTurnWristOperate.readNightTurnWrist(mClient, mac, wrap(response));
    }

    public void settingScreenLight(IBleWriteResponse response, IScreenLightListener listener, ScreenSetting setting) {
        route(VPProfile.HEAD_SCREEN_LIGHT, screenLightOperater, listener);
        screenLightOperater.settingScreenLight(mClient, mac, wrap(response), setting);
    }

    public void readScreenLight(IBleWriteResponse response, IScreenLightListener listener) {
        route(VPProfile.HEAD_SCREEN_LIGHT, screenLightOperater, listener);
        screenLightOperater.readScreenLight(mClient, mac, wrap(response));
    }

    public void settingScreenStyle(IBleWriteResponse response, IScreenStyleListener listener, int style) {
        route(VPProfile.HEAD_SCREEN_STYLE, screenStyleOperate, listener);
        screenStyleOperate.settingScreenStyle(mClient, mac, wrap(response), style);
    }

    public void readScreenStyle(IBleWriteResponse response, IScreenStyleListener listener) {
        route(VPProfile.HEAD_SCREEN_STYLE, screenStyleOperate, listener);
        screenStyleOperate.readScreenStyle(mClient, mac, wrap(response));
    }

    public void settingWomenState(IBleWriteResponse response, IWomenDataListener listener, WomenSetting setting) {
        // Only setting is exposed for this feature; replies go to this listener through
        // HEAD_WOMEN.
        route(VPProfile.HEAD_WOMEN, womenOperater, listener);
        womenOperater.settingWomenState(mClient, mac, wrap(response), setting);
    }

    public void settingCountDown(IBleWriteResponse response, CountDownSetting setting, ICountDownListener listener) {
        route(VPProfile.HEAD_COUNT_DOWN, countDownOprate, listener);
        countDownOprate.settingCountDownSetting(mClient, mac, wrap(response), setting);
    }

    public void readCountDown(IBleWriteResponse response, ICountDownListener listener) {
        route(VPProfile.HEAD_COUNT_DOWN, countDownOprate, listener);
        countDownOprate.readCountDownSetting(mClient, mac, wrap(response));
    }

    public void setttingCheckWear(IBleWriteResponse response, ICheckWearDataListener listener, CheckWearSetting setting) {
        // Routed under the first byte of CHECK_WEAR_OPEN, whatever the setting turns on or off.
        route(VPProfile.CHECK_WEAR_OPEN[0], checkWearOprate, listener);
        checkWearOprate.setttingCheckWear(mClient, mac, wrap(response), setting);
    }

    public void startCamera(IBleWriteResponse response, ICameraDataListener listener) {
        // Start and stop share the first byte of CAMERA_OPEN as their route key, so the last
        // caller's listener hears every camera reply.
        route(VPProfile.CAMERA_OPEN[0], cameraOperater, listener);
        cameraOperater.startCamera(mClient, mac, wrap(response));
    }

    public void stopCamera(IBleWriteResponse response, ICameraDataListener listener) {
        route(VPProfile.CAMERA_OPEN[0], cameraOperater, listener);
        cameraOperater.stopCamera(mClient, mac, wrap(response));
    }

    /**
     * 手环找手机的监听，传null取消
     */
    public void settingFindPhoneListener(IFindPhonelistener listener) {
        // A null operater is enough, because dispatch handles HEAD_FIND_PHONE itself and never
        // calls an operater for it.
        route(VPProfile.HEAD_FIND_PHONE, null, listener);
    }

    public void changeCustomSetting(IBleWriteResponse response, ICustomSettingDataListener listener, CustomSetting setting) {
        // Shares HEAD_CUSTOM_SETTING with the read made after the password check, replacing that
        // listener.
        route(VPProfile.HEAD_CUSTOM_SETTING, customOprate, listener);
        customOprate.changeCustomSetting(mClient, mac, wrap(response), setting);
    }

    /**
     * 已过期的单次闹钟在读取时被关闭，保存到本地
     */
    public void readAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener) {
        // Routed first so the read's result packets reach the listener through dispatch, which
        // also hands them the mac and context.
        route(VPProfile.HEAD_MULTI_ALARM, multiAlarmOprate, listener);
        multiAlarmOprate.clearMultAlarm();
        // The current local list is passed in. Each alarm the read reports through the inner
        // listener is saved to the local store for this band.
        multiAlarmOprate.readMultiAlarm(mClient, mac, wrap(response), getAlarm2List(), new IAlarm2DataReadListener() {
            @Override
            public void onAlarmDataChangeListener(Alarm2Setting alarm2Setting) {
                MultiAlarmSp.getInstance(mContext).saveMultiAlarmOne(alarm2Setting);
            }
        });
    }

    /**
     * 新闹钟取本地未用的最小编号
     */
    public void addAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener, Alarm2Setting setting) {
        // Repeats full passes over the local list until one pass finds no alarm with the current
        // id. With stored ids in the order 2, 1: pass one skips 2, then matches 1, so id becomes
        // 2; pass two matches 2, so id becomes 3; pass three matches nothing, so the result is 3.
        // An empty list gives 1.
        int id = 1;
        for (boolean used = true; used; ) {
            used = false;
            for (Alarm2Setting alarm : getAlarm2List()) {
                if (alarm.getAlarmId() == id) {
                    used = true;
                    id++;
                }
            }
        }
        // The id is written into the caller's object, so the caller sees the chosen id once this
        // returns.
        setting.setAlarmId(id);
        setting.setBluetoothAddress(mac);
        // A new alarm goes through the same write as an edit; only the id and address differ.
        modifyAlarm2(response, listener, setting);
    }

    public void modifyAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener, Alarm2Setting setting) {
        // The result of an add or edit comes back on HEAD_MULTI_ALARM to this listener.
        route(VPProfile.HEAD_MULTI_ALARM, multiAlarmOprate, listener);
        multiAlarmOprate.settingMultiAlarm(mClient, mac, wrap(response), setting);
    }

    public void deleteAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener, Alarm2Setting setting) {
        route(VPProfile.HEAD_MULTI_ALARM, multiAlarmOprate, listener);
        // A delete shares the alarm route, so its reply replaces nothing but the listener.
        multiAlarmOprate.clearMultiAlarm(mClient, mac, wrap(response), setting);
    }

    public List<Alarm2Setting> getAlarm2List() {
        // Read from the local store for the currently connected mac, not from the band, so it
        // reflects only what earlier reads and writes saved.
        return MultiAlarmSp.getInstance(mContext).getMultiAlarmSetting(mac);
    }

    public void checkVersionAndFile(OadSetting setting, OnUpdateCheckListener listener) {
        // Runs outside the route table: a new checker per call with its own setting and listener,
        // and nothing passes through dispatch.
        new OadUpDateCheckOprate(mContext, setting, listener).getDeviceVersion();
    }

    public void findOadModelDevice(OadSetting setting, OnFindOadDeviceListener listener) {
        // Also a new operater per call that reports to its own listener; no route is registered
        // and the shared notification is not used.
        new OadFindDeviceOprate(mContext, setting, listener).makeDeviceIntoOadModel();
    }
}
