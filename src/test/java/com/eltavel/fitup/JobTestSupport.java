/*
 * Gives every Robolectric job test the same starting point and the means to drive it. freshApp
 * must run first: it calls server() so the JVM-wide base-URL properties name this sandbox's
 * server, waits out the last test's threads, nulls the listed classes' statics, resets
 * BluetoothClient and switches Retrofit to main-thread replies. Tests then build state with
 * signedInUser and connectedBand, call the server through post/postJson and feed the band with
 * packet. They check results by running the main looper with idle or await and reading views,
 * toasts and written commands.
 */
package com.eltavel.fitup;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import com.eltavel.fitup.utils.DeviceSettings;
import com.eltavel.fitup.utils.FontManager;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.MultiAlarmSp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.inuker.bluetooth.library.BluetoothClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sun.misc.Unsafe;

/**
 * Shared by the job tests. The server replacement runs in-process on a free port, and the app's
 * base-URL settings point at it before the app makes its first call. The app's and the SDK's
 * singletons keep the Application (and database) they were first given, so each test starts them
 * afresh, with the band stand-in emptied. Robolectric keeps one copy of these classes per sandbox
 * (one per graphics mode): each copy has its own server, and freshApp points the app at it.
 */
public final class JobTestSupport {

    /**
     * Created on the first server() call and kept for the rest of the run in this class copy;
     * nothing here stops it.
     */
    private static FitupServer server;

    /** Classes whose static state (singletons, the Application and helpers they keep) each test starts anew. */
    private static final Class<?>[] SINGLETONS = {FitupHttpUtil.class, VPOperateManager.class, DeviceSettings.class,
            FontManager.class, VpSpGetUtil.class, VpSpSaveUtil.class, MultiAlarmSp.class, DatabaseManager.class,
            UserDbConnection.class, RateDbConnection.class, BloodPressureDbManager.class, DevFuncDbManager.class,
            SportDbManager.class};

    private JobTestSupport() {
    }

    public static synchronized FitupServer server() throws Exception {
        // synchronized plus the null check gives one server per class copy even when several
        // threads ask at once.
        if (server == null) {
            File dir = Files.createTempDirectory("fitup-server").toFile();
            // Each server gets a new temporary folder, so no data is carried over from an earlier
            // run.
            server = FitupServer.start(0, dir);
        }
        // the settings are the JVM's: another sandbox's server may have taken them over
        String base = server.getBaseUrl();
        System.setProperty("fitup.api.base", base);
        System.setProperty("fitup.picture.base", base);
        // The WeChat and SDK bases are paths under the same server, so one in-process server
        // answers all of the app's hosts.
        System.setProperty("fitup.wechat.base", base + "wechat/");
        System.setProperty("fitup.sdk.base", base + "sdk/api/");
        System.setProperty("fitup.privacy.base", base);
        return server;
    }

    /** The server's data folder, where an operator puts firmware and app versions. */
    public static File dataDir() throws Exception {
        // Reads the private field store and its dataDir by name through reflection; renaming
        // either makes this throw NoSuchFieldException.
        Field store = FitupServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object data = store.get(server());
        Field dir = data.getClass().getDeclaredField("dataDir");
        dir.setAccessible(true);
        return (File) dir.get(data);
    }

