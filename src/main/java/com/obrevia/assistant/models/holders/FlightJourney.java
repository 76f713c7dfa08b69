/*
 * Models the result of one poll of a flight search: a status string, a session id and a list of
 * Itinerary rows. The list starts empty rather than null, so a journey that was never filled can
 * still be iterated. setItineraries can replace the list, even with null. Nothing in this class
 * sorts or filters the itineraries; they stay in whatever order the list was given.
 */
package com.obrevia.assistant.models.holders;

import java.util.ArrayList;
import java.util.List;

/**
 * One poll of a flight search session: the session's status ("UpdatesPending" while offers are
 * still coming, "UpdatesComplete" when done) and the itineraries found so far, cheapest first.
 */
public class FlightJourney {

    private String status;
    private String sessionId;
    /**
     * Initialised to an empty ArrayList, so getItineraries returns a non-null list until
     * setItineraries is handed null.
     */
    private List<Itinerary> itineraries = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Returns the live list, not a copy, so adding to or clearing it changes this journey
     * directly.
     */
    public List<Itinerary> getItineraries() {
        return itineraries;
    }

    public void setItineraries(List<Itinerary> itineraries) {
        this.itineraries = itineraries;
    }

    /**
     * One bookable flight: carrier and number, airports, times ("yyyy-MM-dd HH:mm"), duration in
     * minutes, stops, price in rupees, the seller and its booking link.
     */
    public static class Itinerary {

        private String airline;
        private String flightNumber;
        private String originCode;
        private String destinationCode;
        private String departureTime;
        private String arrivalTime;
        /**
         * Duration in whole minutes. For example, 150 displays as 150 / 60 = 2 hours and 150 % 60
         * = 30 minutes.
         */
        private int durationMinutes;
        /**
         * An int field reads 0 when it was never set, so a 0 here cannot be told apart from a
         * value that was never filled in.
         */
        private int stops;
        /**
         * Stored as a double, so adding several prices can show binary rounding, such as 0.1 + 0.2
         * = 0.30000000000000004. Round or format the value before showing it.
         */
        private double price;
        private String agent;
        private String deeplink;

        public String getAirline() {
            return airline;
        }

        public void setAirline(String airline) {
            this.airline = airline;
        }

        public String getFlightNumber() {
            return flightNumber;
        }

        public void setFlightNumber(String flightNumber) {
            this.flightNumber = flightNumber;
        }

        public String getOriginCode() {
            return originCode;
        }

        public void setOriginCode(String originCode) {
            this.originCode = originCode;
        }

        public String getDestinationCode() {
            return destinationCode;
        }

        public void setDestinationCode(String destinationCode) {
            this.destinationCode = destinationCode;
        }

        public String getDepartureTime() {
            return departureTime;
        }

        public void setDepartureTime(String departureTime) {
            this.departureTime = departureTime;
        }

        public String getArrivalTime() {
            return arrivalTime;
        }

        public void setArrivalTime(String arrivalTime) {
            this.arrivalTime = arrivalTime;
        }

        public int getDurationMinutes() {
            return durationMinutes;
        }

        public void setDurationMinutes(int durationMinutes) {
            this.durationMinutes = durationMinutes;
        }

        public int getStops() {
            return stops;
        }

        public void setStops(int stops) {
            this.stops = stops;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getAgent() {
            return agent;
        }

        public void setAgent(String agent) {
            this.agent = agent;
        }

        public String getDeeplink() {
            return deeplink;
        }

        /**
         * Stored as given, with no check that the text is a well-formed link.
         */
        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }
    }
}
