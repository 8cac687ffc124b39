package com.eltavel.fitup.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Part of the stand-in for the app's HTTP server: the app's own calls. Each takes a JSON object
 * and answers one with result_code: 0 done, 1 bad request or no session (visitor), 2 unknown
 * user, 3 wrong password, 4 account exists, 5 bad or expired code, 6 not allowed, 7 not found,
 * 8 unknown session, 25 first third-party sign-in (a new account).
 */
class OwnApi {
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final List<String> HEALTH_TYPES = Arrays.asList("HALFHOUR_STEP", "SLEEP", "HALFHOUR_HB", "BP", "DEVICE");
    private static final String[] CARD_FIELDS = {"name", "skinColor", "gender", "birthday", "height", "weight",
            "profilePhoto", "recCountry", "recCity"};

    private final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    OwnApi(Store store) {
        this.store = store;
        endpoints.put("signin", this::signin);
        endpoints.put("signup", this::signup);
        endpoints.put("changePassword", this::changePassword);
        endpoints.put("sendCode", this::sendCode);
        endpoints.put("signinThirdParty", this::signinThirdParty);
        endpoints.put("getUserinfo", this::getUserinfo);
        endpoints.put("updateUserinfo", this::updateUserinfo);
        endpoints.put("bindAccount", this::bindAccount);
        endpoints.put("uploadProfilePhoto", this::uploadProfilePhoto);
        endpoints.put("uploadHealthData", this::uploadHealthData);
        endpoints.put("getUserDataDayArray", this::getUserDataDayArray);
        endpoints.put("downloadHealthData", this::getUserDataDayArray);
        endpoints.put("deleteHealthData", this::deleteHealthData);
        endpoints.put("uploadDayData", this::uploadDayData);
        endpoints.put("downloadDayData", this::downloadDayData);
        endpoints.put("uploadPerUserContext", this::uploadPerUserContext);
        endpoints.put("downloadPerUserContext", this::downloadPerUserContext);
        endpoints.put("uploadSportData", this::uploadSportData);
        endpoints.put("getSportData", this::getSportData);
        endpoints.put("delSportData", this::delSportData);
        endpoints.put("uploadWeightHistory", this::uploadWeightHistory);
        endpoints.put("downloadWeightHistory", this::downloadWeightHistory);
        endpoints.put("deleteWeightHistory", this::deleteWeightHistory);
        endpoints.put("queryUser", this::queryUser);
        endpoints.put("followRequest", this::followRequest);
        endpoints.put("getFollowList", this::getFollowList);
        endpoints.put("confirmFollowRequest", this::confirmFollowRequest);
        endpoints.put("like", this::like);
        endpoints.put("static/version_android.json", this::version);
    }

    /**
     * Answers one call; null when the path names no call.
     */
    JsonObject call(String name, JsonObject body, String base) throws IOException {
        Endpoint endpoint = endpoints.get(name);
        if (endpoint == null) {
            return null;
        }
        if (body == null) {
            return result(1);
        }
        try {
            return endpoint.call(body, base);
        } catch (Refusal refusal) {
            return result(refusal.code);
        }
    }

    JsonObject outbox(String username) {
        Store.IssuedCode code = username == null ? null : store.state.codes.get(username);
        if (code == null) {
            return result(7);
        }
        JsonObject reply = result(0);
        reply.addProperty("username", username);
        reply.addProperty("code", code.code);
        return reply;
    }

    // ---- accounts

    private JsonObject signin(JsonObject body, String base) throws Refusal {
        String username = required(body, "username");
        String password = required(body, "password");
        Store.User user = store.userByName(username);
        if (user == null || user.passwordHash == null) {
            throw new Refusal(2);
        }
        if (!user.passwordHash.equals(Store.hashPassword(user.salt, password))) {
            throw new Refusal(3);
        }
        return session(result(0), user);
    }

