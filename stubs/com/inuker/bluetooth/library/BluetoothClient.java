/*
 * Stand-in for the BluetoothKit BLE library (com.inuker.bluetooth.library), which is not served.
 * It plays the radio and the band behind it, with no band logic: devices put into it are found
 * by a search; connect, notify and write answer success and record what was written;
 * notification bytes put into it reach the registered notify response.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothClient {
    private static final Map<String, SearchResult> DEVICES = new LinkedHashMap<>();
    private static final List<String> CONNECTED = new ArrayList<>();
    private static final Map<String, List<byte[]>> WRITTEN = new LinkedHashMap<>();
    private static final Map<String, List<Object[]>> NOTIFY = new LinkedHashMap<>();
    private static final Map<String, List<BleConnectStatusListener>> STATUS = new LinkedHashMap<>();
    private static SearchResponse searching;

    /**
     * The context is ignored here, while BluetoothKit's client uses it to reach the system
     * Bluetooth service.
     */
    public BluetoothClient(Context context) {
    }

    /**
     * Puts a device in range: it advertises its name in the scan record.
     */
    public static synchronized void putDevice(String mac, String name, int rssi) {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] scanRecord = new byte[nameBytes.length + 2];
        scanRecord[0] = (byte) (nameBytes.length + 1);
        scanRecord[1] = 0x09;
        System.arraycopy(nameBytes, 0, scanRecord, 2, nameBytes.length);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        DEVICES.put(mac, new SearchResult(device, rssi, scanRecord));
    }

    /**
     * The band notifies: the value reaches every notify response registered for the device.
     */
    public static void putNotification(String mac, byte[] value) {
        List<Object[]> responses;
        synchronized (BluetoothClient.class) {
            responses = new ArrayList<>(get(NOTIFY, mac));
        }
        for (Object[] response : responses) {
            ((BleNotifyResponse) response[2]).onNotify((UUID) response[0], (UUID) response[1], value);
        }
    }

    /**
     * Everything written to the device, oldest first.
     */
    public static synchronized List<byte[]> getWritten(String mac) {
        return new ArrayList<>(get(WRITTEN, mac));
    }

    public static synchronized void reset() {
        DEVICES.clear();
        CONNECTED.clear();
        WRITTEN.clear();
        NOTIFY.clear();
        STATUS.clear();
        searching = null;
    }

    private static <T> List<T> get(Map<String, List<T>> map, String mac) {
        List<T> list = map.get(mac);
        if (list == null) {
            list = new ArrayList<>();
            map.put(mac, list);
        }
        return list;
    }

    /**
     * BluetoothKit's search takes a SearchRequest and reports devices over time as the scan runs.
     * This stub takes no request and reports every device added by putDevice at once, on the
     * caller's thread, before returning.
     */
    public void search(SearchResponse response) {
        List<SearchResult> found;
        synchronized (BluetoothClient.class) {
            searching = response;
            found = new ArrayList<>(DEVICES.values());
        }
        response.onSearchStarted();
        for (SearchResult result : found) {
            if (searching != response) {
                return;
            }
            response.onDeviceFounded(result);
        }
        if (searching == response) {
            searching = null;
            response.onSearchStopped();
        }
    }

    public void stopSearch() {
        SearchResponse response = searching;
        searching = null;
        if (response != null) {
            response.onSearchCanceled();
        }
    }

    /**
     * BluetoothKit connects over GATT and answers later. This stub answers before returning:
     * success with an empty profile when putDevice added the MAC, failure otherwise.
     */
    public void connect(String mac, BleConnectResponse response) {
        boolean inRange;
        synchronized (BluetoothClient.class) {
            inRange = DEVICES.containsKey(mac);
            if (inRange && !CONNECTED.contains(mac)) {
                CONNECTED.add(mac);
            }
        }
        if (inRange) {
            changeStatus(mac, Code.STATUS_CONNECTED);
        }
        response.onResponse(inRange ? Code.REQUEST_SUCCESS : Code.REQUEST_FAILED, inRange ? new BleGattProfile() : null);
    }

    public void disconnect(String mac) {
        boolean wasConnected;
        synchronized (BluetoothClient.class) {
            wasConnected = CONNECTED.remove(mac);
            NOTIFY.remove(mac);
        }
        if (wasConnected) {
            changeStatus(mac, Code.STATUS_DISCONNECTED);
        }
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (BluetoothClient.class) {
            get(STATUS, mac).add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (BluetoothClient.class) {
            get(STATUS, mac).remove(listener);
        }
    }

    private void changeStatus(String mac, int status) {
        List<BleConnectStatusListener> listeners;
        synchronized (BluetoothClient.class) {
            listeners = new ArrayList<>(get(STATUS, mac));
        }
        for (BleConnectStatusListener listener : listeners) {
            listener.onConnectStatusChanged(mac, status);
        }
    }

    /**
     * No notification is enabled on a device here. The response is only recorded, so that
     * putNotification can reach it later.
     */
    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        boolean connected;
        synchronized (BluetoothClient.class) {
            connected = CONNECTED.contains(mac);
            if (connected) {
                get(NOTIFY, mac).add(new Object[]{service, character, response});
            }
        }
        response.onResponse(connected ? Code.REQUEST_SUCCESS : Code.REQUEST_FAILED);
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        boolean connected;
        synchronized (BluetoothClient.class) {
            connected = CONNECTED.contains(mac);
            if (connected) {
                get(WRITTEN, mac).add(value.clone());
            }
        }
        if (response != null) {
            response.onResponse(connected ? Code.REQUEST_SUCCESS : Code.REQUEST_FAILED);
        }
    }
}
