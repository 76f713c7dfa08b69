package com.obrevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The home screen's content (seed home.json): GET home answers the banners running today, the
 * offer widgets with each deal's drop in percent worked out from its price and MRP, the footer
 * shortcuts and the app version info. "{base}" in image links becomes this server's address.
 */
public class HomeRoutes implements StubServer.Routes {

    private JsonObject home;

    @Override
    public void register(StubServer server) {
        home = server.seed("home.json").getAsJsonObject();
        server.route("GET", "home", this::homePage);
    }

    private synchronized Reply homePage(Request request) {
        LocalDate today = LocalDate.now();
        JsonObject reply = new JsonObject();

        JsonArray banners = new JsonArray();
        for (JsonElement element : home.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject();
            LocalDate start = LocalDate.parse(banner.get("startDate").getAsString());
            LocalDate end = LocalDate.parse(banner.get("endDate").getAsString());
            if (!today.isBefore(start) && !today.isAfter(end)) {
                banners.add(withBase(banner, request));
            }
        }
        reply.add("banners", banners);

        JsonArray offers = new JsonArray();
        for (JsonElement element : home.getAsJsonArray("offers")) {
            JsonObject offer = element.getAsJsonObject().deepCopy();
            JsonArray deals = new JsonArray();
            for (JsonElement dealElement : offer.getAsJsonArray("deals")) {
                JsonObject deal = withBase(dealElement.getAsJsonObject(), request);
                double price = deal.get("price").getAsDouble();
                double mrp = deal.has("mrp") ? deal.get("mrp").getAsDouble() : price;
                deal.addProperty("drop", mrp > price ? (int) Math.round((mrp - price) * 100 / mrp) : 0);
                deals.add(deal);
            }
            offer.add("deals", deals);
            offers.add(offer);
        }
        reply.add("offers", offers);

        JsonArray footer = new JsonArray();
        for (JsonElement element : home.getAsJsonArray("footer")) {
            footer.add(withBase(element.getAsJsonObject(), request));
        }
        reply.add("footer", footer);
        reply.add("app_version", home.get("app_version"));
        return Reply.json(reply);
    }

    /** A copy with every "{base}" in its text values replaced by this server's address. */
    static JsonObject withBase(JsonObject source, Request request) {
        JsonObject copy = source.deepCopy();
        for (String key : copy.keySet()) {
            JsonElement value = copy.get(key);
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                copy.addProperty(key, value.getAsString().replace("{base}", request.base()));
            }
        }
        return copy;
    }
}
