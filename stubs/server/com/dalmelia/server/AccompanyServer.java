// Stand-in for the app's backend (the AccompanyApi paths under Constants.API.BASE_URL_PEIMI) and for its
// object storage (the Aliyun OSS bucket behind Constants.API.OSS_*): a small working replacement on loopback,
// with an in-memory store, real state changes and BaseResponse {code, message, data} answers.
// Payments are billing: orders are created and stay unpaid. The SMS service is a stand-in that prints the code.
package com.dalmelia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class AccompanyServer {
    /** System property that start() sets to baseUrl(), for Constants to read. */
    public static final String URL_PROPERTY = "accompany.server";
    /** System property that start() sets to endpoint(), the storage endpoint (Constants.API.OSS_ENDPOINT). */
    public static final String STORAGE_PROPERTY = "accompany.storage";

    public static final int OK = 10000;
    public static final int FAIL = 10001;
    public static final int APP_NOT_COMPLETE = 10002;
    public static final int LOGIN_EXPIRED = 10010;
    public static final int NO_WITHDRAW_PASSWORD = 10086;
    public static final int WITHDRAW_PASSWORD_NEEDED = 10087;

    interface Handler {
        Reply handle(Req req);
    }

    private static AccompanyServer running;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer http;

    private AccompanyServer() throws IOException {
        store.seed(getClass().getResourceAsStream("seed.json"));
        UserApi.register(routes, store);
        TaskApi.register(routes, store);
        CircleApi.register(routes, store);
        WalletApi.register(routes, store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts the server once per process (later calls return the running one) and sets the two system properties. */
    public static synchronized AccompanyServer start() {
        if (running == null) {
            try {
                running = new AccompanyServer();
            } catch (IOException e) {
                throw new IllegalStateException("server did not start", e);
            }
            System.setProperty(URL_PROPERTY, running.baseUrl());
            System.setProperty(STORAGE_PROPERTY, running.endpoint());
        }
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * The storage endpoint. Its host is a name, not an IP: the OSS SDK then treats it as a custom domain and puts
     * an object at endpoint/objectKey whatever the bucket (for an IP it would need ClientConfiguration.ipWithHeader).
     */
    public String endpoint() {
        return "http://localhost:" + port();
    }

    /** The API base URL, ending with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** Where stored objects are served: this plus the object key (Constants.API.OSS_BASE_URL_PATH). */
    public String storageBaseUrl() {
        return endpoint() + "/";
    }

    public Store store() {
        return store;
    }

    /** The code the SMS stand-in last sent to this phone and that is still unused, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** The bytes stored under this object key, or null. */
    public byte[] object(String key) {
        return objects.get("/" + key);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5), body);
            } else if (method.equals("PUT")) {
                objects.put(path, body);
                ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
                send(ex, 200, "text/plain", new byte[0]);
            } else if (objects.containsKey(path) && (method.equals("GET") || method.equals("HEAD"))) {
                send(ex, 200, contentType(path), objects.get(path));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name, byte[] body) throws IOException {
        Handler handler = routes.get(name);
        if (handler == null) {
            send(ex, 404, "text/plain", ("no path " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject json = body.length == 0 ? new JsonObject()
                : gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        Req req = new Req(json == null ? new JsonObject() : json, query(ex.getRequestURI().getRawQuery()));
        Reply reply;
        synchronized (store) {
            reply = handler.handle(req);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", reply.code);
        out.put("message", reply.message);
        out.put("data", reply.data);
        send(ex, 200, "application/json;charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
