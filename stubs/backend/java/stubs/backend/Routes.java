/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints the app's jobs call, on
 * the state kept in BackendStub.db.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Registers the endpoints, by area. */
final class Routes {

    private Routes() {
    }

    static void register(BackendStub s) {
        news(s);
        DealerRoutes.register(s);
        AccountRoutes.register(s);
        ServiceRoutes.register(s);
        StockRoutes.register(s);
        FinesRoutes.register(s);
        ChatRoutes.register(s);
        PushRoutes.register(s);
        RequestRoutes.register(s);
    }

    /** The signed-in user's record; 401 without valid credentials. */
    static JsonObject me(BackendStub s, BackendStub.Request r) {
        if (r.phone == null) {
            throw new BackendStub.Status(401, "Unauthorized");
        }
        return BackendStub.find(s.list("users"), "Phone", r.phone);
    }

    private static void news(BackendStub s) {
        s.on("GET", "/app/settings/config", r -> s.db.get("config"));
        s.on("GET", "/services/news/providers", r -> BackendStub.page(s.list("providers"), 0, 0));
        s.on("GET", "/services/getfeed", r -> {
            String ids = r.query.getOrDefault("providers", "");
            List<String> wanted = ids.isEmpty() ? null : Arrays.asList(ids.split(","));
            List<JsonObject> entries = new ArrayList<>();
            for (JsonElement news : s.list("news")) {
                JsonObject item = news.getAsJsonObject();
                if (wanted == null || wanted.contains(item.get("ProviderId").getAsString())) {
                    JsonObject entry = new JsonObject();
                    entry.add("NewsItem", item);
                    entries.add(entry);
                }
            }
            // The dealers' offers run in the feed beside the news, newest first by their start.
            for (JsonElement special : s.list("specials")) {
                JsonObject entry = new JsonObject();
                entry.add("DealerSpecial", special);
                entries.add(entry);
            }
            entries.sort(Comparator.comparingLong(Routes::feedDate).reversed());
            JsonArray feed = new JsonArray();
            entries.forEach(feed::add);
            return BackendStub.page(feed, r.intQuery("skip", 0), r.intQuery("take", 20));
        });
        s.on("GET", "/services/getnews/([^/]+)", r -> BackendStub.find(s.list("news"), "NewsId", r.group(1)));
        s.on("GET", "/dealer/salesbyid/([^/]+)", r -> {
            // An offer of the feed, or a dealer's own sale as /dealer/sales/{id} lists it.
            JsonArray offers = s.list("specials").deepCopy();
            offers.addAll(s.list("dealerSales"));
            return BackendStub.find(offers, "SpecialId", r.group(1));
        });
        s.on("GET", "/users/specials/([^/]+)", r -> mine(s, r, "userSpecials", "SpecialId"));
        s.on("GET", "/users/messages/([^/]+)", r -> mine(s, r, "userMessages", "MessageId"));
        s.on("POST", "/feedback/app", r -> {
            JsonObject feedback = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
            if (blank(feedback, "Email") || blank(feedback, "Message")) {
                throw new BackendStub.Status(400, "Email and Message are required");
            }
            s.list("appFeedback").add(feedback);
            return new JsonObject();
        });
    }

    /** The "/Date(millis)/" a feed entry is ordered by: a news item's Date, an offer's StartDate. */
    private static long feedDate(JsonObject entry) {
        JsonObject item = entry.has("NewsItem") ? entry.getAsJsonObject("NewsItem") : entry.getAsJsonObject("DealerSpecial");
        JsonElement date = item.has("Date") ? item.get("Date") : item.get("StartDate");
        if (date == null || date.isJsonNull()) {
            return 0;
        }
        return Long.parseLong(date.getAsString().replaceAll("[^0-9]", ""));
    }

    /** The item of the named list with the given id that belongs to the signed-in user ("Phone"); 404 otherwise. */
    private static JsonObject mine(BackendStub s, BackendStub.Request r, String list, String idField) {
        String phone = me(s, r).get("Phone").getAsString();
        JsonObject item = BackendStub.find(s.list(list), idField, r.group(1));
        if (!item.has("Phone") || !phone.equals(item.get("Phone").getAsString())) {
            throw new BackendStub.Status(404, "Not found");
        }
        return item;
    }

    private static boolean blank(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() || value.getAsString().trim().isEmpty();
    }
}
