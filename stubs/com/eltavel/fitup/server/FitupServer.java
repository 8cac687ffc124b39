package com.eltavel.fitup.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP server (the real one can't be had): accounts, sessions, health,
 * sport and weight data, follows, likes, ranks, the version file, plus the WeChat device calls
 * (under /wechat/) and the band SDK's firmware calls (under /sdk/api/). Listens on 127.0.0.1 only;
 * keeps its data in a folder (state.json, static/, firmware/).
 * Start: java com.eltavel.fitup.server.FitupServer PORT DATA_DIR, or FitupServer.start(port, dir).
 */
public class FitupServer {
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final OwnApi ownApi;
    private final DeviceApi deviceApi;

    private FitupServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        ownApi = new OwnApi(store);
        deviceApi = new DeviceApi(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", new Dispatcher());
    }

    /**
     * Starts a server on 127.0.0.1 at the port (0 picks a free one) with its data in dataDir.
     */
    public static FitupServer start(int port, File dataDir) throws IOException {
        FitupServer server = new FitupServer(port, dataDir);
        server.http.start();
        log("listening on " + server.getBaseUrl() + ", data in " + dataDir.getAbsolutePath());
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /**
     * The verification code last issued to this user name and not yet used, or null.
     */
    public String getIssuedCode(String username) {
        synchronized (store) {
            Store.IssuedCode code = store.state.codes.get(username);
            return code == null ? null : code.code;
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: FitupServer PORT DATA_DIR");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), new File(args[1]));
    }

    static void log(String message) {
        System.out.println("fitup-server: " + message);
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(name, value);
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                // A malformed pair is left out.
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    static void sendJson(HttpExchange exchange, JsonObject reply) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void sendFile(HttpExchange exchange, File root, String relative) throws IOException {
        File file = new File(root, relative);
        String rootPath = root.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(rootPath) || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                dispatch(exchange);
            } catch (RuntimeException | IOException e) {
                log("failed on " + exchange.getRequestURI() + ": " + e);
                JsonObject reply = new JsonObject();
                reply.addProperty("result_code", 1);
                reply.addProperty("explain", "server error");
                sendJson(exchange, reply);
            }
        }

        private void dispatch(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = host == null ? getBaseUrl() : "http://" + host + "/";
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (path.startsWith("/static/") && !path.equals("/static/version_android.json")) {
                sendFile(exchange, store.staticDir, path.substring("/static/".length()));
                return;
            }
            if (path.startsWith("/sdk/firmware/")) {
                sendFile(exchange, new File(store.dataDir, "firmware"), path.substring("/sdk/firmware/".length()));
                return;
            }
            JsonObject reply;
            synchronized (store) {
                store.dirty = false;
                if (path.startsWith("/wechat/")) {
                    reply = deviceApi.wechat(path.substring("/wechat/".length()), query, body, base);
                } else if (path.startsWith("/sdk/api/")) {
                    reply = deviceApi.sdk(path.substring("/sdk/api/".length()), query, body, base);
                } else if (path.equals("/dev/outbox")) {
                    reply = ownApi.outbox(query.get("username"));
                } else {
                    reply = ownApi.call(path.substring(1).trim(), parseBody(body), base);
                }
                if (store.dirty) {
                    store.save();
                    store.dirty = false;
                }
            }
            if (reply == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                sendJson(exchange, reply);
            }
        }

        private JsonObject parseBody(String body) {
            if (body.trim().isEmpty()) {
                return new JsonObject();
            }
            try {
                JsonElement element = JsonParser.parseString(body);
                return element.isJsonObject() ? element.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
