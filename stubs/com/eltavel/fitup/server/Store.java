package com.eltavel.fitup.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's HTTP server (the real one can't be had): everything the
 * server knows, kept in memory and written through to state.json in the data folder after each
 * change, so accounts and sessions survive a restart.
 */
class Store {
    private static final SecureRandom random = new SecureRandom();

    final File dataDir;
    final File staticDir;
    private final File stateFile;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    State state;
    boolean dirty;

    Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.staticDir = new File(dataDir, "static");
        this.stateFile = new File(dataDir, "state.json");
        if (!staticDir.isDirectory() && !staticDir.mkdirs()) {
            throw new IOException("cannot create " + staticDir);
        }
        // the privacy policy pages shipped with the server, until an operator puts others there
        for (String page : new String[]{"App_Privacy_Policy_en.html", "App_Privacy_Policy_zh.html"}) {
            File file = new File(staticDir, page);
            if (!file.isFile()) {
                try (InputStream in = Store.class.getResourceAsStream("static/" + page)) {
                    Files.copy(in, file.toPath());
                }
            }
        }
        if (stateFile.isFile()) {
            try (Reader in = Files.newBufferedReader(stateFile.toPath(), StandardCharsets.UTF_8)) {
                state = gson.fromJson(in, State.class);
            }
        }
        if (state == null) {
            state = new State();
        }
    }

    void save() throws IOException {
        File tmp = new File(dataDir, "state.json.tmp");
        try (Writer out = Files.newBufferedWriter(tmp.toPath(), StandardCharsets.UTF_8)) {
            gson.toJson(state, out);
        }
        Files.move(tmp.toPath(), stateFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String randomDigits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String hashPassword(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return hex(digest.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    User userByName(String username) {
        for (User user : state.users.values()) {
            if (username != null && username.equals(user.username)) {
                return user;
            }
        }
        return null;
    }

    User userByThirdParty(String type, String token) {
        for (User user : state.users.values()) {
            if (type.equals(user.thirdType) && token.equals(user.thirdToken)) {
                return user;
            }
        }
        return null;
    }

    User newUser() {
        User user = new User();
        state.lastUserNumber = Math.max(state.lastUserNumber, 1000000) + 1;
        user.userID = String.valueOf(state.lastUserNumber);
        state.users.put(user.userID, user);
        return user;
    }

    void setPassword(User user, String password) {
        user.salt = randomHex(8);
        user.passwordHash = hashPassword(user.salt, password);
    }

    String newSession(User user) {
        String sessionID = randomHex(16);
        state.sessions.put(sessionID, user.userID);
        return sessionID;
    }

    Relation relation(String follower, String followee) {
        for (Relation relation : state.relations) {
            if (relation.follower.equals(follower) && relation.followee.equals(followee)) {
                return relation;
            }
        }
        return null;
    }

    boolean confirmedFollower(String follower, String followee) {
        Relation relation = relation(follower, followee);
        return relation != null && Relation.CONFIRMED.equals(relation.status);
    }

    static <V> Map<String, V> of(Map<String, Map<String, V>> byUser, String userID) {
        Map<String, V> map = byUser.get(userID);
        if (map == null) {
            map = new LinkedHashMap<>();
            byUser.put(userID, map);
        }
        return map;
    }

    static class State {
        int lastUserNumber;
        Map<String, User> users = new LinkedHashMap<>();
        Map<String, String> sessions = new HashMap<>();
        Map<String, IssuedCode> codes = new HashMap<>();
        Map<String, Map<String, JsonObject>> health = new HashMap<>();
        Map<String, Map<String, JsonObject>> dayData = new HashMap<>();
        Map<String, Map<String, JsonObject>> sports = new HashMap<>();
        Map<String, Map<String, JsonObject>> weights = new HashMap<>();
        Map<String, JsonObject> context = new HashMap<>();
        List<Relation> relations = new ArrayList<>();
        List<Like> likes = new ArrayList<>();
        Map<String, Long> wechatTokens = new HashMap<>();
        Map<String, WechatDevice> wechatDevices = new LinkedHashMap<>();
        List<JsonObject> sdkUserInfo = new ArrayList<>();
    }

    static class User {
        String userID;
        String username;
        String salt;
        String passwordHash;
        String thirdType;
        String thirdToken;
        int photoCount;
        JsonObject userinfo = new JsonObject();
    }

    static class IssuedCode {
        String code;
        long expires;
    }

    static class Relation {
        static final String WAITING = "WAITFORCONF";
        static final String CONFIRMED = "CONFIRMED";

        String follower;
        String followee;
        String status;
    }

    static class Like {
        String from;
        String to;
        String datestr;
    }

    static class WechatDevice {
        String deviceid;
        String productId;
        String qrticket;
        String mac;
    }
}
