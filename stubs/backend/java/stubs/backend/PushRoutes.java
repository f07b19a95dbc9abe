/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of push subscription.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Registers the endpoints of push subscription. */
final class PushRoutes {

    private PushRoutes() {
    }

    static void register(BackendStub s) {
        // ApiClient2.fetchRecords: {BundleId, Token, Platform}; one subscription per user and token.
        s.on("POST", "/services/pushsubscription", r -> {
            String phone = Routes.me(s, r).get("Phone").getAsString();
            JsonObject body = r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
            if (!body.has("Token") || body.get("Token").isJsonNull() || body.get("Token").getAsString().isEmpty()) {
                throw new BackendStub.Status(400, "Token is required");
            }
            String token = body.get("Token").getAsString();
            JsonArray subscriptions = s.list("pushsubscriptions");
            remove(subscriptions, phone, token);
            JsonObject subscription = new JsonObject();
            subscription.addProperty("Phone", phone);
            subscription.add("BundleId", body.get("BundleId"));
            subscription.addProperty("Token", token);
            subscription.add("Platform", body.get("Platform"));
            subscriptions.add(subscription);
            return subscription;
        });
        // ApiClient2.unsubscribePush: the token is the last path segment.
        s.on("POST", "/services/pushunsubscribe/([^/?]+)", r -> {
            String phone = Routes.me(s, r).get("Phone").getAsString();
            if (!remove(s.list("pushsubscriptions"), phone, r.group(1))) {
                throw new BackendStub.Status(404, "No such subscription");
            }
            return new JsonObject();
        });
    }

    private static boolean remove(JsonArray subscriptions, String phone, String token) {
        for (int i = 0; i < subscriptions.size(); i++) {
            JsonElement item = subscriptions.get(i);
            JsonObject o = item.getAsJsonObject();
            if (phone.equals(o.get("Phone").getAsString()) && token.equals(o.get("Token").getAsString())) {
                subscriptions.remove(i);
                return true;
            }
        }
        return false;
    }
}
