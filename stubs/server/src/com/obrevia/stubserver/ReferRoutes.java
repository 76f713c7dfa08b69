package com.obrevia.stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Refer and earn. GET refer/code makes one referral code and share url per app id (the same ever
 * after); GET refer/tnc answers the programme's terms (seed refer.json); POST refer/apply applies a
 * friend's code once per app id, never the user's own; GET refer/rewards counts the friends who
 * applied the user's code and what they earned.
 */
public class ReferRoutes implements StubServer.Routes {

    private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codeByApp = new HashMap<>();
    private final Map<String, String> appByCode = new HashMap<>();
    /** app id of the friend -> code the friend applied */
    private final Map<String, String> appliedCode = new HashMap<>();
    private String terms;
    private int rewardPerReferral;

    @Override
    public void register(StubServer server) {
        JsonObject seed = server.seed("refer.json").getAsJsonObject();
        terms = seed.get("terms").getAsString();
        rewardPerReferral = seed.get("rewardPerReferral").getAsInt();
        server.route("GET", "refer/code", this::code);
        server.route("GET", "refer/tnc", r -> Reply.text(terms));
        server.route("POST", "refer/apply", this::apply);
        server.route("GET", "refer/rewards", this::rewards);
    }

    private synchronized Reply code(Request request) {
        String appId = request.required("app_id");
        String code = codeByApp.get(appId);
        if (code == null) {
            do {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 7; i++) sb.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
                code = sb.toString();
            } while (appByCode.containsKey(code));
            codeByApp.put(appId, code);
            appByCode.put(code, appId);
        }
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("refCode", code);
        reply.put("url", request.base() + "invite?ref=" + code);
        return Reply.json(reply);
    }

    private synchronized Reply apply(Request request) {
        String appId = request.required("app_id");
        String code = request.required("code").toUpperCase();
        String owner = appByCode.get(code);
        if (owner == null) return Reply.text("This referral code is not valid");
        if (owner.equals(appId)) return Reply.text("You cannot apply your own referral code");
        if (appliedCode.containsKey(appId)) return Reply.text("You have already applied a referral code");
        appliedCode.put(appId, code);
        return Reply.text("Referral code applied");
    }

    private synchronized Reply rewards(Request request) {
        String code = codeByApp.get(request.required("app_id"));
        int referrals = 0;
        for (String applied : appliedCode.values()) {
            if (applied.equals(code)) referrals++;
        }
        Map<String, Integer> reply = new LinkedHashMap<>();
        reply.put("referrals", referrals);
        reply.put("amount", referrals * rewardPerReferral);
        return Reply.json(reply);
    }
}
