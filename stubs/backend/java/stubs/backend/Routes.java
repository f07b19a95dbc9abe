/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints the app's jobs call, on
 * the state kept in BackendStub.db.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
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
            JsonArray feed = new JsonArray();
            for (JsonElement news : s.list("news")) {
                JsonObject item = news.getAsJsonObject();
                if (wanted == null || wanted.contains(item.get("ProviderId").getAsString())) {
                    JsonObject entry = new JsonObject();
                    entry.add("NewsItem", item);
                    feed.add(entry);
                }
            }
            return BackendStub.page(feed, r.intQuery("skip", 0), r.intQuery("take", 20));
        });
        s.on("GET", "/services/getnews/([^/]+)", r -> BackendStub.find(s.list("news"), "NewsId", r.group(1)));
    }
}