    private JsonObject signup(JsonObject body, String base) throws Refusal {
        String username = required(body, "username");
        String password = required(body, "password");
        String code = required(body, "code");
        if (store.userByName(username) != null) {
            throw new Refusal(4);
        }
        takeCode(username, code);
        Store.User user = store.newUser();
        user.username = username;
        store.setPassword(user, password);
        store.dirty = true;
        FitupServer.log("new account " + user.userID + " for " + username);
        return result(0);
    }

    private JsonObject changePassword(JsonObject body, String base) throws Refusal {
        String username = required(body, "username");
        String password = required(body, "password");
        String code = required(body, "code");
        Store.User user = store.userByName(username);
        if (user == null) {
            throw new Refusal(2);
        }
        takeCode(username, code);
        store.setPassword(user, password);
        store.dirty = true;
        return result(0);
    }

    private JsonObject sendCode(JsonObject body, String base) throws Refusal {
        String username = required(body, "username");
        Store.IssuedCode code = new Store.IssuedCode();
        code.code = Store.randomDigits(6);
        code.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        store.state.codes.put(username, code);
        store.dirty = true;
        String type = str(body, "type");
        FitupServer.log("verification code " + code.code + " for " + username + (type == null ? "" : " by " + type));
        return result(0);
    }

    private JsonObject signinThirdParty(JsonObject body, String base) throws Refusal {
        String type = required(body, "type");
        String token = required(body, "token");
        Store.User user = store.userByThirdParty(type, token);
        int code = 0;
        if (user == null) {
            user = store.newUser();
            user.thirdType = type;
            user.thirdToken = token;
            for (String field : new String[]{"name", "gender", "profilePhoto"}) {
                String value = str(body, field);
                if (value != null && !value.isEmpty()) {
                    user.userinfo.addProperty(field, value);
                }
            }
            code = 25;
            FitupServer.log("new account " + user.userID + " for " + type + " user " + token);
        }
        return session(result(code), user);
    }

    private JsonObject getUserinfo(JsonObject body, String base) throws Refusal {
        String me = self(body);
        JsonObject reply = result(0);
        reply.addProperty("sessionID", str(body, "sessionID"));
        reply.addProperty("userID", me);
        reply.add("userinfo", profile(store.state.users.get(me)));
        return reply;
    }

