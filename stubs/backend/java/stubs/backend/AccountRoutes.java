/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of account and garage: registration, SMS code, profile, cars.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.Random;

/** Registers the endpoints of account and garage: registration, SMS code, profile, cars. */
final class AccountRoutes {

    /** Profile fields that count to the completeness, with the garage as the last part. */
    private static final String[] PROFILE_FIELDS = {"FirstName", "LastName", "EMail"};

    private static final Random CODES = new Random();

    private AccountRoutes() {
    }

    static void register(BackendStub s) {
        s.on("GET", "/users/me", r -> Routes.me(s, r));
        s.on("PUT", "/users/me", r -> {
            JsonObject user = Routes.me(s, r);
            for (Map.Entry<String, JsonElement> field : r.body.getAsJsonObject().entrySet()) {
                if (!field.getKey().equals("UserId") && !field.getKey().equals("Phone")) {
                    user.add(field.getKey(), field.getValue());
                }
            }
            user.addProperty("WasUpdated", true);
            return user;
        });
        s.on("GET", "/users/me/percent", r -> {
            JsonObject rating = new JsonObject();
            rating.addProperty("FillPercent", percent(s, Routes.me(s, r)));
            return rating;
        });
        // True once after the profile was changed.
        s.on("GET", "/users/wasupdated", r -> {
            JsonObject user = Routes.me(s, r);
            boolean updated = user.has("WasUpdated") && user.get("WasUpdated").getAsBoolean();
            user.remove("WasUpdated");
            return new JsonPrimitive(updated);
        });
        s.on("POST", "/users/restorepassword", r -> sendCode(s, r.body.getAsJsonObject()));
        // v3: a link with a key to set a new password is "mailed" to the account's e-mail.
        s.on("GET", "/users/restorepassword/([^/?]+)", r -> {
            String email = r.group(1);
            byEmail(s, email);
            s.sentCodes.put(email, code());
            JsonObject status = new JsonObject();
            status.addProperty("EmailStatus", 1);
            return status;
        });
        s.on("POST", "/users/restorepassword/confirm", r -> {
            JsonObject body = r.body.getAsJsonObject();
            String email = body.get("Email").getAsString();
            String key = body.has("RestoreKey") && !body.get("RestoreKey").isJsonNull() ? body.get("RestoreKey").getAsString() : null;
            if (key == null || !key.equals(s.sentCodes.get(email))) {
                throw new BackendStub.Status(400, "The link is not valid");
            }
            JsonObject user = byEmail(s, email);
            passwords(s).addProperty(user.get("Phone").getAsString(), body.get("NewPassword").getAsString());
            s.sentCodes.remove(email);
            JsonObject status = new JsonObject();
            status.addProperty("ValidationStatus", 1);
            return status;
        });
        s.on("GET", "/users/specials", r -> {
            // Only the signed-in user's offers: other areas' seeds add offers of other phones.
            JsonArray mine = new JsonArray();
            for (JsonElement offer : s.list("userSpecials")) {
                if (offer.getAsJsonObject().has("Phone") && offer.getAsJsonObject().get("Phone").getAsString().equals(r.phone)) {
                    mine.add(offer);
                }
            }
            return BackendStub.page(mine, 0, 0);
        });
        s.on("GET", "/users/vehicles", r -> BackendStub.page(vehicles(s, Routes.me(s, r)), 0, 0));
        s.on("POST", "/users/vehicles", r -> {
            JsonObject user = Routes.me(s, r);
            JsonObject vehicle = r.body.getAsJsonObject();
            String id = s.newId();
            vehicle.addProperty("Id", id);
            vehicle.addProperty("VehicleId", id);
            vehicle.addProperty("Owner", user.get("Phone").getAsString());
            s.list("vehicles").add(vehicle);
            return null;
        });
        s.on("PUT", "/users/vehicles", r -> {
            JsonObject user = Routes.me(s, r);
            JsonObject changed = r.body.getAsJsonObject();
            JsonObject vehicle = BackendStub.find(vehicles(s, user), "Id", changed.get("Id").getAsString());
            for (Map.Entry<String, JsonElement> field : changed.entrySet()) {
                vehicle.add(field.getKey(), field.getValue());
            }
            return null;
        });
        s.on("DELETE", "/users/vehicles/([^/]+)", r -> {
            JsonObject vehicle = BackendStub.find(vehicles(s, Routes.me(s, r)), "Id", r.group(1));
            s.list("vehicles").remove(vehicle);
            return null;
        });
        s.on("GET", "/cars/models/([^/]+)", r -> BackendStub.page(byBrand(s.list("models"), r.group(1)), 0, 0));
        s.on("GET", "/cars/enginetypes/([^/]+)", r -> byBrand(s.list("engineTypes"), r.group(1)));
        s.on("GET", "/cars/transmissiontypes/([^/]+)", r -> byBrand(s.list("transmissionTypes"), r.group(1)));
    }

