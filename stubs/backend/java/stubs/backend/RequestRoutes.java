/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of service requests: booking, callback, insurance, car loan, spare parts.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

        s.on("GET", "/services/call/departments", r -> BackendStub.page(s.list("callDepartments"), 0, 0));
        requests(s, "/services/call/request", "/services/call/request", "/services/call/request", "callRequests");

        s.on("GET", "/services/insurance/types/list", r -> BackendStub.page(s.list("insuranceTypes"), 0, 0));
        requests(s, "/services/insurance/request", "/services/insurance/request", "/services/insurance/request", "insuranceRequests");
        s.on("PUT", "/services/image", r -> {
            JsonObject image = new JsonObject();
            image.addProperty("Id", s.newId());
            image.addProperty("Url", "/services/image/" + image.get("Id").getAsString());
            s.list("images").add(image);
            return image;
        });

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

    /**
     * A kind of request: POST creates it for the signed-in user (pending, dated, with the dealer's
     * name), GET reads it back, DELETE cancels it (later reads show it cancelled).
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