    /**
     * Call first in each test (a @Before): the server is up, the app's and the SDK's singletons
     * and database managers are new, the band stand-in is empty and Retrofit answers on the main thread.
     */
    public static MyApplication freshApp() throws Exception {
        // server() comes first so the properties name this sandbox's server before anything below
        // can start a call.
        server();
        finishBackgroundWork();
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final statics are skipped because Field.set cannot change them, and primitives
                // because they cannot hold null. Every other static, such as VpSpGetUtil's
                // instance and context, becomes null, so its next getter builds it with this
                // test's Application.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Resets BluetoothClient so no device or write from the last test remains.
        BluetoothClient.reset();
        // FileProvider keeps the roots it read in a static map, and each test has its own folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        repliesOnMainThread();
        // The Application Robolectric created for this test; the nulled singletons pick it up on
        // their next getter call.
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * The last test's screens load and save on threads of their own, each taking a counted database
     * connection and giving it back, and post to the main looper: waits until none of them runs and
     * what they posted has run, so that no release reaches a renewed manager.
     */
    private static void finishBackgroundWork() throws InterruptedException {
        // Runs posted work first, since a background thread may be waiting for something it posted
        // to the main looper.
        idle();
        for (int i = 0; appThreadRunning(); i++) {
            // 1500 rounds of 20 ms sleep make the 30 s limit.
            if (i == 1500) {
                throw new AssertionError("the last test's background work still runs after 30 s");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** A thread the app started (new Thread(..) names it Thread-N), or one in the app's or the SDK's code. */
    private static boolean appThreadRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // The calling thread is skipped: it runs JobTestSupport, which is under
            // com.eltavel.fitup, and would always match.
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            // Default names of new Thread(..) count whatever code the thread runs.
            if (thread.getKey().getName().startsWith("Thread-")) {
                return true;
            }
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                if (name.startsWith("com.evmero.protocol.")
                        || name.startsWith("com.eltavel.fitup.") && !name.startsWith("com.eltavel.fitup.server.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An account made on the server (code, sign-up, sign-in, as a user does) and saved in the app
     * as a sign-in saves it, so that screens start signed in.
     */
    public static UserInfoResultBean signedInUser(String username, String password) throws Exception {
        // A name containing @ is sent as EMAIL, any other as PHONE.
        post("sendCode", "username", username, "type", username.contains("@") ? "EMAIL" : "PHONE");
        // Signs up with the code the in-process server issued for this name, as a user would type
        // it from the message.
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
        // The sign-in reply must carry sessionID and userID; a missing one makes get return null
        // and this line throw NullPointerException.
        user.setSessionID(login.get("sessionID").getAsString());
        user.setUserID(login.get("userID").getAsString());
        user.setUserinfo(info);
        // Saved through the app's DAO with the current Application, so freshApp must have run
        // earlier in the test.
        new UserInfoResultDao(RuntimeEnvironment.getApplication()).insert(user);
        return user;
    }

    /** A band in range, connected as the app connects it, and the app's current device. */
    public static Devices connectedBand(String mac, String name) {
        // Registers the band with BluetoothClient first, so connectDevice below has a device at
        // this MAC.
        BluetoothClient.putDevice(mac, name, -50);
        // Both callbacks do nothing, so a test reads the outcome from the app's state rather than
        // from here.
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
        // Arguments alternate name and value: an odd count throws ArrayIndexOutOfBoundsException,
        // and a repeated name keeps its last value.
        for (int i = 0; i < nameValues.length; i += 2) {
            body.put(nameValues[i], nameValues[i + 1]);
        }
        return postJson(path, new Gson().toJson(body));
    }

    /** Posts a JSON text to the server and returns its reply. */
    public static JsonObject postJson(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server().getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException from getInputStream on an error status, so a
        // failing call ends the test with that exception instead of a JSON body.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /**
     * On a device Retrofit hands the server's replies to the main thread, where the listeners show
     * toasts and open screens; on the JVM it would call them on its own thread. Retrofit's Android
     * platform (kept in a static final field, once per sandbox) makes every Retrofit the app builds,
     * FitupHttpUtil's and the WeChat calls', reply on the main looper, as on a device.
     */
    private static void repliesOnMainThread() throws Exception {
        // PLATFORM is static final, which reflection cannot write; Unsafe writes the field's
        // memory directly, located by its static base and offset.
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        // The field and the nested Android class are looked up by name, so a Retrofit without them
        // makes this throw.
        Field field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM");
        Class<?> android = Class.forName("retrofit2.Platform$Android");
        Object base = unsafe.staticFieldBase(field);
        long offset = unsafe.staticFieldOffset(field);
        // The field is replaced only when it does not already hold the Android platform, so the
        // object is created once per sandbox and later tests keep it.
        if (!android.isInstance(unsafe.getObject(base, offset))) {
            Constructor<?> constructor = android.getDeclaredConstructor();
            constructor.setAccessible(true);
            unsafe.putObject(base, offset, constructor.newInstance());
        }
    }

    /** A condition a test waits for; it may ask the server. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds (the server's replies arrive), at most 10 s. */
    public static void await(Condition condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            // The looper runs before each check, so replies Retrofit posted there reach their
            // listeners; 500 rounds of 20 ms give the 10 s limit.
            idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not reached in 10 s");
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's last toast (BaseActivity's toast view), null before any. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the custom toast layout's text view; a toast whose view lacks tv_custom_toast
        // makes findViewById return null and this line throw.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_custom_toast)).getText().toString();
    }

    /** The band sends a 20-byte notification: the given bytes from the head on, the rest 0. */
    public static byte[] packet(int... values) {
        byte[] packet = new byte[20];
        for (int i = 0; i < values.length; i++) {
            // (byte) keeps the low 8 bits, so values above 0x7F come out right: packet(0xa8, 1)
            // gives A8 01 and 18 zero bytes. More than 20 values throw
            // ArrayIndexOutOfBoundsException.
            packet[i] = (byte) values[i];
        }
        return packet;
    }

    /** The text of a screen's text view. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of a text view in a view (a list row, a dialog's content). */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row at the position of a list, laid out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        // Measures with spec 0 (UNSPECIFIED), then lays out at 720×1280, so the list creates its
        // children. getChildAt counts laid-out rows, which match adapter positions only while the
        // list sits at its top.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(position);
    }

    /** A phone content store the test fills: it answers queries only (query is the test's). */
    public abstract static class ReadOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are ignored: insert returns no Uri, and delete and update report 0 rows, so only
         * the subclass's query gives data.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The last command the app wrote to the band. */
    public static byte[] lastWritten(String mac) {
        List<byte[]> written = BluetoothClient.getWritten(mac);
        // The newest write is the list's last entry; with no writes, get(-1) throws
        // IndexOutOfBoundsException.
        return written.get(written.size() - 1);
    }
}
