/*
 * Stand-in for the MultiGO gas-station API (the server behind AppConfig.multigoUrl,
 * http://api.multigo.ru/api/4e), which can't be had here. A small HTTP server on a free local
 * port, seeded from resources/seed/multigo.json: the rand/init handshake with the md5 hash, the
 * field list and filters kept per token, stations by distance, details, comments, brands and
 * services. The tests and the start command run it and point AppConfig.multigoUrl at it.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** The MultiGO stand-in: its state and the HTTP server that serves it. */
public final class MultiGoStub {

    /** The answers' error codes: none, an unknown client or bad hash, a missing or unknown token. */
    static final int OK = 0;
    static final int BAD_CLIENT = 1;
    static final int BAD_TOKEN = 2;

    private final HttpServer server;
    private final JsonObject db;
    /** rand values handed out and not yet used, by client id. */
    private final Map<String, String> rands = new HashMap<>();
    /** Valid tokens, each with its filters by vfkey (fuel ids allowed). */
    private final Map<String, Map<String, Set<Integer>>> tokens = new HashMap<>();

    private MultiGoStub() throws IOException {
        db = JsonParser.parseReader(new InputStreamReader(
                MultiGoStub.class.getResourceAsStream("/seed/multigo.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static MultiGoStub start() throws IOException {
        return new MultiGoStub();
    }

    /** The base address, the form AppConfig.multigoUrl takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/4e";
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject answer(String path, Map<String, String> q) {
        JsonObject result = new JsonObject();
        result.addProperty("err", OK);
        if (path.equals("/rand")) {
            String client = q.get("client_id");
            if (client == null || !db.getAsJsonObject("clients").has(client)) {
                result.addProperty("err", BAD_CLIENT);
            } else {
                String rand = UUID.randomUUID().toString().replace("-", "");
                rands.put(rand, client);
                result.addProperty("rand", rand);
            }
            return result;
        }
        if (path.equals("/init")) {
            String client = rands.remove(q.getOrDefault("rand", ""));
            String secret = client == null ? null : db.getAsJsonObject("clients").get(client).getAsString();
            if (secret == null || !md5(client + q.get("device_id") + q.get("rand") + secret).equals(q.get("hash"))) {
                result.addProperty("err", BAD_CLIENT);
            } else {
                String token = UUID.randomUUID().toString();
                tokens.put(token, new HashMap<>());
                result.addProperty("token", token);
                result.addProperty("token_lifetime", 3600);
            }
            return result;
        }
        Map<String, Set<Integer>> filters = tokens.get(q.getOrDefault("token", ""));
        if (filters == null) {
            result.addProperty("err", BAD_TOKEN);
            return result;
        }
        if (path.equals("/set/flds")) {
            return result;
        }
        if (path.equals("/sf")) {
            // [{"cat_id":98,"_ex.fuels":{"$in":[8]}}]: the fuels a station must offer one of.
            Set<Integer> fuels = new HashSet<>();
            for (JsonElement part : JsonParser.parseString(q.get("vf")).getAsJsonArray()) {
                JsonObject fuel = part.getAsJsonObject().getAsJsonObject("_ex.fuels");
                if (fuel != null) {
                    fuel.getAsJsonArray("$in").forEach(id -> fuels.add(id.getAsInt()));
                }
            }
            filters.put(q.get("vfkey"), fuels);
            return result;
        }
        if (path.equals("/gnp")) {
            result.add("list", nearest(q, filters.get(q.get("vfkey"))));
            return result;
        }
        if (path.equals("/get/brands") || path.equals("/get/services")) {
            result.add("list", db.get(path.substring(5)));
            return result;
        }
        if (path.startsWith("/pi/")) {
            result.add("obj", station(path.substring(4)));
            return result;
        }
        if (path.startsWith("/poi/get/comments/")) {
            String id = path.substring("/poi/get/comments/".length());
            station(id);
            JsonObject comments = db.getAsJsonObject("comments");
            result.add("list", comments.has(id) ? comments.get(id) : new JsonArray());
            return result;
        }
        return null;
    }

    /** The stations that pass the filter, nearest first, from skip on, at most limit (20 by default). */
    private JsonArray nearest(Map<String, String> q, Set<Integer> fuels) {
        double lat = Double.parseDouble(q.get("lat"));
        double lng = Double.parseDouble(q.get("lng"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : db.getAsJsonArray("stations")) {
            JsonObject station = item.getAsJsonObject();
            boolean passes = fuels == null;
            if (!passes) {
                for (JsonElement id : station.getAsJsonObject("_ex").getAsJsonArray("fuels")) {
                    passes |= fuels.contains(id.getAsInt());
                }
            }
            if (passes) {
                found.add(station);
            }
        }
        found.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
        int skip = Integer.parseInt(q.getOrDefault("skip", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "20"));
        JsonArray page = new JsonArray();
        for (int i = skip; i < found.size() && i < skip + limit; i++) {
            JsonObject listed = found.get(i).deepCopy();
            listed.remove("phone");
            listed.remove("site");
            page.add(listed);
        }
        return page;
    }

    private static double distance(JsonObject station, double lat, double lng) {
        double dLat = station.get("lat").getAsDouble() - lat;
        double dLng = (station.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }

    private JsonObject station(String id) {
        for (JsonElement item : db.getAsJsonArray("stations")) {
            if (item.getAsJsonObject().get("_id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("No station " + id);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String text;
        if (!path.startsWith("/api/4e/")) {
            code = 404;
            text = "{\"err\":404}";
        } else {
            JsonObject result;
            try {
                synchronized (this) {
                    result = answer(path.substring("/api/4e".length()), query(exchange));
                }
            } catch (IllegalArgumentException e) {
                result = null;
            }
            if (result == null) {
                code = 404;
                text = "{\"err\":404}";
            } else {
                text = result.toString();
            }
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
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
}
