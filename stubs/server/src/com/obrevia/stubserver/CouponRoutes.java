package com.obrevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Coupons by coupon category or by store (seed coupons.json). GET coupons?cat_id= (the home
 * footer) or coupons?store= (the assistant's coupon button, a store's name) answers
 * {"coupons":[{coupon, text, successRate}]}: the category's or store's coupons still valid today,
 * the success rate (percent, as text) worked out from their tries and successes, best first.
 */
public class CouponRoutes implements StubServer.Routes {

    private JsonObject seed;

    @Override
    public void register(StubServer server) {
        seed = server.seed("coupons.json").getAsJsonObject();
        server.route("GET", "coupons", this::coupons);
    }

    private Reply coupons(Request request) {
        String store = request.param("store");
        String key = store == null ? "cat_id" : "store";
        String wanted = store == null ? request.required("cat_id") : store;
        boolean known = store != null;
        for (JsonElement category : seed.getAsJsonArray("categories")) {
            known |= category.getAsJsonObject().get("id").getAsString().equals(wanted);
        }
        if (!known) {
            return Reply.error(404, "no such coupon category: " + wanted);
        }
        LocalDate today = LocalDate.now();
        List<JsonObject> valid = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (coupon.has(key) && coupon.get(key).getAsString().equals(wanted)
                    && !LocalDate.parse(coupon.get("valid_till").getAsString()).isBefore(today)) {
                JsonObject row = new JsonObject();
                row.addProperty("coupon", coupon.get("coupon").getAsString());
                row.addProperty("text", coupon.get("text").getAsString());
                int tries = coupon.get("tries").getAsInt();
                double rate = tries == 0 ? 0 : coupon.get("successes").getAsDouble() * 100 / tries;
                row.addProperty("successRate", String.format(java.util.Locale.ROOT, "%.1f", rate));
                valid.add(row);
            }
        }
        valid.sort(Comparator.comparingDouble((JsonObject c) -> c.get("successRate").getAsDouble()).reversed());
        JsonArray coupons = new JsonArray();
        valid.forEach(coupons::add);
        JsonObject reply = new JsonObject();
        reply.add("coupons", coupons);
        return Reply.json(reply);
    }
}
