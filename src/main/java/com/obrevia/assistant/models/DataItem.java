package com.obrevia.assistant.models;

/**
 * One wallet user as the cashback wallet server lists it (the email the wallet belongs to).
 */
public class DataItem {

    private String email;
    private String utmMedium;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    @Override
    public String toString() {
        return "DataItem{email='" + email + "', utmMedium='" + utmMedium + "'}";
    }
}
