/*
 * Part of the dealer backend stand-in (see BackendStub): the endpoints of car stock and accessories.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/** Registers the endpoints of car stock and accessories. */
final class StockRoutes {

    private StockRoutes() {
    }

    static void register(BackendStub s) {
        for (String kind : new String[] {"stock", "stockused"}) {
            boolean used = kind.equals("stockused");
            s.on("GET", "/" + kind + "/brands", r -> BackendStub.page(brandsInStock(s, used), 0, 0));
            s.on("GET", "/" + kind + "/models/([^/]+)", r -> BackendStub.page(modelsInStock(s, used, r.group(1)), 0, 0));
            s.on("GET", "/" + kind + "/search5/form", r -> searchForm(s, used, r));
            s.on("GET", "/" + kind + "/search5", r -> BackendStub.page(searchCars(s, used, r), 0, 0));
            s.on("GET", "/" + kind + "/car/([^/]+)", r -> car(s, BackendStub.find(cars(s, used), "Id", r.group(1))));
        }
        s.on("GET", "/accessories/brands", r -> BackendStub.page(s.list("accessoryBrands"), 0, 0));
        s.on("GET", "/accessories/categories/([^/]+)", r ->
                BackendStub.page(filter(s.list("accessoryCategories"), "BrandId", r.group(1)), 0, 0));
        s.on("GET", "/accessories/search/form", r -> accessoryForm(s, r));
        s.on("GET", "/accessories/search", r -> BackendStub.page(searchAccessories(s, r), 0, 0));
        s.on("GET", "/accessory/([^/]+)", r -> accessory(s, BackendStub.find(s.list("accessories"), "Id", r.group(1))));
        s.on("POST", "/services/accessory/request", r -> {
            Routes.me(s, r);
            JsonObject request = r.body.getAsJsonObject().deepCopy();
            BackendStub.find(s.list("accessories"), "Id", request.get("AccessoryId").getAsString());
            request.addProperty("Id", UUID.randomUUID().toString());
            request.addProperty("Status", 0);
            request.addProperty("Created", "/Date(" + System.currentTimeMillis() + ")/");
            s.list("accessoryRequests").add(request);
            return request;
        });
        s.on("DELETE", "/services/accessory/request/([^/]+)", r -> {
            Routes.me(s, r);
            JsonArray requests = s.list("accessoryRequests");
            requests.remove(BackendStub.find(requests, "Id", r.group(1)));
            return null;
        });
    }

    private static JsonArray cars(BackendStub s, boolean used) {
        JsonArray result = new JsonArray();
        for (JsonElement car : s.list("stockCars")) {
            if (car.getAsJsonObject().get("Used").getAsBoolean() == used) {
                result.add(car);
            }
        }
        return result;
    }

