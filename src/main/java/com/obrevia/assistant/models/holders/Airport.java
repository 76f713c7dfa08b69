/*
 * Mutable row holder for one airport: code, name, city, country and a city alias, each text and
 * null until set.
 */
package com.obrevia.assistant.models.holders;

/**
 * An airport row of the flight search (stored in UserDbHelper's airportdata table).
 */
public class Airport {

    /**
     * Each field has a matching getter and setter, and nothing here checks or normalises the
     * values, so empty or null codes pass through unchanged.
     */
    private String airportCode;
    private String airportName;
    private String airportCity;
    private String airportCountry;
    /**
     * Spelled with a lower-case c, and the accessors follow that spelling; anything that matches
     * by property name needs it exactly as it is.
     */
    private String airportcityAlias;

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getAirportCity() {
        return airportCity;
    }

    public void setAirportCity(String airportCity) {
        this.airportCity = airportCity;
    }

    public String getAirportCountry() {
        return airportCountry;
    }

    public void setAirportCountry(String airportCountry) {
        this.airportCountry = airportCountry;
    }

    public String getAirportcityAlias() {
        return airportcityAlias;
    }

    public void setAirportcityAlias(String airportcityAlias) {
        this.airportcityAlias = airportcityAlias;
    }
}
