/*
 * Keeps alarm settings for several Bluetooth devices in one shared-preference string under a
 * single key, stored as a JSON array of flat objects. Every public call reads the whole string,
 * parses it, changes or filters the array, then writes the whole string back, so no parsed copy is
 * held between calls. Entries are keyed by a "MAFlag" of the form address-alarmId, which makes a
 * save act as insert-or-replace. The Context is captured on the first getInstance call and used
 * for all preference access.
 */
package com.evmero.protocol.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.shareprence.SpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiAlarmSp {

    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a
     * fully built instance to other threads.
     */
    private static volatile MultiAlarmSp instance = null;

    private static final String MULTIALARM = "multialarm";
    /**
     * Set only when the instance is first created; contexts passed to later getInstance calls are
     * ignored.
     */
    private static Context mContext;

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two racing threads from each building one.
     */
    public static MultiAlarmSp getInstance(Context context) {
        if (instance == null) {
            synchronized (MultiAlarmSp.class) {
                if (instance == null) {
                    instance = new MultiAlarmSp();
                    mContext = context;
                }
            }
        }
        return instance;
    }


    /**
     * Read-modify-write of the full store for one alarm; if the stored text fails to parse,
     * resultStr stays null and saveMultiString writes an empty string in its place.
     */
    public void saveMultiAlarmOne(Alarm2Setting setting) {
        String multiStr = getMultiString();
        String resultStr = null;
        try {
            resultStr = getAlarmJson(multiStr, setting);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveMultiString(resultStr);
    }


    /**
     * Saves alarms one by one, so each element re-reads and rewrites the store, and a later
     * element with the same address and id replaces an earlier one; a null or empty list writes
     * nothing.
     */
    public void saveMultiAlarmList(List<Alarm2Setting> settings) {
        if (settings != null && !settings.isEmpty()) {
            for (Alarm2Setting setting : settings) {
                saveMultiAlarmOne(setting);
            }
        }
    }


    /**
     * Returns only entries whose address equals macAddress exactly; a parse failure or an empty
     * store yields an immutable empty list rather than null.
     */
    public List<Alarm2Setting> getMultiAlarmSetting(String macAddress) {
        String multiStr = getMultiString();
        List<Alarm2Setting> alarms = null;
        try {
            alarms = getMultiListByJson(multiStr, macAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alarms == null ? Collections.<Alarm2Setting>emptyList() : alarms;
    }

    /**
     * Here the save sits inside the try, so a parse failure leaves the stored string untouched.
     */
    public void deleteAllAlarmMac(String macAddressTar) {
        String multiStr = getMultiString();
        try {
            multiStr = deleteAllalarm(multiStr, macAddressTar);
            saveMultiString(multiStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes at most one entry, the first whose MAFlag is macAddressTar-alarmIdTar; on a parse
     * failure the null result is saved as an empty string.
     */
    public void deleteAlarmId(String macAddressTar, int alarmIdTar) {
        String multiStr = getMultiString();
        String resultStr = null;
        try {
            resultStr = deleteOneAlarm(multiStr, macAddressTar, alarmIdTar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveMultiString(resultStr);
    }

    private void saveMultiString(String multiStr) {
        // Turns null into "" so the preference is always written with a string.
        multiStr = TextUtils.isEmpty(multiStr) ? "" : multiStr;
        SpUtil.saveString(mContext, MULTIALARM, multiStr);
    }

    private String getMultiString() {
        return SpUtil.getString(mContext, MULTIALARM, "");
    }


    /**
     * A null setting or an empty Bluetooth address returns the store unchanged and adds nothing.
     */
    private String getAlarmJson(String SRCJson, Alarm2Setting alarm2Setting) throws JSONException {
        String jsonStr = "";
        if (alarm2Setting == null || TextUtils.isEmpty(alarm2Setting.getBluetoothAddress()))
            return SRCJson;
        if (!TextUtils.isEmpty(SRCJson)) {
            // Example: address "AA:BB" with alarm id 3 gives "AA:BB-3"; the first array entry
            // carrying that flag is treated as the same alarm.
            String theMaFlag = alarm2Setting.getBluetoothAddress() + "-" + alarm2Setting.getAlarmId();
            JSONArray jsonArray = new JSONArray(SRCJson);
            boolean isContainMaflag = false;
            int theIndex = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String maFlag = jsonObject.getString("MAFlag");
                if (maFlag.equals(theMaFlag)) {
                    isContainMaflag = true;
                    theIndex = i;
                    break;
                }
            }
            // getJsonObject writes the new values into the matched element itself, so that entry
            // is replaced in place at its original position and nothing is appended.
            if (isContainMaflag) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(theIndex);
                JSONObject jo = getJsonObject(alarm2Setting, jsonObject);
            } else {
                // No match: the alarm is appended as a new entry at the end of the array.
                JSONObject jo = getJsonObject(alarm2Setting, null);
                jsonArray.put(jo);
            }
            jsonStr = jsonArray.toString();
        } else {
            // Empty store: starts a one-element array holding just this alarm.
            JSONArray ja = new JSONArray();
            JSONObject jo = getJsonObject(alarm2Setting, null);
            ja.put(jo);
            jsonStr = ja.toString();
        }
        return jsonStr;
    }

    /**
     * Builds a new array keeping every entry whose BluetoothAddress differs from macAddressTar, so
     * all alarms of that device go at once; an empty store returns "".
     */
    private String deleteAllalarm(String SRCJsonStr, String macAddressTar) throws JSONException {
        String jsonStr = "";
        if (!TextUtils.isEmpty(SRCJsonStr)) {
            JSONArray jsonArray = new JSONArray(SRCJsonStr);
            JSONArray jsonArrayTar = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String macAddress = jsonObject.getString("BluetoothAddress");
                if (!macAddress.equals(macAddressTar)) {
                    jsonArrayTar.put(jsonObject);
                }
            }
            jsonStr = jsonArrayTar.toString();
        }
        return jsonStr;
    }

    private String deleteOneAlarm(String SRCJsonStr, String macAddressTar, int alarmIdTar) throws JSONException {
        String jsonStr = "";
        if (!TextUtils.isEmpty(SRCJsonStr)) {
            // Same flag format that getJsonObject writes, e.g. "AA:BB-3".
            String theMaFlag = macAddressTar + "-" + alarmIdTar;
            JSONArray jsonArray = new JSONArray(SRCJsonStr);
            boolean isContainMaflag = false;
            int theIndex = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String maFlag = jsonObject.getString("MAFlag");
                if (maFlag.equals(theMaFlag)) {
                    isContainMaflag = true;
                    theIndex = i;
                    break;
                }
            }
            if (isContainMaflag) {
                jsonArray.remove(theIndex);
            }
            // If no entry matched, the array is serialized unchanged.
            jsonStr = jsonArray.toString();
        }
        return jsonStr;
    }


    /**
     * Serializes a whole list as a fresh array without reading the stored data; null or empty
     * input gives "".
     */
    private String getMultiAlarmJson(List<Alarm2Setting> setting) throws JSONException {
        if (setting == null || setting.isEmpty())
            return "";
        JSONArray ja = new JSONArray();
        for (int i = 0; i < setting.size(); i++) {
            JSONObject jo = getJsonObject(setting.get(i), null);
            ja.put(jo);
        }
        return ja.toString();
    }


    /**
     * Entries with a different stored address are skipped; every matched entry must carry all
     * fields read by getMultiAlarmSetting, or the JSONException aborts the whole read.
     */
    private List<Alarm2Setting> getMultiListByJson(String json, String macAddress) throws JSONException {
        List<Alarm2Setting> list = new ArrayList<>();
        if (TextUtils.isEmpty(json))
            return list;
        JSONArray ja = new JSONArray(json);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = (JSONObject) ja.get(i);
            String address = jo.getString("BluetoothAddress");
            if (macAddress.equals(address)) {
                Alarm2Setting alarmSetting = getMultiAlarmSetting(jo);
                list.add(alarmSetting);
            }
        }
        return list;
    }

    @NonNull
    private Alarm2Setting getMultiAlarmSetting(JSONObject jo) throws JSONException {
        Alarm2Setting alarmSetting = new Alarm2Setting();
        alarmSetting.setBluetoothAddress(jo.getString("BluetoothAddress"));
        alarmSetting.setMAFlag(jo.getString("MAFlag"));
        alarmSetting.setAlarmId(jo.getInt("alarmId"));
        alarmSetting.setAlarmHour(jo.getInt("alarmHour"));
        alarmSetting.setAlarmMinute(jo.getInt("alarmMinute"));
        alarmSetting.setRepeatStatus(jo.getString("repeatStatus"));
        alarmSetting.setScene(jo.getInt("scene"));
        alarmSetting.setUnRepeatDate(jo.getString("unRepeatDate"));
        alarmSetting.setOpen(jo.getBoolean("isOpen"));
        return alarmSetting;
    }

    /**
     * Fills jsonObject, creating one when it is null; passing an existing array element mutates
     * it, which is how getAlarmJson updates in place. MAFlag is recomputed from address and id on
     * every write.
     */
    private JSONObject getJsonObject(Alarm2Setting alarm2Setting, JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            jsonObject = new JSONObject();
        jsonObject.put("MAFlag", alarm2Setting.getBluetoothAddress() + "-" + alarm2Setting.getAlarmId());
        jsonObject.put("BluetoothAddress", alarm2Setting.getBluetoothAddress());
        jsonObject.put("alarmId", alarm2Setting.getAlarmId());
        jsonObject.put("alarmHour", alarm2Setting.getAlarmHour());
        jsonObject.put("alarmMinute", alarm2Setting.getAlarmMinute());
        jsonObject.put("repeatStatus", alarm2Setting.getRepeatStatus());
        jsonObject.put("scene", alarm2Setting.getScene());
        jsonObject.put("unRepeatDate", alarm2Setting.getUnRepeatDate());
        jsonObject.put("isOpen", alarm2Setting.isOpen());
        return jsonObject;
    }
}
