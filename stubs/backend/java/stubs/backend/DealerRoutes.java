/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of dealers: list, card, favourite, review, masters, payment.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/** Registers the endpoints of dealers: list, card, favourite, review, masters, payment. */
final class DealerRoutes {

    private DealerRoutes() {
    }

    static void register(BackendStub s) {
        s.on("GET", "/dealer/list/?", r -> BackendStub.page(dealers(s, r), 0, 0));
        s.on("GET", "/dealer/services", r -> BackendStub.page(s.list("dealerServices"), 0, 0));
        s.on("GET", "/cars/brands", r -> BackendStub.page(s.list("brands"), 0, 0));
        s.on("GET", "/cities", r -> BackendStub.page(s.list("cities"), 0, 0));
        s.on("GET", "/dealer/sales/([^/]+)", r -> BackendStub.page(where(s.list("dealerSales"), "DealerId", r.group(1)), 0, 0));
        s.on("GET", "/dealer/([^/]+)/masterlist", r -> {
            BackendStub.find(s.list("dealers"), "DealerId", r.group(1));
            return BackendStub.page(where(s.list("masters"), "DealerId", r.group(1)), 0, 0);
        });
        s.on("GET", "/dealer/([^/]+)", r -> BackendStub.find(s.list("dealers"), "DealerId", r.group(1)));
        // The favourite dealer is the "Dealer" of the signed-in user's record, as /users/me returns it.
        s.on("PUT", "/dealer/addfavorite/([^/]+)", r -> {
            JsonObject me = Routes.me(s, r);
            me.add("Dealer", BackendStub.find(s.list("dealers"), "DealerId", r.group(1)).deepCopy());
            return null;
        });
        s.on("DELETE", "/dealer/deletefavorite/([^/]+)", r -> {
            JsonObject me = Routes.me(s, r);
            JsonElement current = me.get("Dealer");
            if (current == null || current.isJsonNull()
                    || !current.getAsJsonObject().get("DealerId").getAsString().equals(r.group(1))) {
                throw new BackendStub.Status(404, "Not the favourite dealer");
            }
            me.remove("Dealer");
            return null;
        });
        s.on("POST", "/dealer/givefeedback", r -> {
            JsonObject feedback = r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
            JsonElement message = feedback.get("Message");
            if (message == null || message.isJsonNull() || message.getAsString().trim().isEmpty()) {
                throw new BackendStub.Status(400, "Message is required");
            }
            BackendStub.find(s.list("dealers"), "DealerId", feedback.get("Dealerid").getAsString());
            JsonObject kept = feedback.deepCopy();
            kept.addProperty("FeedbackId", s.newId());
            if (r.phone != null) {
                kept.addProperty("Phone", r.phone);
            }
            s.list("dealerFeedback").add(kept);
            return null;
        });
    }

    /** The dealers that match the list's filters: brands and services (ids, comma separated), isSales, isService. */
    private static JsonArray dealers(BackendStub s, BackendStub.Request r) {
        List<String> brands = ids(r.query.get("brands"));
        List<String> services = ids(r.query.get("services"));
        JsonArray result = new JsonArray();
        for (JsonElement element : s.list("dealers")) {
            JsonObject dealer = element.getAsJsonObject();
            if ((brands == null || hasAny(dealer, "Brands", "Id", brands))
                    && (services == null || hasAny(dealer, "Services", "DealerServiceId", services))
                    && (!"true".equals(r.query.get("isSales")) || flag(dealer, "IsSales"))
                    && (!"true".equals(r.query.get("isService")) || flag(dealer, "IsService"))
                    && (!"true".equals(r.query.get("isBodyShop")) || flag(dealer, "HasBodyShop"))) {
                result.add(dealer);
            }
        }
        return result;
    }

    private static List<String> ids(String joined) {
        return joined == null || joined.isEmpty() ? null : Arrays.asList(joined.split(","));
    }

    private static boolean flag(JsonObject item, String field) {
        return item.has(field) && item.get(field).getAsBoolean();
    }

    private static boolean hasAny(JsonObject dealer, String listField, String idField, List<String> wanted) {
        if (!dealer.has(listField)) {
            return false;
        }
        for (JsonElement entry : dealer.getAsJsonArray(listField)) {
            if (wanted.contains(entry.getAsJsonObject().get(idField).getAsString())) {
                return true;
            }
        }
        return false;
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
