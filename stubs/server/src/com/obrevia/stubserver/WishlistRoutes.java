package com.obrevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Price alerts (the wishlist) and product metadata, from the seed catalogue catalogue.json (products
 * of several stores, those of one group being the same product, each with its daily prices from
 * first_day on, oldest first).
 * pricealert/list, /add and /delete keep each user's alerts (the user is the email when signed in,
 * else the app id): add answers the alert id as text (the same id for a link already on the list),
 * delete "1" (404 for an alert the user has not). GET metadata?url= answers the product's price
 * history newest first (graphData), the chances in percent that the price drops within a day, a
 * week and a month, computed from that history (predData), and the group's products cheapest first
 * (results); a product not in the catalogue has no history and no rows.
 */
public class WishlistRoutes implements StubServer.Routes {

    private final List<JsonObject> products = new ArrayList<>();
    private final Map<String, Map<String, JsonObject>> alertsByUser = new HashMap<>();
    private LocalDate firstDay;
    private long nextAlertId = 1001;

    @Override
    public void register(StubServer server) {
        JsonObject seed = server.seed("catalogue.json").getAsJsonObject();
        firstDay = LocalDate.parse(seed.get("first_day").getAsString());
        for (JsonElement element : seed.getAsJsonArray("products")) {
            products.add(element.getAsJsonObject());
        }
        server.route("GET", "pricealert/list", this::list);
        server.route("POST", "pricealert/add", this::add);
        server.route("POST", "pricealert/delete", this::delete);
        server.route("GET", "metadata", this::metaData);
    }

    private synchronized Reply list(Request request) {
        JsonArray reply = new JsonArray();
        for (JsonObject alert : alerts(request).values()) {
            JsonObject item = HomeRoutes.withBase(alert, request);
            JsonObject product = find(item.get("link").getAsString());
            if (product != null) item.addProperty("curPrice", current(product));
            reply.add(item);
        }
        return Reply.json(reply);
    }

    private synchronized Reply add(Request request) {
        Map<String, JsonObject> alerts = alerts(request);
        String link = request.required("link");
        String position = request.optional("position");
        for (JsonObject alert : alerts.values()) {
            if (alert.get("link").getAsString().equals(link) && alert.get("position").getAsString().equals(position)) {
                return Reply.text(alert.get("alertId").getAsString());
            }
        }
        JsonObject product = find(link);
        JsonObject alert = new JsonObject();
        String alertId = String.valueOf(nextAlertId++);
        alert.addProperty("alertId", alertId);
        alert.addProperty("link", link);
        alert.addProperty("position", position);
        alert.addProperty("prod", product != null ? product.get("prod").getAsString() : nameFromLink(link));
        alert.addProperty("image", product != null ? product.get("image").getAsString() : "");
        alert.addProperty("curPrice", product != null ? current(product) : 0);
        alert.addProperty("priceAdded", product != null ? current(product) : 0);
        alerts.put(alertId, alert);
        return Reply.text(alertId);
    }

    private synchronized Reply delete(Request request) {
        if (alerts(request).remove(request.required("alert_id")) == null) {
            return Reply.error(404, "no such price alert");
        }
        return Reply.text("1");
    }

    private Reply metaData(Request request) {
        JsonObject product = find(request.required("url"));
        JsonObject reply = new JsonObject();
        JsonArray graph = new JsonArray();
        JsonArray predictions = new JsonArray();
        JsonArray results = new JsonArray();
        if (product != null) {
            int[] prices = prices(product);
            for (int day = prices.length - 1; day >= 0; day--) {
                JsonObject point = new JsonObject();
                point.addProperty("date", firstDay.plusDays(day) + " 10:00:00");
                point.addProperty("price", String.valueOf(prices[day]));
                graph.add(point);
            }
            for (int window : new int[]{1, 7, 30}) {
                predictions.add(String.valueOf(dropChance(prices, window)));
            }
            List<JsonObject> group = new ArrayList<>();
            for (JsonObject other : products) {
                if (other.get("group").getAsString().equals(product.get("group").getAsString())) group.add(other);
            }
            group.sort(Comparator.comparingInt(WishlistRoutes::current));
            for (JsonObject other : group) {
                results.add(compareRow(HomeRoutes.withBase(other, request)));
            }
        }
        reply.add("graphData", graph);
        reply.add("predData", predictions);
        reply.add("results", results);
        return Reply.json(reply);
    }

