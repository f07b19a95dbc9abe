/*
 * Stand-in for the dealer backend (the server behind AppConfig.apiUrl, paths /api/v4 and /api/v3),
 * which can't be had here. A small HTTP server on a free local port, seeded from the files in
 * resources/seed/; what the app posts is kept in memory and returned by later reads. The tests
 * and the start command run it and point the app's configuration at it.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The backend stand-in: routes, state and the HTTP server that serves them. */
public final class BackendStub {

    /** One request as a route handler sees it. */
    public static final class Request {
        public final String method;
        public final Matcher path;
        public final Map<String, String> query;
        public final JsonElement body;
        /** The body as sent, and its Content-Type (null without one): an upload's bytes. */
        public final byte[] raw;
        public final String contentType;
        /** The phone of the signed-in user (from the Basic header), or null. */
        public final String phone;

        Request(String method, Matcher path, Map<String, String> query, JsonElement body, byte[] raw, String contentType, String phone) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.raw = raw;
            this.contentType = contentType;
            this.phone = phone;
        }

        public String group(int i) {
            return path.group(i);
        }

        public int intQuery(String name, int fallback) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }
    }

    /** An answer other than 200: the status and its message. */
    public static final class Status extends RuntimeException {
        final int code;

        public Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A route's work: returns the JSON to send, or null for an empty 200. */
    public interface Handler {
        JsonElement handle(Request request);
    }

    /** An answer that is not JSON (an image): its content type and bytes. */
    public static final class Bytes {
        final String contentType;
        final byte[] data;

        public Bytes(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** A route's work when it answers bytes. */
    public interface BytesHandler {
        Bytes handle(Request request);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;
        final BytesHandler bytesHandler;

        Route(String method, Pattern pattern, Handler handler, BytesHandler bytesHandler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
            this.bytesHandler = bytesHandler;
        }
    }

    /** The seed files, one an area, under /seed/ on the test classpath; lists with the same name are joined. */
    private static final String[] SEED_AREAS = {"news", "dealers", "account", "service", "stock", "fines", "chat", "push", "requests"};

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    /** The whole state: the seed's collections, changed by what is posted. */
    final JsonObject db;
    /** Codes sent by "SMS", by phone; a test reads them as a person reads the message. */
    final Map<String, String> sentCodes = new HashMap<>();
    /** Uploaded files (images) by id. */
    final Map<String, Bytes> files = new HashMap<>();
    private int nextId = 1000;

    private BackendStub(String[] areas) throws IOException {
        db = new JsonObject();
        for (String area : areas) {
            java.io.InputStream in = BackendStub.class.getResourceAsStream("/seed/" + area + ".json");
            if (in != null) {
                merge(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        }
        Routes.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    private void merge(JsonObject seed) {
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            JsonElement old = db.get(entry.getKey());
            if (old != null && old.isJsonArray() && entry.getValue().isJsonArray()) {
                old.getAsJsonArray().addAll(entry.getValue().getAsJsonArray());
            } else if (old != null && old.isJsonObject() && entry.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> field : entry.getValue().getAsJsonObject().entrySet()) {
                    old.getAsJsonObject().add(field.getKey(), field.getValue());
                }
            } else {
                db.add(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Starts with the seed of every area. */
    public static BackendStub start() throws IOException {
        return new BackendStub(SEED_AREAS);
    }

    /** Starts with the news seed (the app's settings) and the seeds of the given areas only. */
    public static BackendStub start(String... areas) throws IOException {
        java.util.Set<String> seeds = new java.util.LinkedHashSet<>();
        seeds.add("news");
        seeds.addAll(java.util.Arrays.asList(areas));
        return new BackendStub(seeds.toArray(new String[0]));
    }

    /** host:port, the form AppConfig.apiUrl takes. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code last sent to the phone, or null. */
    public String sentCode(String phone) {
        synchronized (this) {
            return sentCodes.get(phone);
        }
    }

    /** The state's collection of that name, copied, for a test to check what the app changed. */
    public JsonArray state(String name) {
        synchronized (this) {
            return list(name).deepCopy();
        }
    }

    void on(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile("/api/v[34]" + path), handler, null));
    }

    /** A route that answers bytes with their content type instead of JSON. */
    void onBytes(String method, String path, BytesHandler handler) {
        routes.add(new Route(method, Pattern.compile("/api/v[34]" + path), null, handler));
    }

    /** A small PNG (8x8) of one colour (0xRRGGBB), made here so that no image file is kept. */
    static Bytes solidPng(int rgb) {
        int size = 8;
        byte[] pixels = new byte[size * (1 + 3 * size)];
        for (int row = 0; row < size; row++) {
            for (int x = 0; x < size; x++) {
                int at = row * (1 + 3 * size) + 1 + 3 * x;
                pixels[at] = (byte) (rgb >> 16);
                pixels[at + 1] = (byte) (rgb >> 8);
                pixels[at + 2] = (byte) rgb;
            }
        }
        java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream out = new java.util.zip.DeflaterOutputStream(zipped)) {
            out.write(pixels);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.array());
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return new Bytes("image/png", png.toByteArray());
    }

    private static void chunk(java.io.ByteArrayOutputStream png, String type, byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.writeBytes(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        png.writeBytes(data);
        png.writeBytes(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    static JsonObject find(JsonArray items, String idField, String id) {
        for (JsonElement item : items) {
            JsonElement value = item.getAsJsonObject().get(idField);
            if (value != null && !value.isJsonNull() && value.getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        throw new Status(404, "Not found");
    }

    /** The paged wrapper the app reads (DmList): Count, Skip, Take, Data. */
    static JsonObject page(JsonArray items, int skip, int take) {
        JsonArray data = new JsonArray();
        for (int i = skip; i < items.size() && (take <= 0 || i < skip + take); i++) {
            data.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("Count", items.size());
        result.addProperty("Skip", skip);
        result.addProperty("Take", take);
        result.add("Data", data);
        return result;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        int code = 200;
        String text;
        Bytes answer = null;
        try {
            JsonElement body = JsonNull.INSTANCE;
            byte[] raw = exchange.getRequestBody().readAllBytes();
            if (raw.length > 0) {
                try {
                    body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                } catch (RuntimeException notJson) {
                    body = new com.google.gson.JsonPrimitive(new String(raw, StandardCharsets.UTF_8));
                }
            }
            JsonElement result = null;
            boolean matched = false;
            synchronized (this) {
                for (Route route : routes) {
                    Matcher m = route.pattern.matcher(path);
                    if (route.method.equals(method) && m.matches()) {
                        matched = true;
                        Request request = new Request(method, m, query(exchange), body, raw,
                                exchange.getRequestHeaders().getFirst("Content-Type"), phone(exchange));
                        if (route.bytesHandler != null) {
                            answer = route.bytesHandler.handle(request);
                        } else {
                            result = route.handler.handle(request);
                        }
                        break;
                    }
                }
            }
            if (!matched) {
                throw new Status(404, "No such endpoint: " + method + " " + path);
            }
            text = result == null ? "" : new Gson().toJson(result);
        } catch (Status status) {
            code = status.code;
            JsonObject error = new JsonObject();
            error.addProperty("Error", status.getMessage());
            text = error.toString();
        }
        byte[] bytes = answer != null ? answer.data : text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", answer != null ? answer.contentType : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> result = new HashMap<>();
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    /** Reads "Basic urlsafe-base64(uuid;phone:password)" and returns the phone if the password matches. */
    private String phone(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String decoded = new String(Base64.getUrlDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = decoded.lastIndexOf(':');
        int semi = decoded.indexOf(';');
        if (colon < 0 || semi < 0 || semi > colon) {
            return null;
        }
        String phone = decoded.substring(semi + 1, colon);
        String password = decoded.substring(colon + 1);
        JsonObject passwords = db.has("passwords") ? db.getAsJsonObject("passwords") : new JsonObject();
        JsonElement expected = passwords.get(phone);
        return expected != null && expected.getAsString().equals(password) ? phone : null;
    }
}
