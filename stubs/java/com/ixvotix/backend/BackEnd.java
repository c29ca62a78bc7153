// A stand-in for the SDK's back end, for tests and examples: a small HTTP proxy target on
// loopback that answers the SDK's calls from the request and stubs/backend.json.
package com.ixvotix.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackEnd {

    /** One request as the back end got it. */
    public static final class Request {
        public final String method;
        public final String url;
        public final String body;

        Request(String method, String url, String body) {
            this.method = method;
            this.url = url;
            this.body = body;
        }

        @Override
        public String toString() {
            return body.isEmpty() ? method + " " + url : method + " " + url + " " + body;
        }
    }

    private static final Gson OUT = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject data;
    private final Map<String, byte[]> images;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Request> requests = new ArrayList<>();

    private BackEnd(JsonObject data, Map<String, byte[]> images) throws IOException {
        this.data = data;
        this.images = images;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "back-end");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Reads the data file and images, starts on 127.0.0.1 and points the JVM's HTTP proxy at it. */
    public static BackEnd start() throws IOException {
        Path dataFile = Paths.get(System.getProperty("backend.data", "stubs/backend.json"));
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        Path dir = dataFile.toAbsolutePath().getParent();
        Map<String, byte[]> images = new HashMap<>();
        if (data.has("images")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("images").entrySet()) {
                images.put(e.getKey(), Files.readAllBytes(dir.resolve(e.getValue().getAsString())));
            }
        }
        BackEnd backEnd = new BackEnd(data, images);
        backEnd.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backEnd.port()));
        System.out.println("[back end] listening on 127.0.0.1:" + backEnd.port() + " (data " + dataFile + ")");
        return backEnd;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        String url = uri.toString();
        if (host == null) {
            String header = exchange.getRequestHeaders().getFirst("Host");
            host = header == null ? "" : header.replaceFirst(":\\d+$", "");
            url = "http://" + (header == null ? "" : header) + uri;
        }
        host = host.toLowerCase(Locale.ROOT);
        String path = uri.getPath() == null ? "" : uri.getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Request request = new Request(method, url, body);
        synchronized (requests) {
            requests.add(request);
        }

        String answer;
        try {
            answer = answer(exchange, method, host, path, body);
        } catch (RuntimeException e) {
            // A body that is not the JSON expected.
            answer = sendJson(exchange, 400, reply(40000, "bad request"));
        }
        System.out.println("[back end] " + request.toString().replaceAll("[\\r\\n]+", " ") + " -> " + answer);
    }

    /** Answers one request; returns the short answer to print. */
    private String answer(HttpExchange exchange, String method, String host, String path, String body)
            throws IOException {
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        switch (host) {
            case "adsdk.example":
                if (post && path.equals("/sdk/config")) {
                    return sendJson(exchange, 200, config(JsonParser.parseString(body).getAsJsonObject()));
                }
                return notFound(exchange);
            case "ip.example":
                if (get && path.equals("/common/ip")) {
                    JsonObject ip = new JsonObject();
                    ip.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
                    JsonObject out = reply(0, "ok");
                    out.add("data", ip);
                    return sendJson(exchange, 200, out);
                }
                return notFound(exchange);
            case "adsdk.sdkhost.example":
                if (post && path.equals("/zad/action")) {
                    JsonObject in = JsonParser.parseString(body).getAsJsonObject();
                    return sendJson(exchange, 200, app(in) == null ? reply(40001, "unknown app id") : reply(0, "ok"));
                }
                if (post && path.equals("/zad/ads")) {
                    return sendJson(exchange, 200, ads(JsonParser.parseString(body).getAsJsonObject()));
                }
                return notFound(exchange);
            case "img.example":
                byte[] png = get ? images.get(path) : null;
                if (png == null) {
                    return notFound(exchange);
                }
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png);
                }
                return "png " + png.length + " bytes";
            default:
                // Tracking and anything else: recorded, and acknowledged.
                return sendJson(exchange, 200, reply(0, "ok"));
        }
    }

    private JsonObject config(JsonObject in) {
        JsonObject app = app(in);
        if (app == null) {
            return reply(40001, "unknown app id");
        }
        String expected = md5(string(app, "secret") + string(in, "timestamp") + new Gson().toJson(in.get("data")));
        if (!expected.equalsIgnoreCase(string(in, "signature"))) {
            return reply(40002, "bad signature");
        }
        JsonObject out = reply(0, "ok");
        JsonObject config = new JsonObject();
        config.addProperty("a", string(app, "a"));
        config.addProperty("b", string(app, "b"));
        config.addProperty("c", string(app, "c"));
        config.add("keyList", app.getAsJsonArray("positions").deepCopy());
        out.add("data", config);
        return out;
    }

    private JsonObject ads(JsonObject in) {
        JsonElement reqInfo = in.get("reqInfo");
        String slotId = reqInfo != null && reqInfo.isJsonObject() ? string(reqInfo.getAsJsonObject(), "adSlotId") : "";
        JsonObject slots = data.getAsJsonObject("slots");
        JsonElement slot = slots == null ? null : slots.get(slotId);
        if (slot == null || !slot.isJsonObject()) {
            return reply(40004, "unknown slot");
        }
        JsonObject s = slot.getAsJsonObject();
        if (s.has("code")) {
            return reply(s.get("code").getAsInt(), string(s, "msg"));
        }
        JsonObject out = reply(0, "ok");
        out.add("ads", s.get("ads").deepCopy());
        return out;
    }

    /** The app named by the request's appid, or null. */
    private JsonObject app(JsonObject in) {
        JsonObject apps = data.getAsJsonObject("apps");
        JsonElement app = apps == null ? null : apps.get(string(in, "appid"));
        return app != null && app.isJsonObject() ? app.getAsJsonObject() : null;
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static String sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = OUT.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return (status == 200 ? "" : status + " ") + "code " + json.get("code").getAsInt();
    }

    private static String notFound(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
        return "404";
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