    private static JsonArray filter(JsonArray items, String field, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement item : items) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (value == null || (v != null && !v.isJsonNull() && v.getAsString().equals(value))) {
                result.add(item);
            }
        }
        return result;
    }

    private static JsonArray brandsInStock(BackendStub s, boolean used) {
        JsonArray result = new JsonArray();
        for (JsonElement brand : s.list("stockBrands")) {
            String id = brand.getAsJsonObject().get("Id").getAsString();
            if (filter(cars(s, used), "BrandId", id).size() > 0) {
                result.add(brand);
            }
        }
        return result;
    }

    private static JsonArray modelsInStock(BackendStub s, boolean used, String brandId) {
        JsonArray result = new JsonArray();
        for (JsonElement model : filter(s.list("stockModels"), "BrandId", brandId)) {
            String id = model.getAsJsonObject().get("Id").getAsString();
            if (filter(cars(s, used), "ModelId", id).size() > 0) {
                result.add(model);
            }
        }
        return result;
    }

    /** The cars matching the query's filters (ids, year, price, mileage and availability ranges). */
    private static JsonArray searchCars(BackendStub s, boolean used, BackendStub.Request r) {
        JsonArray result = new JsonArray();
        for (JsonElement e : cars(s, used)) {
            JsonObject car = e.getAsJsonObject();
            if (!matches(car, "BrandId", r.query.get("brandId")) || !matches(car, "ModelId", r.query.get("modelId"))
                    || (r.query.containsKey("dealerId") && !car.getAsJsonArray("Dealers").toString().contains("\"" + r.query.get("dealerId") + "\""))
                    || !inRange(car, "ProdYear", r.query.get("startYear"), r.query.get("endYear"))
                    || !inRange(car, "Price", r.query.get("startPrice"), r.query.get("endPrice"))
                    || (used && !inRange(car, "Mileage", r.query.get("startMileage"), r.query.get("endMileage")))
                    || (r.query.containsKey("availability")
                        && car.get("Availability").getAsBoolean() != Boolean.parseBoolean(r.query.get("availability")))) {
                continue;
            }
            result.add(summary(s, car));
        }
        return result;
    }

    private static boolean matches(JsonObject item, String field, String value) {
        return value == null || value.isEmpty() || (item.has(field) && item.get(field).getAsString().equals(value));
    }

    private static boolean inRange(JsonObject item, String field, String from, String to) {
        if (!item.has(field)) {
            return true;
        }
        long v = item.get(field).getAsLong();
        return (from == null || from.isEmpty() || Long.parseLong(from) <= 0 || v >= Long.parseLong(from))
                && (to == null || to.isEmpty() || Long.parseLong(to) <= 0 || v <= Long.parseLong(to));
    }

    private static JsonObject summary(BackendStub s, JsonObject car) {
        JsonObject item = new JsonObject();
        for (String field : new String[] {"Id", "BrandName", "ModelName", "ProdYear", "Color", "ModifName", "Price", "CurrencySymbol", "ImageUrls"}) {
            if (car.has(field)) {
                item.add(field, car.get(field));
            }
        }
        return photos(s, item);
    }

    /** The item with its photo urls as the app loads them: absolute, on this server. */
    private static JsonObject photos(BackendStub s, JsonObject item) {
        if (item.has("ImageUrls")) {
            JsonArray urls = new JsonArray();
            for (JsonElement url : item.getAsJsonArray("ImageUrls")) {
                urls.add("http://" + s.address() + "/api/v4" + url.getAsString());
            }
            item.add("ImageUrls", urls);
        }
        return item;
    }

    /** A car with its dealers written out in full. */
    private static JsonObject car(BackendStub s, JsonObject stored) {
        JsonObject car = stored.deepCopy();
        car.add("Dealers", dealers(s, stored.getAsJsonArray("Dealers")));
        return photos(s, car);
    }

    private static JsonObject accessory(BackendStub s, JsonObject stored) {
        JsonObject accessory = stored.deepCopy();
        accessory.add("Dealers", dealers(s, stored.getAsJsonArray("Dealers")));
        return photos(s, accessory);
    }

    private static JsonArray dealers(BackendStub s, JsonArray ids) {
        JsonArray result = new JsonArray();
        for (JsonElement id : ids) {
            result.add(BackendStub.find(s.list("stockDealers"), "DealerId", id.getAsString()));
        }
        return result;
    }

    /** The search form: the options left by the current filters, the price bounds and the count. */
    private static JsonObject searchForm(BackendStub s, boolean used, BackendStub.Request r) {
        JsonArray found = searchCars(s, used, r);
        JsonObject form = new JsonObject();
        form.add("Brands", brandsInStock(s, used));
        String brandId = r.query.get("brandId");
        form.add("Models", brandId == null ? new JsonArray() : modelsInStock(s, used, brandId));
        form.add("Modifications", new JsonArray());
        form.add("Transmissions", new JsonArray());
        form.add("Dealers", s.list("stockDealers"));
        form.add("Regions", new JsonArray());
        long minPrice = Long.MAX_VALUE, maxPrice = 0, minYear = Long.MAX_VALUE, maxYear = 0;
        for (JsonElement e : cars(s, used)) {
            JsonObject car = e.getAsJsonObject();
            minPrice = Math.min(minPrice, car.get("Price").getAsLong());
            maxPrice = Math.max(maxPrice, car.get("Price").getAsLong());
            minYear = Math.min(minYear, car.get("ProdYear").getAsLong());
            maxYear = Math.max(maxYear, car.get("ProdYear").getAsLong());
        }
        form.addProperty("MinPrice", minPrice == Long.MAX_VALUE ? 0 : minPrice);
        form.addProperty("MaxPrice", maxPrice);
        form.addProperty("MinYear", minYear == Long.MAX_VALUE ? 0 : minYear);
        form.addProperty("MaxYear", maxYear);
        form.addProperty("MinMileage", 0);
        form.addProperty("MaxMileage", 200000);
        // The filters chosen come back with the form, as the app keeps only those that it finds there.
        for (String[] key : new String[][] {{"regionId", "RegionId"}, {"dealerId", "DealerId"}, {"brandId", "BrandId"},
                {"modelId", "ModelId"}, {"modifId", "ModificationId"}, {"transId", "TransId"}}) {
            if (r.query.containsKey(key[0])) {
                form.addProperty(key[1], r.query.get(key[0]));
            }
        }
        form.addProperty("ItemsCount", found.size());
        return form;
    }

    private static JsonArray searchAccessories(BackendStub s, BackendStub.Request r) {
        JsonArray result = new JsonArray();
        for (JsonElement e : s.list("accessories")) {
            JsonObject a = e.getAsJsonObject();
            if (!matches(a, "BrandId", r.query.get("brandId")) || !matches(a, "CategoryId", r.query.get("categoryId"))
                    || !matches(a, "Model", r.query.get("modelName"))
                    || (r.query.containsKey("dealerId") && !a.getAsJsonArray("Dealers").toString().contains("\"" + r.query.get("dealerId") + "\""))
                    || !inRange(a, "Price", r.query.get("startPrice"), r.query.get("endPrice"))) {
                continue;
            }
            result.add(accessory(s, a));
        }
        return result;
    }

    private static JsonObject accessoryForm(BackendStub s, BackendStub.Request r) {
        JsonObject form = new JsonObject();
        form.add("Brands", s.list("accessoryBrands"));
        String brandId = r.query.get("brandId");
        form.add("Categories", brandId == null ? s.list("accessoryCategories") : filter(s.list("accessoryCategories"), "BrandId", brandId));
        form.add("Dealers", s.list("stockDealers"));
        form.add("Regions", new JsonArray());
        form.add("Models", new JsonArray());
        long min = Long.MAX_VALUE, max = 0;
        for (JsonElement e : s.list("accessories")) {
            long price = e.getAsJsonObject().get("Price").getAsLong();
            min = Math.min(min, price);
            max = Math.max(max, price);
        }
        form.addProperty("MinPrice", min == Long.MAX_VALUE ? 0 : min);
        form.addProperty("MaxPrice", max);
        form.addProperty("ItemsCount", searchAccessories(s, r).size());
        return form;
    }
}