    private JsonObject updateUserinfo(JsonObject body, String base) throws Refusal {
        String me = self(body);
        JsonObject sent = obj(body, "userinfo");
        if (sent == null) {
            throw new Refusal(1);
        }
        JsonObject userinfo = store.state.users.get(me).userinfo;
        for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
            String name = field.getKey();
            if (field.getValue().isJsonNull() || name.equals("phone") || name.equals("likes")) {
                continue;
            }
            if (name.equals("profilePhoto") && !issuedAvatar(me, field.getValue().getAsString())) {
                continue;
            }
            userinfo.add(name, field.getValue().deepCopy());
        }
        store.dirty = true;
        return result(0);
    }

    private JsonObject bindAccount(JsonObject body, String base) throws Refusal {
        String userID = required(body, "userID");
        String username = required(body, "username");
        String password = required(body, "password");
        String code = required(body, "code");
        Store.User user = store.state.users.get(userID);
        if (user == null) {
            throw new Refusal(2);
        }
        if (store.userByName(username) != null) {
            throw new Refusal(4);
        }
        takeCode(username, code);
        user.username = username;
        store.setPassword(user, password);
        store.dirty = true;
        return result(0);
    }

    private JsonObject uploadProfilePhoto(JsonObject body, String base) throws Refusal, IOException {
        String me = self(body);
        byte[] image = decodeImage(required(body, "profilePhoto"));
        String extension = str(body, "extension");
        if (extension == null || !extension.matches("[A-Za-z0-9]{1,5}")) {
            extension = "jpg";
        }
        Store.User user = store.state.users.get(me);
        user.photoCount++;
        String relative = "avatar/" + me + "-" + user.photoCount + "." + extension.toLowerCase();
        writeStatic(relative, image);
        String url = base + "static/" + relative;
        user.userinfo.addProperty("profilePhoto", url);
        store.dirty = true;
        JsonObject reply = result(0);
        reply.addProperty("profilePhoto", url);
        return reply;
    }

    // ---- health data

    private JsonObject uploadHealthData(JsonObject body, String base) throws Refusal {
        String me = self(body);
        JsonArray records = arr(body, "userData");
        if (records == null) {
            throw new Refusal(1);
        }
        Map<String, JsonObject> stored = Store.of(store.state.health, me);
        for (JsonElement element : records) {
            if (!element.isJsonObject()) {
                throw new Refusal(1);
            }
            JsonObject record = element.getAsJsonObject().deepCopy();
            String type = str(record, "dataType");
            if (!HEALTH_TYPES.contains(type)) {
                throw new Refusal(1);
            }
            long t = lng(record, "t");
            if (str(record, "datestr") == null) {
                record.addProperty("datestr", new SimpleDateFormat("yyyy-MM-dd").format(new Date(t * 1000)));
            }
            String key = type + "|" + (type.equals("DEVICE") ? str(record, "datestr") : String.valueOf(t));
            stored.put(key, record);
        }
        store.dirty = true;
        return result(0);
    }

    private JsonObject getUserDataDayArray(JsonObject body, String base) throws Refusal {
        String whose = selfOrFollowed(body);
        JsonObject time = obj(body, "t");
        Long lt = time != null && has(time, "$lt") ? lng(time, "$lt") : null;
        Long gte = time != null && has(time, "$gte") ? lng(time, "$gte") : null;
        int days = (int) lng(body, "days");
        Long lower = gte != null ? gte : (lt != null && days > 0 ? lt - days * 86400L : null);
        JsonObject filter = obj(body, "filter");
        String type = filter == null ? null : str(filter, "dataType");

        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject record : Store.of(store.state.health, whose).values()) {
            long t = lng(record, "t");
            if ((type != null && !type.equals(str(record, "dataType")))
                    || (lower != null && t < lower) || (lt != null && t >= lt)) {
                continue;
            }
            matching.add(record);
        }
        Collections.sort(matching, byLong("t"));
        TreeMap<String, JsonObject> byDate = new TreeMap<>();
        for (JsonObject record : matching) {
            String datestr = str(record, "datestr");
            JsonObject day = byDate.get(datestr);
            if (day == null) {
                day = new JsonObject();
                day.addProperty("datestr", datestr);
                for (String name : HEALTH_TYPES) {
                    day.add(name, new JsonArray());
                }
                byDate.put(datestr, day);
            }
            day.getAsJsonArray(str(record, "dataType")).add(record.deepCopy());
        }
        JsonArray data = new JsonArray();
        for (JsonObject day : byDate.values()) {
            data.add(day);
        }
        JsonObject reply = result(0);
        reply.add("data", data);
        return reply;
    }

    private JsonObject deleteHealthData(JsonObject body, String base) throws Refusal {
        String me = self(body);
        JsonObject filter = obj(body, "filter");
        String datestr = filter == null ? null : str(filter, "datestr");
        if (datestr == null) {
            throw new Refusal(1);
        }
        JsonObject typeFilter = obj(filter, "dataType");
        JsonArray in = typeFilter == null ? null : arr(typeFilter, "$in");
        Set<String> types = new LinkedHashSet<>();
        if (in == null) {
            types.addAll(HEALTH_TYPES);
        } else {
            for (JsonElement element : in) {
                if (!element.isJsonNull()) {
                    types.add(element.getAsString());
                }
            }
        }
        Iterator<JsonObject> records = Store.of(store.state.health, me).values().iterator();
        while (records.hasNext()) {
            JsonObject record = records.next();
            if (datestr.equals(str(record, "datestr")) && types.contains(str(record, "dataType"))) {
                records.remove();
            }
        }
        store.dirty = true;
        return result(0);
    }

    private JsonObject uploadDayData(JsonObject body, String base) throws Refusal {
        String me = self(body);
        JsonArray data = arr(body, "data");
        if (data == null) {
            throw new Refusal(1);
        }
        Map<String, JsonObject> stored = Store.of(store.state.dayData, me);
        for (JsonElement element : data) {
            String datestr = element.isJsonObject() ? str(element.getAsJsonObject(), "datestr") : null;
            if (datestr == null) {
                throw new Refusal(1);
            }
            stored.put(datestr, element.getAsJsonObject().deepCopy());
        }
        store.dirty = true;
        return result(0);
    }

    private JsonObject downloadDayData(JsonObject body, String base) throws Refusal {
        String whose = selfOrFollowed(body);
        JsonArray data = new JsonArray();
        for (JsonObject day : new TreeMap<>(Store.of(store.state.dayData, whose)).values()) {
            data.add(day.deepCopy());
        }
        JsonObject reply = result(0);
        reply.add("data", data);
        return reply;
    }

    private JsonObject uploadPerUserContext(JsonObject body, String base) throws Refusal {
        String me = self(body);
        JsonObject data = obj(body, "data");
        if (data == null) {
            throw new Refusal(1);
        }
        JsonObject context = store.state.context.get(me);
        if (context == null) {
            context = new JsonObject();
            store.state.context.put(me, context);
        }
        for (Map.Entry<String, JsonElement> field : data.entrySet()) {
            if (!field.getValue().isJsonNull()) {
                context.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        store.dirty = true;
        return result(0);
    }

    private JsonObject downloadPerUserContext(JsonObject body, String base) throws Refusal {
        String me = self(body);
        JsonObject reply = result(0);
        JsonObject context = store.state.context.get(me);
        if (context == null) {
            return reply;
        }
        JsonArray fieldNames = arr(body, "fieldNames");
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> field : context.entrySet()) {
            if (fieldNames == null || fieldNames.contains(new com.google.gson.JsonPrimitive(field.getKey()))) {
                data.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        reply.add("data", data);
        return reply;
    }

    // ---- sport and weight

    private JsonObject uploadSportData(JsonObject body, String base) throws Refusal, IOException {
        String me = self(body);
        JsonObject data = obj(body, "data");
        String sportType = data == null ? null : str(data, "sportType");
        if (sportType == null) {
            throw new Refusal(1);
        }
        data = data.deepCopy();
        long t = lng(data, "t");
        String picture = str(data, "picture");
        if (picture != null && !picture.isEmpty() && !picture.startsWith("static/")) {
            String relative = "sport/" + me + "-" + t + ".jpg";
            writeStatic(relative, decodeImage(picture));
            data.addProperty("picture", "static/" + relative);
        }
        Store.of(store.state.sports, me).put(sportType + "|" + t, data);
        store.dirty = true;
        return result(0);
    }

    private JsonObject getSportData(JsonObject body, String base) throws Refusal {
        String me = self(body);
        JsonObject reply = result(0);
        reply.add("data", sorted(Store.of(store.state.sports, me).values(), "t"));
        return reply;
    }

    private JsonObject delSportData(JsonObject body, String base) throws Refusal {
        String me = self(body);
        String sportType = required(body, "sportType");
        JsonObject removed = Store.of(store.state.sports, me).remove(sportType + "|" + lng(body, "t"));
        if (removed == null) {
            throw new Refusal(7);
        }
        String picture = str(removed, "picture");
        if (picture != null && picture.startsWith("static/")) {
            new File(store.staticDir, picture.substring("static/".length())).delete();
        }
        store.dirty = true;
        return result(0);
    }

    private JsonObject uploadWeightHistory(JsonObject body, String base) throws Refusal {
        String me = self(body);
        JsonArray data = arr(body, "data");
        if (data == null) {
            throw new Refusal(1);
        }
        Map<String, JsonObject> stored = Store.of(store.state.weights, me);
        for (JsonElement element : data) {
            if (!element.isJsonObject() || !has(element.getAsJsonObject(), "t")) {
                throw new Refusal(1);
            }
            stored.put(String.valueOf(lng(element.getAsJsonObject(), "t")), element.getAsJsonObject().deepCopy());
        }
        store.dirty = true;
        return result(0);
    }

    private JsonObject downloadWeightHistory(JsonObject body, String base) throws Refusal {
        String me = self(body);
        JsonObject reply = result(0);
        reply.add("data", sorted(Store.of(store.state.weights, me).values(), "t"));
        return reply;
    }

    private JsonObject deleteWeightHistory(JsonObject body, String base) throws Refusal {
        String me = self(body);
        JsonObject filter = obj(body, "filter");
        if (filter == null || !has(filter, "t")) {
            throw new Refusal(1);
        }
        if (Store.of(store.state.weights, me).remove(String.valueOf(lng(filter, "t"))) == null) {
            throw new Refusal(7);
        }
        store.dirty = true;
        return result(0);
    }

    // ---- follows, likes, rank

    private JsonObject queryUser(JsonObject body, String base) throws Refusal {
        String me = self(body);
        String datestr = str(body, "datestr");
        Set<Store.User> found = new LinkedHashSet<>();
        JsonArray usernames = arr(body, "queryUsernames");
        if (usernames != null) {
            for (JsonElement name : usernames) {
                Store.User user = name.isJsonNull() ? null : store.userByName(name.getAsString());
                if (user != null) {
                    found.add(user);
                }
            }
        }
        JsonArray userIDs = arr(body, "queryUserIDs");
        if (userIDs != null) {
            for (JsonElement id : userIDs) {
                Store.User user = id.isJsonNull() ? null : store.state.users.get(id.getAsString());
                if (user != null) {
                    found.add(user);
                }
            }
        }
        JsonArray data = new JsonArray();
        for (Store.User user : found) {
            JsonObject entry = new JsonObject();
            entry.addProperty("userID", user.userID);
            entry.addProperty("username", user.username == null ? "" : user.username);
            entry.add("userinfo", profile(user));
            Store.Relation relation = store.relation(me, user.userID);
            if (relation != null) {
                entry.addProperty("status", relation.status);
            }
            int likes = 0;
            boolean liked = false;
            for (Store.Like like : store.state.likes) {
                if (like.to.equals(user.userID) && (datestr == null || datestr.equals(like.datestr))) {
                    likes++;
                    liked |= like.from.equals(me);
                }
            }
            entry.addProperty("steps", datestr == null ? 0 : steps(user.userID, datestr));
            entry.addProperty("likes", likes);
            entry.addProperty("liked", datestr != null && liked);
            data.add(entry);
        }
        JsonObject reply = result(0);
        reply.add("data", data);
        return reply;
    }

    private JsonObject followRequest(JsonObject body, String base) throws Refusal {
        String me = self(body);
        String followee = required(body, "followee");
        if (!store.state.users.containsKey(followee)) {
            throw new Refusal(2);
        }
        if (followee.equals(me)) {
            throw new Refusal(6);
        }
        Store.Relation relation = store.relation(me, followee);
        if (body.has("flag") && body.get("flag").getAsBoolean()) {
            if (relation == null) {
                relation = new Store.Relation();
                relation.follower = me;
                relation.followee = followee;
                relation.status = Store.Relation.WAITING;
                store.state.relations.add(relation);
            }
        } else if (relation != null) {
            store.state.relations.remove(relation);
        }
        store.dirty = true;
        return result(0);
    }

    private JsonObject getFollowList(JsonObject body, String base) throws Refusal {
        String me = self(body);
        JsonArray data = new JsonArray();
        for (Store.Relation relation : store.state.relations) {
            if (relation.follower.equals(me) || relation.followee.equals(me)) {
                JsonObject entry = new JsonObject();
                entry.add("follower", card(relation.follower));
                entry.add("followee", card(relation.followee));
                entry.addProperty("status", relation.status);
                data.add(entry);
            }
        }
        JsonObject reply = result(0);
        reply.add("data", data);
        return reply;
    }

    private JsonObject confirmFollowRequest(JsonObject body, String base) throws Refusal {
        String me = self(body);
        Store.Relation relation = store.relation(required(body, "follower"), me);
        if (relation == null || !Store.Relation.WAITING.equals(relation.status)) {
            throw new Refusal(7);
        }
        if (body.has("agree") && body.get("agree").getAsBoolean()) {
            relation.status = Store.Relation.CONFIRMED;
        } else {
            store.state.relations.remove(relation);
        }
        store.dirty = true;
        return result(0);
    }

    private JsonObject like(JsonObject body, String base) throws Refusal {
        String me = self(body);
        String who = required(body, "who");
        String datestr = required(body, "datestr");
        if (!store.state.users.containsKey(who)) {
            throw new Refusal(2);
        }
        Store.Like existing = null;
        for (Store.Like like : store.state.likes) {
            if (like.from.equals(me) && like.to.equals(who) && like.datestr.equals(datestr)) {
                existing = like;
            }
        }
        long opcode = lng(body, "opcode");
        if (opcode > 0 && existing == null) {
            Store.Like like = new Store.Like();
            like.from = me;
            like.to = who;
            like.datestr = datestr;
            store.state.likes.add(like);
        } else if (opcode < 0 && existing != null) {
            store.state.likes.remove(existing);
        }
        store.dirty = true;
        return result(0);
    }

    // ---- the version file

    private JsonObject version(JsonObject body, String base) throws Refusal, IOException {
        File file = new File(store.staticDir, "version_android.json");
        if (!file.isFile()) {
            throw new Refusal(7);
        }
        JsonElement element;
        try {
            element = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Refusal(7);
        }
        if (!element.isJsonObject()) {
            throw new Refusal(7);
        }
        JsonObject reply = element.getAsJsonObject();
        if (!reply.has("result_code")) {
            reply.addProperty("result_code", 0);
        }
        String link = str(reply, "link");
        if (link != null && !link.contains("://")) {
            reply.addProperty("link", base + (link.startsWith("/") ? link.substring(1) : link));
        }
        return reply;
    }

    // ---- helpers

    private JsonObject session(JsonObject reply, Store.User user) {
        reply.addProperty("sessionID", store.newSession(user));
        reply.addProperty("userID", user.userID);
        store.dirty = true;
        return reply;
    }

    private String sessionUser(JsonObject body) throws Refusal {
        String sessionID = str(body, "sessionID");
        if (sessionID == null || sessionID.isEmpty()) {
            throw new Refusal(1);
        }
        String userID = store.state.sessions.get(sessionID);
        if (userID == null || !store.state.users.containsKey(userID)) {
            throw new Refusal(8);
        }
        return userID;
    }

    private String self(JsonObject body) throws Refusal {
        String me = sessionUser(body);
        if (!me.equals(str(body, "userID"))) {
            throw new Refusal(6);
        }
        return me;
    }

    private String selfOrFollowed(JsonObject body) throws Refusal {
        String me = sessionUser(body);
        String whose = str(body, "userID");
        if (whose == null) {
            throw new Refusal(1);
        }
        if (!whose.equals(me) && !store.confirmedFollower(me, whose)) {
            throw new Refusal(6);
        }
        return whose;
    }

    private void takeCode(String username, String code) throws Refusal {
        Store.IssuedCode issued = store.state.codes.get(username);
        if (issued == null || issued.expires < System.currentTimeMillis() || !issued.code.equals(code)) {
            throw new Refusal(5);
        }
        store.state.codes.remove(username);
        store.dirty = true;
    }

    private JsonObject profile(Store.User user) {
        JsonObject userinfo = user.userinfo.deepCopy();
        if (user.username != null) {
            userinfo.addProperty("phone", user.username);
        }
        int likes = 0;
        for (Store.Like like : store.state.likes) {
            if (like.to.equals(user.userID)) {
                likes++;
            }
        }
        userinfo.addProperty("likes", likes);
        return userinfo;
    }

    private JsonObject card(String userID) {
        Store.User user = store.state.users.get(userID);
        JsonObject card = new JsonObject();
        card.addProperty("userID", userID);
        if (user == null) {
            return card;
        }
        if (user.username != null) {
            card.addProperty("username", user.username);
        }
        for (String field : CARD_FIELDS) {
            if (user.userinfo.has(field)) {
                card.add(field, user.userinfo.get(field).deepCopy());
            }
        }
        return card;
    }

    private int steps(String userID, String datestr) {
        JsonObject day = Store.of(store.state.dayData, userID).get(datestr);
        if (day != null && has(day, "steps")) {
            return (int) lng(day, "steps");
        }
        int steps = 0;
        for (JsonObject record : Store.of(store.state.health, userID).values()) {
            if ("HALFHOUR_STEP".equals(str(record, "dataType")) && datestr.equals(str(record, "datestr"))) {
                steps += (int) lng(record, "stepValue");
            }
        }
        return steps;
    }

    private boolean issuedAvatar(String userID, String url) {
        int at = url.indexOf("/static/avatar/");
        if (at < 0) {
            return false;
        }
        String name = url.substring(at + "/static/avatar/".length());
        return name.startsWith(userID + "-") && !name.contains("/") && new File(store.staticDir, "avatar/" + name).isFile();
    }

    private static byte[] decodeImage(String base64) throws Refusal {
        try {
            byte[] image = Base64.getMimeDecoder().decode(base64);
            if (image.length == 0) {
                throw new Refusal(1);
            }
            return image;
        } catch (IllegalArgumentException e) {
            throw new Refusal(1);
        }
    }

    private void writeStatic(String relative, byte[] content) throws IOException {
        File file = new File(store.staticDir, relative);
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Files.write(file.toPath(), content);
    }

    private static JsonArray sorted(Iterable<JsonObject> records, String field) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : records) {
            list.add(record);
        }
        Collections.sort(list, byLong(field));
        JsonArray array = new JsonArray();
        for (JsonObject record : list) {
            array.add(record.deepCopy());
        }
        return array;
    }

    private static Comparator<JsonObject> byLong(final String field) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(lng(a, field), lng(b, field));
            }
        };
    }

    static JsonObject result(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result_code", code);
        return reply;
    }

    static boolean has(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull();
    }

    static String str(JsonObject object, String name) {
        return has(object, name) && object.get(name).isJsonPrimitive() ? object.get(name).getAsString() : null;
    }

    static long lng(JsonObject object, String name) {
        try {
            return has(object, name) ? object.get(name).getAsLong() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject obj(JsonObject object, String name) {
        return has(object, name) && object.get(name).isJsonObject() ? object.getAsJsonObject(name) : null;
    }

    static JsonArray arr(JsonObject object, String name) {
        return has(object, name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : null;
    }

    private static String required(JsonObject body, String name) throws Refusal {
        String value = str(body, name);
        if (value == null || value.isEmpty()) {
            throw new Refusal(1);
        }
        return value;
    }

    private interface Endpoint {
        JsonObject call(JsonObject body, String base) throws Refusal, IOException;
    }

    static class Refusal extends Exception {
        final int code;

        Refusal(int code) {
            super("result_code " + code);
            this.code = code;
        }
    }
}
