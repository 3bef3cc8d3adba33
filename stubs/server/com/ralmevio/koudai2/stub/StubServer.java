// Stand-in for the 口袋4S店 backend, which can't be had here: a small HTTP server (the JDK's
// com.sun.net.httpserver) on 127.0.0.1 that answers the app's Api/... paths with {Code, Reason, Data}
// computed from in-memory state seeded from the JSON files in stubs/data. It reads the same form
// parameters, JSON body keys and UserId header that the app's RequestManager sends.
package com.ralmevio.koudai2.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    public static final String DATA_DIR = "stubs/data";

    /** One API path: computes the Data of a successful answer, or throws Failure. */
    public interface Handler {
        Object handle(Call call);
    }

    /** An answer with Code 1 and this Reason. */
    public static class Failure extends RuntimeException {
        public Failure(String reason) {
            super(reason);
        }
    }

    /** One request: its form or query parameters, its JSON body, and the user it comes from. */
    public class Call {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public JSONObject body = new JSONObject();
        final String userId;

        Call(String path, String userId) {
            this.path = path;
            this.userId = userId;
        }

        /** A parameter, from the form, the query or the JSON body. */
        public String param(String key) {
            String value = params.get(key);
            return value != null ? value : body.getString(key);
        }

        /** A parameter the request can't do without. */
        public String required(String key, String reason) {
            String value = param(key);
            if (value == null || value.trim().isEmpty()) {
                throw new Failure(reason);
            }
            return value.trim();
        }

        /** The logged-in user who sent the request. */
        public JSONObject user() {
            JSONObject user = userId == null ? null : find(table("users"), "Id", userId);
            if (user == null) {
                throw new Failure("请先登录");
            }
            return user;
        }
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    /** The in-memory state: one table per top-level key of the data files. */
    public final JSONObject db = new JSONObject(true);
    private int requestCount;
    /** Images the app uploaded (base64) and the users' QR codes, served under /Upload/. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    public AccountApi accounts;
    private int nextId = 1000;

    public StubServer() throws IOException {
        File[] files = new File(DATA_DIR).listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data in " + new File(DATA_DIR).getAbsolutePath());
        }
        Arrays.sort(files);
        for (File file : files) {
            db.putAll(JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Feature.OrderedField));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        AccountApi.register(this);
        UserApi.register(this);
        CarDetailApi.register(this);
        HomeApi.register(this);
        MineApi.register(this);
        OrdersApi.register(this);
        PickApi.register(this);
        FeedbackApi.register(this);
        BuyApi.register(this);
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to point the app's koudai.server setting at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized int requestCount() {
        return requestCount;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public JSONArray table(String name) {
        JSONArray table = db.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            db.put(name, table);
        }
        return table;
    }

    public static JSONObject find(JSONArray table, String key, String value) {
        for (int i = 0; i < table.size(); i++) {
            JSONObject row = table.getJSONObject(i);
            if (value != null && value.equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    public synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** Keeps an uploaded base64 image and gives the URL it is served back at. */
    public synchronized String keepImage(String base64) {
        return keep(newId("IMG") + ".jpg", Base64.getMimeDecoder().decode(base64));
    }

    /** Serves the file under /Upload/ and gives its URL. */
    public synchronized String keep(String name, byte[] file) {
        uploads.put(name, file);
        return url() + "/Upload/" + name;
    }

    private void serve(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject(true);
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/Upload/")) {
                byte[] image;
                synchronized (this) {
                    image = uploads.get(path.substring("/Upload/".length()));
                }
                exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
                if (image != null) {
                    exchange.getResponseBody().write(image);
                }
                exchange.close();
                return;
            }
            Call call = new Call(path, exchange.getRequestHeaders().getFirst("UserId"));
            parseForm(exchange.getRequestURI().getRawQuery(), call.params);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json") && !body.isEmpty()) {
                call.body = JSON.parseObject(body, Feature.OrderedField);
            } else {
                parseForm(body, call.params);
            }
            Handler handler = routes.get(path.replaceAll("/+$", ""));
            if (handler == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            Object data;
            synchronized (this) {
                requestCount++;
                data = handler.handle(call);
            }
            answer.put("Code", 0);
            answer.put("Reason", "成功");
            answer.put("Data", data);
        } catch (Failure failure) {
            answer.put("Code", 1);
            answer.put("Reason", failure.getMessage());
            answer.put("Data", null);
        }
        byte[] bytes = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
