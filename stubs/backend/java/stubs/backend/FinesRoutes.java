/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of fines, taxes, payment and loyalty cards.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Registers the endpoints of fines, taxes, payment and loyalty cards. */
final class FinesRoutes {

    /** The addresses FinesTaxesPaymentActivity watches for; the payment page's links end there. */
    static final String SUCCESS_URL = "http://example.com/successPayment";
    static final String FAIL_URL = "http://example.com/failPayment";

    private FinesRoutes() {
    }

    static void register(BackendStub s) {
        s.on("GET", "/services/fines5/search/(unpayed|payed)", r -> {
            String licence = r.query.get("driverLicense");
            String cert = r.query.get("regCertNumber");
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("fines")) {
                JsonObject fine = e.getAsJsonObject();
                boolean mine = same(fine, "DriverLicense", licence) || same(fine, "RegCertNumber", cert);
                if (mine && isPaid(fine) == r.group(1).equals("payed")) {
                    found.add(fine);
                }
            }
            return wrapper(found, r);
        });
        s.on("GET", "/services/fines5/([^/]+)", r -> BackendStub.find(s.list("fines"), "Id", r.group(1)));
        s.on("GET", "/services/tax/search/(unpayed|payed)", r -> {
            String inn = r.query.get("inn");
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("taxes")) {
                JsonObject tax = e.getAsJsonObject();
                if (same(tax, "Inn", inn) && isPaid(tax) == r.group(1).equals("payed")) {
                    found.add(tax);
                }
            }
            return wrapper(found, r);
        });
        s.on("GET", "/services/tax/([^/]+)", r -> BackendStub.find(s.list("taxes"), "Id", r.group(1)));

        // The payer profiles of the signed-in user; the first read makes one from the user's record.
        s.on("GET", "/users/me/paymentInfo", r -> {
            JsonObject me = Routes.me(s, r);
            JsonArray mine = profilesOf(s, me);
            if (mine.size() == 0) {
                JsonObject profile = new JsonObject();
                profile.addProperty("Id", s.newId());
                profile.addProperty("Owner", me.get("Phone").getAsString());
                for (String field : new String[]{"FirstName", "LastName", "MiddleName"}) {
                    profile.add(field, me.has(field) ? me.get(field) : new JsonPrimitive(""));
                }
                profile.addProperty("Address", "");
                s.list("paymentProfiles").add(profile);
                mine.add(profile);
            }
            return mine;
        });
        // PUT creates a profile and answers its id; POST changes one (see DmApi).
        s.on("PUT", "/users/me/paymentInfo", r -> {
            JsonObject me = Routes.me(s, r);
            JsonObject profile = r.body.getAsJsonObject().deepCopy();
            String id = s.newId();
            profile.addProperty("Id", id);
            profile.addProperty("Owner", me.get("Phone").getAsString());
            s.list("paymentProfiles").add(profile);
            return new JsonPrimitive(id);
        });
        s.on("POST", "/users/me/paymentInfo", r -> {
            JsonObject profile = ownProfile(s, Routes.me(s, r), r.body.getAsJsonObject().get("Id"));
            for (Map.Entry<String, JsonElement> field : r.body.getAsJsonObject().entrySet()) {
                if (!field.getKey().equals("Id") && !field.getKey().equals("Owner")) {
                    profile.add(field.getKey(), field.getValue());
                }
            }
            return null;
        });

        // A payment of an unpaid fine or tax by one of the user's payers. The payment service is not
        // rebuilt: the answer is a local page whose links end on the app's success and failure addresses.
        s.on("PUT", "/services/payment", r -> {
            JsonObject me = Routes.me(s, r);
            JsonObject body = r.body.getAsJsonObject();
            ownProfile(s, me, body.get("PaymentProfileId"));
            String paymentId = body.has("PaymentId") && !body.get("PaymentId").isJsonNull() ? body.get("PaymentId").getAsString() : "";
            JsonObject item = findAny(s, paymentId);
            if (item == null) {
                throw new BackendStub.Status(404, "Not found");
            }
            if (!"1".equals(item.get("Status").getAsString())) {
                throw new BackendStub.Status(400, "Cannot be paid");
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("Id", s.newId());
            payment.addProperty("PaymentId", paymentId);
            payment.add("PaymentProfileId", body.get("PaymentProfileId"));
            payment.addProperty("Owner", me.get("Phone").getAsString());
            s.list("payments").add(payment);
            String page = "<html><body><p>" + item.get("Name").getAsString() + ": " + item.get("Amount").getAsString()
                    + "</p><a id=\"pay\" href=\"" + SUCCESS_URL + "\">Pay</a> <a id=\"cancel\" href=\"" + FAIL_URL
                    + "\">Cancel</a></body></html>";
            JsonObject url = new JsonObject();
            url.addProperty("Url", "data:text/html;charset=utf-8,"
                    + URLEncoder.encode(page, StandardCharsets.UTF_8).replace("+", "%20"));
            return url;
        });

        // Loyalty cards: the dealer's cards are in "bonusCatalog"; a user adds one by its number and
        // PIN (or owner), and holds it in "bonusCards" until removing it.
        s.on("GET", "/bonus5/card", r -> cardsOf(s, Routes.me(s, r)));
        s.on("POST", "/bonus5/card", r -> {
            JsonObject me = Routes.me(s, r);
            JsonObject params = new JsonObject();
            for (JsonElement p : r.body.getAsJsonObject().getAsJsonArray("parameters")) {
                params.add(p.getAsJsonObject().get("Key").getAsString(), p.getAsJsonObject().get("Value"));
            }
            String number = params.has("Number") ? params.get("Number").getAsString() : "";
            JsonObject card = BackendStub.find(s.list("bonusCatalog"), "Number", number);
            if (params.has("Pin") && !params.get("Pin").getAsString().equals(card.get("Pin").getAsString())) {
                throw new BackendStub.Status(400, "Wrong PIN");
            }
            if (params.has("Owner") && !params.get("Owner").getAsString().equalsIgnoreCase(card.get("Owner").getAsString())) {
                throw new BackendStub.Status(400, "Wrong owner");
            }
            for (JsonElement held : cardsOf(s, me)) {
                if (held.getAsJsonObject().get("Number").getAsString().equals(number)) {
                    return held;
                }
            }
            JsonObject held = card.deepCopy();
            held.remove("Pin");
            held.remove("Operations");
            held.addProperty("Id", s.newId());
            held.addProperty("User", me.get("Phone").getAsString());
            s.list("bonusCards").add(held);
            return held;
        });
        s.on("DELETE", "/bonus5/card/([^/]+)", r -> {
            JsonObject card = ownCard(s, Routes.me(s, r), r.group(1));
            s.list("bonusCards").remove(card);
            return null;
        });
        s.on("GET", "/bonus5/card/([^/]+)/operations", r -> {
            JsonObject card = ownCard(s, Routes.me(s, r), r.group(1));
            JsonObject known = BackendStub.find(s.list("bonusCatalog"), "Number", card.get("Number").getAsString());
            JsonArray operations = known.has("Operations") ? known.getAsJsonArray("Operations") : new JsonArray();
            int count = r.intQuery("count", 0);
            return BackendStub.page(operations, Math.max(0, r.intQuery("page", 1) - 1) * count, count).get("Data");
        });
        // Not the app's: the dealer's cash desk, where points are spent ("Amount"), writes the
        // operation; the card's balance follows, for every user who holds the card.
        s.on("POST", "/bonus5/desk/([^/]+)", r -> {
            JsonObject known = BackendStub.find(s.list("bonusCatalog"), "Number", r.group(1));
            double amount = r.body.getAsJsonObject().get("Amount").getAsDouble();
            double balance = known.get("Balance").getAsDouble() - amount;
            if (balance < 0) {
                throw new BackendStub.Status(400, "Not enough points");
            }
            JsonObject operation = new JsonObject();
            operation.addProperty("OperationDate", "/Date(" + System.currentTimeMillis() + ")/");
            operation.addProperty("OperationType", 2);
            operation.addProperty("Description", "Spent at the cash desk");
            operation.addProperty("Amount", amount);
            operation.addProperty("NewBalance", balance);
            if (!known.has("Operations")) {
                known.add("Operations", new JsonArray());
            }
            known.getAsJsonArray("Operations").add(operation);
            known.addProperty("Balance", balance);
            for (JsonElement held : s.list("bonusCards")) {
                if (held.getAsJsonObject().get("Number").getAsString().equals(r.group(1))) {
                    held.getAsJsonObject().addProperty("Balance", balance);
                }
            }
            return operation;
        });

        // Profile fields the fines and taxes checks remember (licence, INN).
    }

    private static JsonArray cardsOf(BackendStub s, JsonObject me) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : s.list("bonusCards")) {
            if (e.getAsJsonObject().get("User").getAsString().equals(me.get("Phone").getAsString())) {
                mine.add(e);
            }
        }
        return mine;
    }

    private static JsonObject ownCard(BackendStub s, JsonObject me, String id) {
        return BackendStub.find(cardsOf(s, me), "Id", id);
    }

    private static boolean same(JsonObject item, String field, String value) {
        return value != null && !value.isEmpty() && item.has(field) && value.equals(item.get(field).getAsString());
    }

    /** Status "4" is paid; "1" to "3" are not (yet). */
    private static boolean isPaid(JsonObject item) {
        return "4".equals(item.get("Status").getAsString());
    }

    private static JsonObject wrapper(JsonArray found, BackendStub.Request r) {
        int count = r.intQuery("count", 0);
        int skip = r.intQuery("page", 0) * count;
        JsonObject result = new JsonObject();
        result.addProperty("ExternalSearchPerformed", true);
        result.add("Result", BackendStub.page(found, skip, count).get("Data"));
        return result;
    }

    private static JsonArray profilesOf(BackendStub s, JsonObject me) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : s.list("paymentProfiles")) {
            if (e.getAsJsonObject().get("Owner").getAsString().equals(me.get("Phone").getAsString())) {
                mine.add(e);
            }
        }
        return mine;
    }

    private static JsonObject ownProfile(BackendStub s, JsonObject me, JsonElement id) {
        if (id == null || id.isJsonNull()) {
            throw new BackendStub.Status(400, "No payer");
        }
        for (JsonElement e : profilesOf(s, me)) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(id.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendStub.Status(404, "No such payer");
    }

    private static JsonObject findAny(BackendStub s, String id) {
        for (String list : new String[]{"fines", "taxes"}) {
            for (JsonElement e : s.list(list)) {
                if (e.getAsJsonObject().get("Id").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
