package com.obrevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cashback wallet (seed wallet.json), one per email. cashback/* opens wallets under a QR
 * campaign (utm medium, each redeemed by one email) with a joining bonus; wallet/* answers the
 * balance, history and vouchers (code 0 for an email without a wallet); voucher/* lists the voucher
 * stores and their amounts, the store picker's categories, and generates a voucher: the amount must
 * be one the store offers and within the balance; it is taken from the wallet and the store's
 * cashback is paid back in.
 */
public class WalletRoutes implements StubServer.Routes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String NOT_SIGNED_IN = "Please login to use your wallet";

    static final class Wallet {
        String email;
        String utmMedium;
        BigDecimal balance = BigDecimal.ZERO;
        final List<Map<String, Object>> history = new ArrayList<>();
        final List<Map<String, Object>> vouchers = new ArrayList<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Wallet> wallets = new LinkedHashMap<>();
    private BigDecimal joiningBonus;
    private JsonArray sites;
    private JsonArray categories;

    @Override
    public void register(StubServer server) {
        JsonObject seed = server.seed("wallet.json").getAsJsonObject();
        joiningBonus = seed.get("joining_bonus").getAsBigDecimal();
        sites = seed.getAsJsonArray("sites");
        categories = seed.getAsJsonArray("categories");
        for (JsonElement element : seed.getAsJsonArray("wallets")) {
            JsonObject w = element.getAsJsonObject();
            Wallet wallet = new Wallet();
            wallet.email = w.get("email").getAsString();
            wallet.utmMedium = w.get("utm_medium").getAsString();
            wallet.balance = w.get("balance").getAsBigDecimal();
            for (JsonElement h : w.getAsJsonArray("history")) {
                JsonObject entry = h.getAsJsonObject();
                wallet.history.add(historyEntry(entry.get("typeName").getAsString(), entry.get("date").getAsString(),
                        entry.get("inr").getAsBigDecimal(), null));
            }
            // Balances after each seed entry, oldest first.
            BigDecimal running = wallet.balance;
            for (int i = wallet.history.size() - 1; i >= 0; i--) {
                wallet.history.get(i).put("sumInr", running);
                running = running.subtract((BigDecimal) wallet.history.get(i).get("inr"));
            }
            wallets.put(key(wallet.email), wallet);
        }
        server.route("GET", "cashback/utm", this::utmStatus);
        server.route("POST", "cashback/user", this::addEmail);
        server.route("GET", "cashback/user", this::userStatus);
        server.route("GET", "wallet/balance", this::balance);
        server.route("GET", "wallet/history", this::history);
        server.route("GET", "wallet/vouchers", this::vouchers);
        server.route("GET", "voucher/websites", this::websites);
        server.route("GET", "voucher/categories", this::voucherCategories);
        server.route("POST", "voucher/generate", this::generate);
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase();
    }

    private Wallet wallet(Request request) {
        return wallets.get(key(request.param("email")));
    }

    // ---- cashback wallet opening

    private static Map<String, Object> cashbackReply(int status, String message, Wallet wallet) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("message", message);
        List<Map<String, String>> data = new ArrayList<>();
        if (wallet != null) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("email", wallet.email);
            item.put("utmMedium", wallet.utmMedium);
            data.add(item);
        }
        reply.put("data", data);
        return reply;
    }

    private synchronized Reply utmStatus(Request request) {
        String medium = request.required("utm_medium");
        for (Wallet wallet : wallets.values()) {
            if (medium.equalsIgnoreCase(wallet.utmMedium)) {
                return Reply.json(cashbackReply(1, "campaign already redeemed", wallet));
            }
        }
        return Reply.json(cashbackReply(0, "campaign not redeemed yet", null));
    }

    private synchronized Reply addEmail(Request request) {
        String email = request.required("email");
        String medium = request.optional("utm_medium").trim();
        Wallet existing = wallets.get(key(email));
        if (existing != null) {
            return Reply.json(cashbackReply(1, "wallet already open", existing));
        }
        for (Wallet wallet : wallets.values()) {
            if (!medium.isEmpty() && medium.equalsIgnoreCase(wallet.utmMedium)) {
                return Reply.json(cashbackReply(0, "campaign already redeemed by another user", null));
            }
        }
        Wallet wallet = new Wallet();
        wallet.email = email;
        wallet.utmMedium = medium;
        wallets.put(key(email), wallet);
        credit(wallet, "Joining bonus", joiningBonus, null);
        return Reply.json(cashbackReply(1, "wallet opened", wallet));
    }

    private synchronized Reply userStatus(Request request) {
        Wallet wallet = wallets.get(key(request.required("email")));
        return Reply.json(wallet == null ? cashbackReply(0, "no wallet for this email", null)
                : cashbackReply(1, "wallet open", wallet));
    }

    // ---- the wallet

    private synchronized Reply balance(Request request) {
        Wallet wallet = wallet(request);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", wallet == null ? 0 : 1);
        reply.put("data", wallet == null ? NOT_SIGNED_IN : plain(wallet.balance));
        return Reply.json(reply);
    }

    private synchronized Reply history(Request request) {
        Wallet wallet = wallet(request);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", wallet == null ? 0 : 1);
        List<Map<String, Object>> newestFirst = new ArrayList<>();
        if (wallet != null) {
            newestFirst.addAll(wallet.history);
            Collections.reverse(newestFirst);
        }
        reply.put("data", newestFirst);
        return Reply.json(reply);
    }

    private synchronized Reply vouchers(Request request) {
        Wallet wallet = wallet(request);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", wallet == null ? 0 : 1);
        List<Map<String, Object>> newestFirst = new ArrayList<>();
        if (wallet != null) {
            newestFirst.addAll(wallet.vouchers);
            Collections.reverse(newestFirst);
        }
        reply.put("data", newestFirst);
        reply.put("message", wallet == null ? NOT_SIGNED_IN : newestFirst.size() + " vouchers");
        return Reply.json(reply);
    }

    private Map<String, Object> historyEntry(String typeName, String date, BigDecimal inr, BigDecimal sum) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("typeName", typeName);
        entry.put("date", date);
        entry.put("inr", inr);
        entry.put("sumInr", sum);
        return entry;
    }

    private void credit(Wallet wallet, String what, BigDecimal inr, String date) {
        wallet.balance = wallet.balance.add(inr);
        wallet.history.add(historyEntry(what, date == null ? LocalDateTime.now().format(TIME) : date, inr, wallet.balance));
    }

    private static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    // ---- vouchers

    private Reply websites(Request request) {
        JsonArray reply = new JsonArray();
        for (JsonElement element : sites) {
            JsonObject site = element.getAsJsonObject();
            JsonObject website = new JsonObject();
            for (String key : new String[]{"name", "id", "isRange", "minDeno", "maxDeno", "pos", "deno"}) {
                if (site.has(key)) website.add(key, site.get(key));
            }
            reply.add(website);
        }
        return Reply.json(reply);
    }

    private JsonObject store(JsonObject site, Request request) {
        JsonObject store = new JsonObject();
        store.addProperty("name", site.get("name").getAsString());
        store.addProperty("image", site.get("image").getAsString().replace("{base}", request.base()));
        store.addProperty("pos", site.get("pos").getAsString());
        return store;
    }

    private Reply voucherCategories(Request request) {
        JsonArray top = new JsonArray();
        for (JsonElement element : sites) {
            if (element.getAsJsonObject().get("top").getAsBoolean()) top.add(store(element.getAsJsonObject(), request));
        }
        JsonArray cats = new JsonArray();
        for (JsonElement element : categories) {
            JsonObject category = HomeRoutes.withBase(element.getAsJsonObject(), request);
            int id = category.get("cat_id").getAsInt();
            JsonArray stores = new JsonArray();
            for (JsonElement s : sites) {
                for (JsonElement c : s.getAsJsonObject().getAsJsonArray("categories")) {
                    if (c.getAsInt() == id) stores.add(store(s.getAsJsonObject(), request));
                }
            }
            category.add("store", stores);
            cats.add(category);
        }
        JsonObject reply = new JsonObject();
        reply.add("top_stores", top);
        reply.add("categories", cats);
        return Reply.json(reply);
    }

    private static Map<String, Object> created(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("data", message);
        return reply;
    }

    private synchronized Reply generate(Request request) {
        Wallet wallet = wallet(request);
        if (wallet == null) return Reply.json(created(0, NOT_SIGNED_IN));
        JsonObject site = null;
        for (JsonElement element : sites) {
            if (element.getAsJsonObject().get("pos").getAsString().equals(request.optional("site_id").trim())) {
                site = element.getAsJsonObject();
            }
        }
        if (site == null) return Reply.json(created(0, "Unknown store"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.required("amount"));
        } catch (NumberFormatException e) {
            return Reply.json(created(0, "Amount is not a number"));
        }
        if (!offered(site, amount)) {
            return Reply.json(created(0, "₹" + plain(amount) + " is not an amount " + site.get("name").getAsString() + " offers"));
        }
        if (wallet.balance.compareTo(amount) < 0) {
            return Reply.json(created(0, "Insufficient wallet balance: ₹" + plain(wallet.balance)));
        }
        String name = site.get("name").getAsString();
        BigDecimal cashback = amount.multiply(site.get("cashback_percent").getAsBigDecimal())
                .divide(BigDecimal.valueOf(100), 2, java.math.RoundingMode.HALF_UP);
        String now = LocalDateTime.now().format(TIME);
        credit(wallet, "Voucher: " + name, amount.negate(), now);
        credit(wallet, "Cashback: " + name + " voucher", cashback, now);

        Map<String, Object> voucher = new LinkedHashMap<>();
        voucher.put("website", name);
        voucher.put("amount", amount);
        voucher.put("discountAmount", amount.subtract(cashback));
        voucher.put("createdOn", now);
        voucher.put("voucherCode", name.substring(0, Math.min(4, name.length())).toUpperCase() + digits(12));
        voucher.put("secret", digits(6));
        voucher.put("status", 2);
        wallet.vouchers.add(voucher);
        return Reply.json(created(1, "Your ₹" + plain(amount) + " " + name + " voucher is ready. ₹"
                + plain(cashback) + " cashback added to your wallet."));
    }

    private static boolean offered(JsonObject site, BigDecimal amount) {
        if (amount.signum() <= 0) return false;
        if (site.get("isRange").getAsInt() == 1) {
            return amount.compareTo(site.get("minDeno").getAsBigDecimal()) >= 0
                    && amount.compareTo(site.get("maxDeno").getAsBigDecimal()) <= 0;
        }
        for (JsonElement deno : site.getAsJsonArray("deno")) {
            if (deno.getAsBigDecimal().compareTo(amount) == 0) return true;
        }
        return false;
    }

    private String digits(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) out.append(random.nextInt(10));
        return out.toString();
    }
}