    /** Percent of the past days on which the price fell below that day's price within the next window days. */
    static int dropChance(int[] prices, int window) {
        int days = 0;
        int drops = 0;
        for (int day = 0; day + 1 < prices.length; day++) {
            days++;
            for (int later = day + 1; later <= Math.min(day + window, prices.length - 1); later++) {
                if (prices[later] < prices[day]) {
                    drops++;
                    break;
                }
            }
        }
        return days == 0 ? 0 : Math.round(100f * drops / days);
    }

    private static JsonObject compareRow(JsonObject product) {
        int[] prices = prices(product);
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (int price : prices) {
            min = Math.min(min, price);
            max = Math.max(max, price);
        }
        JsonObject row = new JsonObject();
        row.addProperty("prod", product.get("prod").getAsString());
        row.addProperty("image", product.get("image").getAsString());
        row.addProperty("link", product.get("link").getAsString());
        row.addProperty("price", current(product));
        row.addProperty("position", product.get("position").getAsInt());
        row.addProperty("site_name", product.get("siteName").getAsString());
        row.addProperty("inStock", 1);
        row.addProperty("min", min);
        row.addProperty("max", max);
        return row;
    }

    /** The alerts of the user the request names: its email when signed in, else its app id. */
    private Map<String, JsonObject> alerts(Request request) {
        String email = request.optional("email").trim();
        String user = !email.isEmpty() ? "email:" + email.toLowerCase(Locale.ENGLISH) : "app:" + request.required("app_id");
        return alertsByUser.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    /** The catalogue product at this link (a tracking link's "link" parameter counts; query and case aside). */
    private JsonObject find(String link) {
        String wanted = normal(unwrap(link));
        for (JsonObject product : products) {
            String own = product.get("link").getAsString();
            if (normal(own).equals(wanted) || withoutQuery(normal(own)).equals(withoutQuery(wanted))) return product;
        }
        return null;
    }

    private static String unwrap(String link) {
        int at = link.indexOf("link=");
        if (at < 0 || link.indexOf('?') < 0 || at < link.indexOf('?')) return link;
        String inner = link.substring(at + "link=".length());
        int end = inner.indexOf('&');
        return URLDecoder.decode(end < 0 ? inner : inner.substring(0, end), StandardCharsets.UTF_8);
    }

    private static String normal(String link) {
        return link.trim().toLowerCase(Locale.ENGLISH).replaceFirst("^https?://", "").replaceFirst("/+$", "");
    }

    private static String withoutQuery(String link) {
        int q = link.indexOf('?');
        return (q < 0 ? link : link.substring(0, q)).replaceFirst("/+$", "");
    }

    private static String nameFromLink(String link) {
        try {
            String path = new URI(link.trim()).getPath();
            for (String segment : path == null ? new String[0] : path.split("/")) {
                if (segment.matches(".*[a-zA-Z].*-.*")) return segment.replace('-', ' ');
            }
        } catch (Exception ignored) {
            // not a URL: the link itself names the product
        }
        return link;
    }

    private static int[] prices(JsonObject product) {
        JsonArray list = product.getAsJsonArray("prices");
        int[] prices = new int[list.size()];
        for (int i = 0; i < prices.length; i++) prices[i] = list.get(i).getAsInt();
        return prices;
    }

    private static int current(JsonObject product) {
        int[] prices = prices(product);
        return prices[prices.length - 1];
    }
}
