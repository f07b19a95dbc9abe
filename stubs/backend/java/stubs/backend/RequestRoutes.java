/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of service requests: booking, callback, insurance, car loan, spare parts.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/** Registers the endpoints of service requests: booking, callback, insurance, car loan, spare parts. */
final class RequestRoutes {

    /** Status values the app reads (RequestState): "0" pending, "3" cancelled. */
    private static final String PENDING = "0";
    private static final String CANCELLED = "3";

    private RequestRoutes() {
    }

    static void register(BackendStub s) {
        s.on("GET", "/services/planservice/list/([^/]+)", r -> {
            JsonArray planned = new JsonArray();
            for (JsonElement service : s.list("plannedServices")) {
                if (r.group(1).equals(service.getAsJsonObject().get("ModelId").getAsString())) {
                    planned.add(service);
                }
            }
            return BackendStub.page(planned, 0, 0);
        });
        requests(s, "/services/service/servicerequest", "/services/service/servicerequest", "/services/service/servicerequest", "serviceRequests");
        requests(s, "/services/planservice/servicerequest", "/services/planservice/servicerequest", "/services/planservice/servicerequest", "planServiceRequests");
        requests(s, "/services/testdrive/request", "/services/testdrive/servicerequest", "/services/testdrive/servicerequest", "testDriveRequests");
        s.on("GET", "/services/testdrive/cars", r -> BackendStub.page(s.list("testDriveCars"), 0, 0));
        s.on("GET", "/services/testdrive/carsbydealer/([^/]+)", r -> {
            JsonArray cars = new JsonArray();
            for (JsonElement car : s.list("testDriveCars")) {
                if (car.getAsJsonObject().getAsJsonArray("DealerIds").contains(new JsonPrimitive(r.group(1)))) {
                    cars.add(car);
                }
            }
            return BackendStub.page(cars, 0, 0);
        });
        s.on("GET", "/services/testdrive/dealers/([^/]+)", r -> BackendStub.page(testDriveDealers(s, r.group(1), null), 0, 0));
        s.on("GET", "/services/testdrive/car/([^/]+)/dealers/([^/]+)", r -> {
            JsonObject found = new JsonObject();
            JsonArray cars = new JsonArray();
            cars.add(BackendStub.find(s.list("testDriveCars"), "CarId", r.group(1)));
            found.add("TestDriveCars", cars);
            found.add("Dealers", testDriveDealers(s, r.group(1), r.group(2)));
            return found;
        });
        timeslots(s);

        s.on("GET", "/services/call/departments", r -> BackendStub.page(s.list("callDepartments"), 0, 0));
        requests(s, "/services/call/request", "/services/call/request", "/services/call/request", "callRequests");

        s.on("GET", "/services/insurance/types/list", r -> BackendStub.page(s.list("insuranceTypes"), 0, 0));
        requests(s, "/services/insurance/request", "/services/insurance/request", "/services/insurance/request", "insuranceRequests");

        requests(s, "/services/autoparts/request5", "/services/autoparts/request5", "/services/autoparts/request", "autoPartsRequests");

        s.on("GET", "/services/credit/brands/all", r -> BackendStub.page(s.list("creditBrands"), 0, 0));
        s.on("GET", "/services/credit/dealers", r -> s.list("creditDealers"));
        s.on("GET", "/services/credit/models/dealer/([^/]+)/brand/([^/]+)", r -> {
            JsonArray brands = BackendStub.find(s.list("creditDealers"), "DealerId", r.group(1)).getAsJsonArray("Brands");
            JsonArray models = new JsonArray();
            for (JsonElement model : s.list("creditModels")) {
                String brandId = model.getAsJsonObject().getAsJsonObject("Brand").get("Id").getAsString();
                if (brandId.equals(r.group(2)) && brands.toString().contains("\"" + brandId + "\"")) {
                    models.add(model);
                }
            }
            return BackendStub.page(models, 0, 0);
        });
        requests(s, "/services/credit/request", "/services/credit/request", "/services/credit/request", "creditRequests");

    }

    /** The dealers that have the test car; the given (stock car's) dealer first. */
    private static JsonArray testDriveDealers(BackendStub s, String carId, String firstDealerId) {
        JsonArray dealerIds = BackendStub.find(s.list("testDriveCars"), "CarId", carId).getAsJsonArray("DealerIds");
        JsonArray dealers = new JsonArray();
        if (firstDealerId != null && dealerIds.contains(new JsonPrimitive(firstDealerId))) {
            dealers.add(BackendStub.find(s.list("dealers"), "DealerId", firstDealerId));
        }
        for (JsonElement dealer : s.list("dealers")) {
            String id = text(dealer.getAsJsonObject(), "DealerId");
            if (dealerIds.contains(new JsonPrimitive(id)) && !id.equals(firstDealerId)) {
                dealers.add(dealer);
            }
        }
        return dealers;
    }

