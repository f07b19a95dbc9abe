/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of the service hub: history, orders, work orders, service book, seasonal works.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Registers the endpoints of the service hub: history, orders, work orders, service book, seasonal works. */
final class ServiceRoutes {

    private ServiceRoutes() {
    }

    static void register(BackendStub s) {
        s.on("GET", "/services/history/?", r -> BackendStub.page(mine(s, r, "history"), 0, 0));
        s.on("GET", "/users/me/orders", r -> BackendStub.page(mine(s, r, "orders"), 0, 0));
        s.on("GET", "/orders/([^/]+)/history", r -> {
            Routes.me(s, r);
            return BackendStub.page(where(s.list("orderStates"), "OrderId", r.group(1)), 0, 0);
        });
        s.on("POST", "/users/vehicles/vin/([^/]+)", r -> {
            String phone = Routes.me(s, r).get("Phone").getAsString();
            JsonObject vehicle = new JsonObject();
            vehicle.addProperty("Id", s.newId());
            vehicle.addProperty("Phone", phone);
            vehicle.addProperty("Vin", r.group(1));
            // A VIN added by the owner waits for the dealer's moderation.
            vehicle.addProperty("VinModerationStatus", false);
            s.list("vehicles").add(vehicle);
            return vehicle;
        });
        s.on("GET", "/services/workorders/([^/]+)", r -> {
            Routes.me(s, r);
            return BackendStub.page(where(s.list("workOrders"), "VIN", r.group(1)), 0, 0);
        });
        s.on("GET", "/seasonreminders/list", r -> BackendStub.page(s.list("seasonReminders"), 0, 0));
        s.on("GET", "/seasonreminders/([^/]+)", r -> BackendStub.find(s.list("seasonReminders"), "SeasonReminderId", r.group(1)));
        // The history rows show slot times in the dealers' time zones.
    }

    /** The entries of the named list that belong to the signed-in user (their "Phone"). */
    private static JsonArray mine(BackendStub s, BackendStub.Request r, String name) {
        return where(s.list(name), "Phone", Routes.me(s, r).get("Phone").getAsString());
    }

    private static JsonArray where(JsonArray items, String field, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement item : items) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                result.add(item);
            }
        }
        return result;
    }
}
