package com.eltavel.fitup.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Part of the stand-in for the app's HTTP server: the WeChat device calls the app makes (token,
 * device QR code, device authorisation; under /wechat/) and the band SDK's calls (firmware check
 * and the SDK report; under /sdk/api/). A firmware is a file firmware/DEVICETYPE_VERSION.zip that
 * an operator puts in the data folder, with an optional DEVICETYPE_VERSION.txt description; the
 * check names the newest one for the device type and the server hands it out under /sdk/firmware/.
 */
class DeviceApi {
    private static final long TOKEN_LIFETIME_S = 7200;

    private final Store store;

    DeviceApi(Store store) {
        this.store = store;
    }

    JsonObject wechat(String path, Map<String, String> query, String body, String base) {
        switch (path) {
            case "cgi-bin/token":
                return token(query);
            case "device/getqrcode":
                return qrCode(query, base);
            case "device/authorize_device":
                return authorizeDevice(query, body);
            default:
                return null;
        }
    }

    JsonObject sdk(String path, Map<String, String> query, String body, String base) throws IOException {
        switch (path) {
            case "Version/GetVersionForSport":
                return firmwareVersion(query, base);
            case "system/addsdkuserinfo":
                return sdkUserInfo(body);
            default:
                return null;
        }
    }

    private JsonObject token(Map<String, String> query) {
        if (!"client_credential".equals(query.get("grant_type"))) {
            return wechatError(40002, "invalid grant_type");
        }
        // Any non-empty appid and secret get a token here, whereas WeChat's own token endpoint
        // also checks that the appid exists and that the secret matches it.
        if (isEmpty(query.get("appid")) || isEmpty(query.get("secret"))) {
            return wechatError(41002, "appid or secret missing");
        }
        String token = Store.randomHex(24);
        store.state.wechatTokens.put(token, System.currentTimeMillis() + TOKEN_LIFETIME_S * 1000);
        store.dirty = true;
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("expires_in", TOKEN_LIFETIME_S);
        return reply;
    }

    private boolean validToken(String token) {
        Long expires = token == null ? null : store.state.wechatTokens.get(token);
        return expires != null && expires > System.currentTimeMillis();
    }

    private JsonObject qrCode(Map<String, String> query, String base) {
        JsonObject reply = new JsonObject();
        if (!validToken(query.get("access_token"))) {
            reply.add("resp_msg", wechatError(40001, "invalid credential"));
            return reply;
        }
        String productId = query.get("product_id");
        if (isEmpty(productId)) {
            reply.add("resp_msg", wechatError(40035, "product_id missing"));
            return reply;
        }
        Store.WechatDevice device = new Store.WechatDevice();
        device.deviceid = "d" + Store.randomHex(8);
        device.productId = productId;
        device.qrticket = base + "wechat/ticket/" + Store.randomHex(12);
        store.state.wechatDevices.put(device.deviceid, device);
        store.dirty = true;
        reply.add("resp_msg", wechatError(0, "ok"));
        reply.addProperty("deviceid", device.deviceid);
        reply.addProperty("qrticket", device.qrticket);
        return reply;
    }

    private JsonObject authorizeDevice(Map<String, String> query, String body) {
        if (!validToken(query.get("access_token"))) {
            return wechatError(40001, "invalid credential");
        }
        JsonObject request;
        try {
            JsonElement element = JsonParser.parseString(body);
            request = element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            request = null;
        }
        JsonArray devices = request == null ? null : OwnApi.arr(request, "device_list");
        if (devices == null || devices.size() == 0) {
            return wechatError(40035, "device_list missing");
        }
        String productId = OwnApi.str(request, "product_id");
        JsonArray resp = new JsonArray();
        for (JsonElement element : devices) {
            JsonObject info = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            Store.WechatDevice device = store.state.wechatDevices.get(OwnApi.str(info, "id"));
            String mac = OwnApi.str(info, "mac");
            if (device == null || !device.productId.equals(productId)) {
                resp.add(wechatError(100003, "unknown device id"));
            } else if (mac == null || !mac.matches("[0-9A-Fa-f]{12}")) {
                resp.add(wechatError(100004, "invalid mac"));
            } else if (mac.equalsIgnoreCase(device.mac)) {
                resp.add(wechatError(100002, "device already authorized"));
            } else {
                device.mac = mac.toUpperCase();
                store.dirty = true;
                resp.add(wechatError(0, "ok"));
            }
        }
        JsonObject reply = wechatError(0, "ok");
        reply.add("resp", resp);
        return reply;
    }

    private JsonObject firmwareVersion(Map<String, String> query, String base) throws IOException {
        String deviceType = query.get("devicetype");
        JsonObject reply = new JsonObject();
        File[] files = new File(store.dataDir, "firmware").listFiles();
        if (isEmpty(deviceType) || files == null) {
            return reply;
        }
        String prefix = deviceType + "_";
        File newest = null;
        String newestVersion = null;
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && name.startsWith(prefix) && name.endsWith(".zip")) {
                String version = name.substring(prefix.length(), name.length() - ".zip".length());
                if (newest == null || compareVersions(version, newestVersion) > 0) {
                    newest = file;
                    newestVersion = version;
                }
            }
        }
        if (newest == null) {
            return reply;
        }
        File description = new File(newest.getParentFile(), prefix + newestVersion + ".txt");
        JsonObject version = new JsonObject();
        version.addProperty("DeviceType", deviceType);
        version.addProperty("NewVersion", newestVersion);
        version.addProperty("NewMD5", md5(newest));
        version.addProperty("NewUrl", base + "sdk/firmware/" + newest.getName());
        version.addProperty("NewSize", String.valueOf(newest.length()));
        version.addProperty("Des", description.isFile()
                ? new String(Files.readAllBytes(description.toPath()), StandardCharsets.UTF_8).trim() : "");
        reply.add("Version3", version);
        return reply;
    }

    private JsonObject sdkUserInfo(String body) {
        JsonObject report = new JsonObject();
        for (Map.Entry<String, String> field : FitupServer.parseForm(body).entrySet()) {
            report.addProperty(field.getKey(), field.getValue());
        }
        report.addProperty("receivedAt", System.currentTimeMillis() / 1000);
        store.state.sdkUserInfo.add(report);
        store.dirty = true;
        JsonObject reply = new JsonObject();
        reply.addProperty("result_code", 0);
        return reply;
    }

    private static int compareVersions(String a, String b) {
        String[] pa = a.split("[.]");
        String[] pb = b.split("[.]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int c = Long.compare(number(i < pa.length ? pa[i] : "0"), number(i < pb.length ? pb[i] : "0"));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long number(String part) {
        try {
            return Long.parseLong(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (InputStream in = new DigestInputStream(Files.newInputStream(file.toPath()), digest)) {
                byte[] buffer = new byte[8192];
                while (in.read(buffer) != -1) {
                    // The stream feeds the digest.
                }
            }
            return Store.hex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject wechatError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errcode", code);
        error.addProperty("errmsg", message);
        return error;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
