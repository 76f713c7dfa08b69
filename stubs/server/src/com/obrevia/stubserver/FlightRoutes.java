package com.obrevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Flight meta search (seed flights.json): GET flights/airports lists the airport table;
 * POST flights/session (form fields of the search) prices the seed flights of the route, and its
 * return route for a round trip, at every seller and keeps them in a session; each
 * GET flights/session/{sessionId} poll adds the offers of one more seller, reporting
 * "UpdatesPending" until every seller has answered, then "UpdatesComplete". Offers cheapest first.
 */
public class FlightRoutes implements StubServer.Routes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private static final class Session {
        final List<List<JsonObject>> offersBySeller = new ArrayList<>();
        int polls;
    }

    private JsonObject seed;
    private final Map<String, Session> sessions = new HashMap<>();

    @Override
    public void register(StubServer server) {
        seed = server.seed("flights.json").getAsJsonObject();
        server.route("GET", "flights/airports", request -> Reply.json(seed.getAsJsonArray("airports")));
        server.route("POST", "flights/session", this::createSession);
        server.route("GET", "flights/session/{sessionId}", this::poll);
    }

    private synchronized Reply createSession(Request request) {
        String origin = airport(request.required("originCode"));
        String destination = airport(request.required("destinationCode"));
        if (origin.equals(destination)) {
            throw new Request.BadRequest("origin and destination are the same airport");
        }
        LocalDate departure = date(request.required("departureDate"));
        boolean oneWay = !"false".equals(request.optional("oneWay"));
        LocalDate back = null;
        if (!oneWay) {
            back = date(request.required("returnDate"));
            if (back.isBefore(departure)) {
                throw new Request.BadRequest("return date before departure date");
            }
        }
        int adults = count(request, "adults", 1);
        int children = count(request, "children", 0);
        int infants = count(request, "infants", 0);
        if (adults < 1 || infants > adults) {
            throw new Request.BadRequest("at least one adult, and no more infants than adults");
        }
        JsonObject cabinFactors = seed.getAsJsonObject("cabinFactors");
        String cabin = request.optional("cabinClass").isEmpty() ? "Economy" : request.optional("cabinClass");
        if (!cabinFactors.has(cabin)) {
            throw new Request.BadRequest("unknown cabin class " + cabin);
        }
        JsonObject pax = seed.getAsJsonObject("passengerFactors");
        double travellers = adults * pax.get("adult").getAsDouble() + children * pax.get("child").getAsDouble()
                + infants * pax.get("infant").getAsDouble();
        double factor = travellers * cabinFactors.get(cabin).getAsDouble();

        String sessionId = UUID.randomUUID().toString();
        Session session = new Session();
        for (JsonElement sellerElement : seed.getAsJsonArray("agents")) {
            JsonObject seller = sellerElement.getAsJsonObject();
            double markup = 1 + seller.get("markupPercent").getAsDouble() / 100;
            List<JsonObject> offers = new ArrayList<>();
            addOffers(offers, origin, destination, departure, factor * markup, seller);
            if (back != null) {
                addOffers(offers, destination, origin, back, factor * markup, seller);
            }
            session.offersBySeller.add(offers);
        }
        sessions.put(sessionId, session);
        JsonObject reply = new JsonObject();
        reply.addProperty("sessionId", sessionId);
        return Reply.json(reply);
    }

    private synchronized Reply poll(Request request) {
        String sessionId = request.required("sessionId");
        Session session = sessions.get(sessionId);
        if (session == null) {
            return Reply.error(404, "no such flight session: " + sessionId);
        }
        session.polls = Math.min(session.polls + 1, session.offersBySeller.size());
        List<JsonObject> offers = new ArrayList<>();
        for (int i = 0; i < session.polls; i++) {
            offers.addAll(session.offersBySeller.get(i));
        }
        offers.sort(Comparator.comparingDouble(o -> o.get("price").getAsDouble()));
        JsonArray itineraries = new JsonArray();
        offers.forEach(itineraries::add);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", session.polls < session.offersBySeller.size() ? "UpdatesPending" : "UpdatesComplete");
        reply.addProperty("sessionId", sessionId);
        reply.add("itineraries", itineraries);
        return Reply.json(reply);
    }

    private void addOffers(List<JsonObject> offers, String from, String to, LocalDate day, double factor,
                           JsonObject seller) {
        for (JsonElement element : seed.getAsJsonArray("flights")) {
            JsonObject flight = element.getAsJsonObject();
            if (!flight.get("origin").getAsString().equals(from) || !flight.get("destination").getAsString().equals(to)) {
                continue;
            }
            LocalDateTime departs = LocalDateTime.of(day, LocalTime.parse(flight.get("departs").getAsString()));
            int minutes = flight.get("durationMinutes").getAsInt();
            JsonObject offer = new JsonObject();
            offer.addProperty("airline", flight.get("airline").getAsString());
            offer.addProperty("flightNumber", flight.get("flightNumber").getAsString());
            offer.addProperty("originCode", from);
            offer.addProperty("destinationCode", to);
            offer.addProperty("departureTime", departs.format(TIME));
            offer.addProperty("arrivalTime", departs.plusMinutes(minutes).format(TIME));
            offer.addProperty("durationMinutes", minutes);
            offer.addProperty("stops", flight.get("stops").getAsInt());
            offer.addProperty("price", Math.round(flight.get("economyFare").getAsDouble() * factor));
            offer.addProperty("agent", seller.get("name").getAsString());
            offers.add(offer);
        }
    }

    private String airport(String code) {
        for (JsonElement element : seed.getAsJsonArray("airports")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return element.getAsJsonObject().get("code").getAsString();
            }
        }
        throw new Request.BadRequest("unknown airport " + code);
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw new Request.BadRequest("date is not yyyy-MM-dd: " + text);
        }
    }

    private static int count(Request request, String name, int missing) {
        String value = request.optional(name);
        try {
            return value.isEmpty() ? missing : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Request.BadRequest(name + " is not a number: " + value);
        }
    }
}
