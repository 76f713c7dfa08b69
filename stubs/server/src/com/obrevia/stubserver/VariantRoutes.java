package com.obrevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrevia.assistant.utils.FindPosPid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The variants of a product (seed variants.json: products of several stores, those of one group
 * being the same product): GET variants?prod=&probable_prod=&app= finds the product named prod
 * (or probable_prod), or whose link has prod's store and product id (as FindPosPid reads them, so
 * a query string aside), preferring the store named by app, and answers every
 * product of its group, cheapest first; an unknown product has no variants ([]).
 */
public class VariantRoutes implements StubServer.Routes {

    private final List<JsonObject> products = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        for (JsonElement element : server.seed("variants.json").getAsJsonObject().getAsJsonArray("products")) {
            products.add(element.getAsJsonObject());
        }
        server.route("GET", "variants", this::variants);
    }

    private Reply variants(Request request) {
        String prod = request.optional("prod");
        String probable = request.optional("probable_prod");
        String app = request.optional("app");
        JsonObject found = null;
        for (JsonObject product : products) {
            if (!matches(product, prod, probable)) continue;
            if (found == null || (product.get("siteName").getAsString().equalsIgnoreCase(app)
                    && !found.get("siteName").getAsString().equalsIgnoreCase(app))) {
                found = product;
            }
        }
        List<JsonObject> group = new ArrayList<>();
        if (found != null) {
            String name = found.get("group").getAsString();
            for (JsonObject product : products) {
                if (product.get("group").getAsString().equals(name)) group.add(product);
            }
        }
        group.sort(Comparator.comparingDouble(p -> p.get("price").getAsDouble()));
        JsonArray reply = new JsonArray();
        for (JsonObject product : group) {
            JsonObject variant = HomeRoutes.withBase(product, request);
            variant.remove("group");
            reply.add(variant);
        }
        return Reply.json(reply);
    }

    private static boolean matches(JsonObject product, String prod, String probable) {
        String name = normal(product.get("prod").getAsString());
        return (!prod.isEmpty() && (sameProduct(product.get("link").getAsString(), prod) || name.equals(normal(prod))))
                || (!probable.isEmpty() && name.equals(normal(probable)));
    }

    /** Both links are one store's page of one product: the same store and product id, as FindPosPid reads them. */
    static boolean sameProduct(String link, String other) {
        return FindPosPid.findpos(link) == FindPosPid.findpos(other) && FindPosPid.findpospid(link).equals(FindPosPid.findpospid(other));
    }

    /** Lower case, words only: "Redmi Note 5 (Black, 32 GB)" and "redmi note 5 black 32 gb" are one name. */
    private static String normal(String text) {
        return text.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]+", " ").trim();
    }
}
