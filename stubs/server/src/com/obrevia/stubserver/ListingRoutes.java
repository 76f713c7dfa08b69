package com.obrevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Deal category listings and product pages (seed listing.json: listings over one product
 * catalogue). GET deals/{listing} answers the listing in the shape of its api type: top deals
 * (by popularity), hot deals (discounted products, biggest discount first), trending (by views),
 * each a JSON array, or product-finder documents ({"response":{"numFound","docs"}}, by
 * popularity). GET deals/product?id=&pos=&link= and GET productfinder/product?id=&pos= answer one
 * product's page; a deal is also found by its link (its store page: the same store and product
 * id). "{base}" becomes this server's address.
 */
public class ListingRoutes implements StubServer.Routes {

    private JsonObject listings;
    private final List<JsonObject> products = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        JsonObject seed = server.seed("listing.json").getAsJsonObject();
        listings = seed.getAsJsonObject("listings");
        for (JsonElement product : seed.getAsJsonArray("products")) {
            products.add(product.getAsJsonObject());
        }
        server.route("GET", "deals/product", request -> productPage(request, true));
        server.route("GET", "productfinder/product", request -> productPage(request, false));
        server.route("GET", "deals/{listing}", this::listing);
    }

    private Reply listing(Request request) {
        String name = request.required("listing");
        JsonObject listing = listings.getAsJsonObject(name);
        if (listing == null) {
            return Reply.error(404, "no such deal listing: " + name);
        }
        List<String> categories = new ArrayList<>();
        listing.getAsJsonArray("categories").forEach(c -> categories.add(c.getAsString()));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject product : products) {
            if (categories.contains(product.get("cat").getAsString())) {
                rows.add(product);
            }
        }
        String type = listing.get("type").getAsString();
        JsonArray reply = new JsonArray();
        switch (type) {
            case "hotdeals":
                rows.removeIf(p -> discount(p) == 0);
                rows.sort(Comparator.comparingInt(ListingRoutes::discount).reversed());
                rows.forEach(p -> reply.add(dealRow(p, "cat_name", p.get("cat").getAsString(), request)));
                return Reply.json(reply);
            case "topdeals":
                rows.sort(byDescending("pop"));
                rows.forEach(p -> reply.add(dealRow(p, "PID", p.get("id").getAsString(), request)));
                return Reply.json(reply);
            case "trending":
                rows.sort(byDescending("views"));
                for (JsonObject p : rows) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", p.get("id").getAsString());
                    row.addProperty("prod", p.get("prod").getAsString());
                    row.addProperty("price", p.get("price").getAsString());
                    row.addProperty("image", withBase(p, "image", request));
                    reply.add(row);
                }
                return Reply.json(reply);
            case "productfinder":
                rows.sort(byDescending("pop"));
                for (JsonObject p : rows) {
                    JsonObject doc = new JsonObject();
                    doc.addProperty("id_ex", p.get("id").getAsString());
                    doc.addProperty("pid_ex", p.get("id").getAsString());
                    doc.addProperty("prod", p.get("prod").getAsString());
                    doc.addProperty("cat_ex", p.get("cat").getAsString());
                    doc.addProperty("pos_i", p.get("pos").getAsInt());
                    doc.addProperty("image", withBase(p, "image", request));
                    doc.addProperty("price_range", p.get("price").getAsDouble());
                    doc.addProperty("popcount_l", p.get("pop").getAsLong());
                    doc.addProperty("isavail_i", 1);
                    reply.add(doc);
                }
                JsonObject response = new JsonObject();
                response.addProperty("numFound", reply.size());
                response.add("docs", reply);
                JsonObject search = new JsonObject();
                search.add("response", response);
                return Reply.json(search);
            default:
                return Reply.error(500, "listing " + name + " has an unknown type " + type);
        }
    }

    private JsonObject dealRow(JsonObject p, String idKey, String idValue, Request request) {
        JsonObject row = new JsonObject();
        row.addProperty(idKey, idValue);
        row.addProperty("link", link(p));
        row.addProperty("link2", link(p) + (link(p).contains("?") ? "&" : "?") + "via=2");
        row.addProperty("prod", p.get("prod").getAsString());
        row.addProperty("price", p.get("price").getAsString());
        row.addProperty("image", withBase(p, "image", request));
        row.addProperty("discount", discount(p));
        row.addProperty("mrp", p.get("mrp").getAsString());
        row.addProperty("pos", p.get("pos").getAsInt());
        return row;
    }

    private Reply productPage(Request request, boolean findByLink) {
        String id = request.optional("id");
        String link = request.optional("link");
        for (JsonObject p : products) {
            if (p.get("id").getAsString().equals(id) || (findByLink && !link.isEmpty()
                    && VariantRoutes.sameProduct(link, link(p)))) {
                JsonObject page = new JsonObject();
                page.addProperty("id", p.get("id").getAsString());
                page.addProperty("prod", p.get("prod").getAsString());
                page.addProperty("image", withBase(p, "image", request));
                page.addProperty("price", p.get("price").getAsDouble());
                page.addProperty("mrp", p.get("mrp").getAsDouble());
                page.addProperty("discount", discount(p));
                page.addProperty("pos", p.get("pos").getAsInt());
                page.addProperty("link", link(p));
                return Reply.json(page);
            }
        }
        if (id.isEmpty() && link.isEmpty()) {
            throw new Request.BadRequest("missing parameter id");
        }
        return Reply.error(404, "no such product: " + (id.isEmpty() ? link : id));
    }

    private static int discount(JsonObject p) {
        double price = p.get("price").getAsDouble();
        double mrp = p.get("mrp").getAsDouble();
        return mrp > price ? (int) Math.round((mrp - price) * 100 / mrp) : 0;
    }

    private static Comparator<JsonObject> byDescending(String key) {
        return Comparator.comparingLong((JsonObject p) -> p.get(key).getAsLong()).reversed();
    }

    private static String link(JsonObject p) {
        return p.get("link").getAsString();
    }

    private static String withBase(JsonObject p, String key, Request request) {
        return p.get(key).getAsString().replace("{base}", request.base());
    }
}
