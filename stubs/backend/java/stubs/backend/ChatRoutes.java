/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of dealer chat, Q&A, road assistance.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Iterator;

/**
 * Registers the endpoints of dealer chat, Q&A, road assistance. Chats ("chats") and their
 * messages ("chatMessages") belong to the signed-in user by "Phone"; a question without a dealer
 * goes to the network list (DealerId null). Q&A threads are built from "questions" the same way.
 */
final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(BackendStub s) {
        s.on("GET", "/chats/threads", r -> BackendStub.page(mine(s.list("chats"), phone(r), null), 0, 0));
        s.on("PUT", "/chats/create/dealer/([^/]+)", r -> {
            String phone = phone(r);
            String dealerId = r.group(1);
            if (mine(s.list("chats"), phone, dealerId).size() == 0) {
                JsonObject dealer = BackendStub.find(s.list("dealers"), "DealerId", dealerId);
                JsonObject chat = new JsonObject();
                chat.addProperty("Phone", phone);
                chat.addProperty("DealerId", dealerId);
                chat.add("DealerName", dealer.get("Name"));
                chat.addProperty("SpecialAbilityType", 0);
                s.list("chats").add(chat);
            }
            return BackendStub.page(mine(s.list("chatMessages"), phone, dealerId), 0, 0);
        });
        s.on("GET", "/chats/network", r -> BackendStub.page(mine(s.list("chatMessages"), phone(r), null), 0, 0));
        s.on("GET", "/chats/([^/]+)", r -> {
            String phone = phone(r);
            chat(s, phone, r.group(1));
            return BackendStub.page(mine(s.list("chatMessages"), phone, r.group(1)), 0, 0);
        });
        s.on("POST", "/chats/([^/]+)", r -> {
            String phone = phone(r);
            JsonObject chat = chat(s, phone, r.group(1));
            JsonObject message = message(s, "chatMessages", phone, r.group(1), r.body.getAsJsonObject());
            chat.add("LastMessage", message.get("Text"));
            chat.add("LastMessageTime", message.get("TimeUtc"));
            return null;
        });
        s.on("DELETE", "/chats/remove/([^/]+)", r -> {
            String phone = phone(r);
            s.list("chats").remove(chat(s, phone, r.group(1)));
            remove(s.list("chatMessages"), phone, r.group(1));
            return null;
        });
        s.on("PUT", "/services/image", r -> {
            JsonObject image = new JsonObject();
            image.addProperty("Id", s.newId());
            image.addProperty("Url", "/services/image/" + image.get("Id").getAsString());
            image.addProperty("AcpectRatio", 1.0);
            s.list("images").add(image);
            s.files.put(image.get("Id").getAsString(), new BackendStub.Bytes(
                    r.contentType != null ? r.contentType : "application/octet-stream", r.raw));
            return image;
        });
        // An uploaded image as it was sent; an image the seed names (a stock photo) is drawn as a
        // small grey PNG.
        s.onBytes("GET", "/services/image/([^/]+)", r -> {
            BackendStub.Bytes uploaded = s.files.get(r.group(1));
            if (uploaded != null) {
                return uploaded;
            }
            if (!s.db.toString().contains("/services/image/" + r.group(1) + "\"")) {
                throw new BackendStub.Status(404, "No such image");
            }
            return BackendStub.solidPng(0x808080);
        });

        s.on("POST", "/dealer/givequestion", r -> {
            JsonObject body = r.body.getAsJsonObject();
            String text = body.has("Message") && !body.get("Message").isJsonNull() ? body.get("Message").getAsString() : "";
            if (text.trim().isEmpty()) {
                throw new BackendStub.Status(400, "Message is empty");
            }
            JsonObject message = new JsonObject();
            message.addProperty("Text", text);
            message(s, "chatMessages", phone(r), null, message);
            return null;
        });
        s.on("GET", "/threads/", r -> {
            String phone = phone(r);
            java.util.Map<String, JsonObject> threads = new java.util.LinkedHashMap<>();
            for (JsonElement item : mine(s.list("questions"), phone, null)) {
                JsonObject question = item.getAsJsonObject();
                String dealerId = string(question, "DealerId");
                if (dealerId == null) {
                    continue;
                }
                JsonObject thread = threads.computeIfAbsent(dealerId, id -> new JsonObject());
                thread.addProperty("DealerId", dealerId);
                thread.addProperty("ItemsCount", thread.has("ItemsCount") ? thread.get("ItemsCount").getAsInt() + 1 : 1);
                thread.add("LastUpdateTime", question.get("TimeUtc"));
            }
            JsonArray result = new JsonArray();
            threads.values().forEach(result::add);
            return BackendStub.page(result, 0, 0);
        });
        s.on("GET", "/questions/network", r -> BackendStub.page(mine(s.list("questions"), phone(r), null), 0, 0));
        s.on("GET", "/questions/remove/([^/]+)", r -> {
            remove(s.list("questions"), phone(r), r.group(1));
            return null;
        });
        s.on("GET", "/questions/([^/]+)", r -> BackendStub.page(mine(s.list("questions"), phone(r), r.group(1)), 0, 0));
        s.on("POST", "/questions/([^/]+)", r -> {
            String phone = phone(r);
            String dealerId = r.group(1);
            BackendStub.find(s.list("dealers"), "DealerId", dealerId);
            message(s, "questions", phone, dealerId, r.body.getAsJsonObject());
            return null;
        });

        s.on("GET", "/services/roadassistance", r -> BackendStub.page(s.list("roadAssists"), 0, 0));
        // Reverse geocoding in the Google Geocoding API's form (AppConfig.geocodeUrl points here):
        // the nearest seeded address within about a kilometre.
        s.on("GET", "/geocode/json", r -> {
            // The key parameter is never read, so no API key is asked for here, while the Google
            // Geocoding API refuses a request without one; a missing latlng is taken as 0,0 rather
            // than refused.
            String[] latLng = r.query.getOrDefault("latlng", "0,0").split(",");
            double lat = Double.parseDouble(latLng[0]);
            double lng = Double.parseDouble(latLng[1]);
            JsonObject best = null;
            double bestDistance = 0.01;
            for (JsonElement item : s.list("addresses")) {
                JsonObject address = item.getAsJsonObject();
                double distance = Math.hypot(address.get("lat").getAsDouble() - lat, address.get("lng").getAsDouble() - lng);
                if (distance < bestDistance) {
                    best = address;
                    bestDistance = distance;
                }
            }
            JsonObject answer = new JsonObject();
            JsonArray results = new JsonArray();
            if (best != null) {
                JsonObject result = new JsonObject();
                // Only the nearest address is answered, as a single result that carries nothing
                // but formatted_address; the Google Geocoding API answers a list of results that
                // also carry address_components, geometry, place_id and types.
                result.add("formatted_address", best.get("formatted_address"));
                results.add(result);
            }
            // Only OK or ZERO_RESULTS can come back here; the Google Geocoding API also has
            // statuses for invalid, denied and over-quota requests.
            answer.addProperty("status", best != null ? "OK" : "ZERO_RESULTS");
            answer.add("results", results);
            return answer;
        });
    }

    /** The signed-in user's phone; 401 without valid credentials. */
    private static String phone(BackendStub.Request r) {
        if (r.phone == null) {
            throw new BackendStub.Status(401, "Unauthorized");
        }
        return r.phone;
    }

    /** The user's chat with the dealer; 404 if there is none. */
    private static JsonObject chat(BackendStub s, String phone, String dealerId) {
        JsonArray found = mine(s.list("chats"), phone, dealerId);
        if (found.size() == 0) {
            throw new BackendStub.Status(404, "No chat with dealer " + dealerId);
        }
        return found.get(0).getAsJsonObject();
    }

    /** The user's items, with the dealer (or, for a null dealer, all of them). */
    private static JsonArray mine(JsonArray items, String phone, String dealerId) {
        JsonArray result = new JsonArray();
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            if (phone.equals(string(o, "Phone")) && (dealerId == null || dealerId.equals(string(o, "DealerId")))) {
                result.add(o);
            }
        }
        return result;
    }

    private static void remove(JsonArray items, String phone, String dealerId) {
        for (Iterator<JsonElement> it = items.iterator(); it.hasNext();) {
            JsonObject o = it.next().getAsJsonObject();
            if (phone.equals(string(o, "Phone")) && dealerId.equals(string(o, "DealerId"))) {
                it.remove();
            }
        }
    }

    /** Stores what the user sent, stamped now; an empty text without photos is refused. */
    private static JsonObject message(BackendStub s, String list, String phone, String dealerId, JsonObject body) {
        String text = string(body, "Text");
        boolean hasPhotos = body.has("PhotoCollection") && body.get("PhotoCollection").isJsonArray()
                && body.getAsJsonArray("PhotoCollection").size() > 0;
        if ((text == null || text.trim().isEmpty()) && !hasPhotos) {
            throw new BackendStub.Status(400, "Message is empty");
        }
        JsonObject message = body.deepCopy();
        message.addProperty("Id", s.newId());
        message.addProperty("Phone", phone);
        message.addProperty("DealerId", dealerId);
        message.addProperty("IsFromUser", true);
        message.add("TimeUtc", new JsonPrimitive("/Date(" + System.currentTimeMillis() + ")/"));
        if (hasPhotos) {
            JsonArray images = new JsonArray();
            for (JsonElement id : body.getAsJsonArray("PhotoCollection")) {
                images.add(BackendStub.find(s.list("images"), "Id", id.getAsString()));
            }
            message.add("Images", images);
        }
        s.list(list).add(message);
        return message;
    }

    private static String string(JsonObject o, String field) {
        JsonElement value = o.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