    /**
     * Time slots: a dealer's hours (seed "workHours": DealerId, From/To hours in UTC, Step minutes,
     * Closed weekdays 1..7 = Sunday..Saturday) cut into slots; a slot is free while it is in the
     * future and no request that is not cancelled starts at it (maintenance and repair share the
     * dealer's bays, a test drive takes its car). The time periods say how many days ahead can be booked.
     */
    private static void timeslots(BackendStub s) {
        for (String kind : new String[] {"timeperiod", "timeperiodservicesmaintenance", "timeperiodtestdrive"}) {
            s.on("GET", "/timeslots/" + kind + "/([^/]+)", r -> {
                JsonObject hours = BackendStub.find(s.list("workHours"), "DealerId", r.group(1));
                JsonObject period = new JsonObject();
                period.addProperty("ShowTimeSlotsIntervals", true);
                period.add("TimePeriod", hours.get("Days"));
                return period;
            });
        }
        s.on("GET", "/timeslots/services/fordate/([^/]+)", r -> freeSlots(s, r, r.group(1), null));
        s.on("GET", "/timeslots/planservices/fordate/([^/]+)", r -> freeSlots(s, r, r.group(1), null));
        s.on("GET", "/timeslots/testdrive/fordate/([^/]+)/([^/]+)", r -> freeSlots(s, r, r.group(1), r.group(2)));
    }

    private static JsonArray freeSlots(BackendStub s, BackendStub.Request r, String dealerId, String carId) {
        JsonObject hours = BackendStub.find(s.list("workHours"), "DealerId", dealerId);
        Set<Long> taken = new HashSet<>();
        for (String listName : carId == null ? new String[] {"serviceRequests", "planServiceRequests"} : new String[] {"testDriveRequests"}) {
            for (JsonElement item : s.list(listName)) {
                JsonObject request = item.getAsJsonObject();
                if (dealerId.equals(text(request, "DealerId")) && !CANCELLED.equals(text(request, "Status"))
                        && request.has("RequestTime") && (carId == null || carId.equals(text(request, "CarId")))) {
                    taken.add(millis(request.get("RequestTime").getAsString()));
                }
            }
        }
        long end = millis(r.query.get("dateEnd"));
        int step = hours.get("Step").getAsInt();
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.setTimeInMillis(millis(r.query.get("dateStart")));
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        JsonArray slots = new JsonArray();
        for (; day.getTimeInMillis() < end; day.add(Calendar.DAY_OF_MONTH, 1)) {
            if (hours.getAsJsonArray("Closed").contains(new JsonPrimitive(day.get(Calendar.DAY_OF_WEEK)))) {
                continue;
            }
            for (int minute = hours.get("From").getAsInt() * 60; minute < hours.get("To").getAsInt() * 60; minute += step) {
                long start = day.getTimeInMillis() + minute * 60000L;
                if (start >= millis(r.query.get("dateStart")) && start < end && start > System.currentTimeMillis() && !taken.contains(start)) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("StartDate", "/Date(" + start + ")/");
                    slot.addProperty("EndDate", "/Date(" + (start + step * 60000L) + ")/");
                    slots.add(slot);
                }
            }
        }
        return slots;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The millis of a "/Date(millis)/" value (an offset suffix is ignored). */
    private static long millis(String date) {
        return Long.parseLong(date.replaceAll("^/Date\\((-?\\d+).*$", "$1"));
    }

    /**
     * A kind of request: POST creates it for the signed-in user (pending, dated, with the dealer's
     * name and, where only its id is sent, the brand's name), GET reads it back, DELETE cancels it (later reads show it cancelled).
     */
    private static void requests(BackendStub s, String postPath, String getPath, String deletePath, String listName) {
        s.on("POST", postPath, r -> {
            JsonObject user = Routes.me(s, r);
            JsonObject request = r.body.getAsJsonObject().deepCopy();
            request.addProperty("Id", s.newId());
            request.addProperty("UserId", user.get("UserId").getAsString());
            request.addProperty("Status", PENDING);
            request.addProperty("Created", "/Date(" + System.currentTimeMillis() + ")/");
            JsonElement dealerId = request.get("DealerId");
            if (dealerId != null && !dealerId.isJsonNull()) {
                request.add("DealerName", BackendStub.find(s.list("dealers"), "DealerId", dealerId.getAsString()).get("Name"));
            }
            for (JsonElement brand : s.list("brands")) {
                if (text(request, "BrandName") == null && text(brand.getAsJsonObject(), "Id").equals(text(request, "BrandId"))) {
                    request.add("BrandName", brand.getAsJsonObject().get("Name"));
                }
            }
            s.list(listName).add(request);
            return request;
        });
        s.on("GET", getPath + "/([^/]+)", r -> {
            Routes.me(s, r);
            return BackendStub.find(s.list(listName), "Id", r.group(1));
        });
        s.on("DELETE", deletePath + "/([^/]+)", r -> {
            Routes.me(s, r);
            BackendStub.find(s.list(listName), "Id", r.group(1)).addProperty("Status", CANCELLED);
            return null;
        });
    }
}