    /**
     * Sends a new code by "SMS" to the user's phone; the code is the phone's password from now on,
     * so the app signs in with it. An unknown phone is registered with the name given.
     */
    private static JsonElement sendCode(BackendStub s, JsonObject request) {
        if (!request.has("Phone") || request.get("Phone").isJsonNull() || request.get("Phone").getAsString().isEmpty()) {
            throw new BackendStub.Status(400, "The phone is required");
        }
        String phone = request.get("Phone").getAsString();
        JsonObject user;
        try {
            user = BackendStub.find(s.list("users"), "Phone", phone);
        } catch (BackendStub.Status notFound) {
            user = new JsonObject();
            user.addProperty("UserId", s.newId());
            user.addProperty("Phone", phone);
            user.add("FirstName", request.get("FirstName"));
            user.add("LastName", request.get("LastName"));
            s.list("users").add(user);
        }
        String code = code();
        s.sentCodes.put(phone, code);
        passwords(s).addProperty(phone, code);
        return null;
    }

    private static String code() {
        return String.valueOf(1000 + CODES.nextInt(9000));
    }

    private static JsonObject passwords(BackendStub s) {
        if (!s.db.has("passwords")) {
            s.db.add("passwords", new JsonObject());
        }
        return s.db.getAsJsonObject("passwords");
    }

    private static JsonObject byEmail(BackendStub s, String email) {
        return BackendStub.find(s.list("users"), "EMail", email);
    }

    private static JsonArray vehicles(BackendStub s, JsonObject user) {
        JsonArray result = new JsonArray();
        for (JsonElement vehicle : s.list("vehicles")) {
            // The garage's cars name their "Owner", the service book's their "Phone".
            JsonElement owner = vehicle.getAsJsonObject().has("Owner") ? vehicle.getAsJsonObject().get("Owner") : vehicle.getAsJsonObject().get("Phone");
            if (owner != null && owner.getAsString().equals(user.get("Phone").getAsString())) {
                result.add(vehicle);
            }
        }
        return result;
    }

    private static JsonArray byBrand(JsonArray items, String brandId) {
        JsonArray result = new JsonArray();
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            JsonElement brand = o.has("Brand") ? o.getAsJsonObject("Brand").get("Id") : o.get("BrandId");
            if (brand != null && brand.getAsString().equals(brandId)) {
                result.add(o);
            }
        }
        return result;
    }

    /** Each filled profile field and a car in the garage count the same. */
    private static int percent(BackendStub s, JsonObject user) {
        int filled = 0;
        for (String field : PROFILE_FIELDS) {
            JsonElement value = user.get(field);
            if (value != null && !value.isJsonNull() && !value.getAsString().isEmpty()) {
                filled++;
            }
        }
        if (vehicles(s, user).size() > 0) {
            filled++;
        }
        return filled * 100 / (PROFILE_FIELDS.length + 1);
    }
}
