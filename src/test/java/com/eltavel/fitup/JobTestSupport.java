package com.eltavel.fitup;

import android.os.Handler;
import android.os.Looper;

import com.eltavel.fitup.api.FitupHttpUtil;
import com.eltavel.fitup.band.database.BloodPressureDbManager;
import com.eltavel.fitup.band.database.DatabaseManager;
import com.eltavel.fitup.band.database.DevFuncDbManager;
import com.eltavel.fitup.band.database.RateDbConnection;
import com.eltavel.fitup.band.database.UserDbConnection;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.server.FitupServer;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.sport.dao.SportDbManager;
import com.evmero.protocol.VPOperateManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.inuker.bluetooth.library.BluetoothClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import retrofit2.Retrofit;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared by the job tests. The server replacement runs in-process on a free port, and the app's
 * base-URL settings point at it before the app makes its first call. The app's singletons
 * (FitupHttpUtil, VPOperateManager) keep the Application they were first given, so each test
 * starts them afresh, with the band stand-in emptied.
 */
public final class JobTestSupport {

    private static FitupServer server;

    private JobTestSupport() {
    }

    public static synchronized FitupServer server() throws Exception {
        if (server == null) {
            File dir = Files.createTempDirectory("fitup-server").toFile();
            server = FitupServer.start(0, dir);
            String base = server.getBaseUrl();
            System.setProperty("fitup.api.base", base);
            System.setProperty("fitup.picture.base", base);
            System.setProperty("fitup.wechat.base", base + "wechat/");
            System.setProperty("fitup.sdk.base", base + "sdk/api/");
        }
        return server;
    }

    /** The server's data folder, where an operator puts firmware and app versions. */
    public static File dataDir() throws Exception {
        Field store = FitupServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object data = store.get(server());
        Field dir = data.getClass().getDeclaredField("dataDir");
        dir.setAccessible(true);
        return (File) dir.get(data);
    }

    /** Call first in each test (a @Before): the server is up and the app's singletons are new. */
    public static void freshApp() throws Exception {
        server();
        clear(FitupHttpUtil.class, "instance");
        clear(VPOperateManager.class, "mVPOperateManager");
        BluetoothClient.reset();
    }

    /**
     * An account made on the server (code, sign-up, sign-in, as a user does) and saved in the app
     * as a sign-in saves it, so that screens start signed in.
     */
    public static UserInfoResultBean signedInUser(String username, String password) throws Exception {
        post("sendCode", "username", username, "type", username.contains("@") ? "EMAIL" : "PHONE");
        post("signup", "username", username, "password", password, "code", server().getIssuedCode(username));
        JsonObject login = post("signin", "username", username, "password", password);
        UserInfo info = new UserInfo();
        info.setName(username);
        info.setGender("MALE");
        info.setBirthday("1990-06-15");
        info.setHeight(175);
        info.setWeight(70);
        info.setTargetStep(10000);
        info.setTargetSleep(8);
        UserInfoResultBean user = new UserInfoResultBean();
        user.setSessionID(login.get("sessionID").getAsString());
        user.setUserID(login.get("userID").getAsString());
        user.setUserinfo(info);
        new UserInfoResultDao(RuntimeEnvironment.getApplication()).insert(user);
        return user;
    }

    /** The app's database managers keep the helper they were first given: each test starts them afresh. */
    public static void freshDatabases() throws Exception {
        for (Class<?> type : new Class<?>[]{DatabaseManager.class, UserDbConnection.class, RateDbConnection.class,
                BloodPressureDbManager.class, DevFuncDbManager.class, SportDbManager.class}) {
            clear(type, "instance");
        }
    }

    /** A band in range, connected as the app connects it, and the app's current device. */
    public static Devices connectedBand(String mac, String name) {
        BluetoothClient.putDevice(mac, name, -50);
        VPOperateManager.getMangerInstance(RuntimeEnvironment.getApplication())
                .connectDevice(mac, (code, profile, oad) -> { }, state -> { });
        Devices devices = new Devices();
        devices.setMac(mac);
        devices.setName(name);
        devices.setConnect(true);
        ((MyApplication) RuntimeEnvironment.getApplication()).setMyDevices(devices);
        return devices;
    }

    /** Posts a JSON body of the given name/value pairs to the server and returns its reply. */
    public static JsonObject post(String path, String... nameValues) throws Exception {
        Map<String, String> body = new HashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            body.put(nameValues[i], nameValues[i + 1]);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server().getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /**
     * On a device Retrofit hands the server's replies to the main thread, where the listeners
     * show toasts and open screens; on the JVM it would call them on its own thread. This makes
     * the app's FitupHttpUtil reply on the main looper, as on a device.
     */
    public static void repliesOnMainThread() throws Exception {
        FitupHttpUtil http = FitupHttpUtil.getInstance((MyApplication) RuntimeEnvironment.getApplication());
        Field field = FitupHttpUtil.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Handler main = new Handler(Looper.getMainLooper());
        field.set(http, ((Retrofit) field.get(http)).newBuilder().callbackExecutor(main::post).build());
    }

    /** Runs the main looper until the condition holds (the server's replies arrive), at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("not reached in 10 s");
        }
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
