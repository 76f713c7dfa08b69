package com.obrevia.assistant.models.holders;

/**
 * The user's referral code and the share url (already carrying a query string).
 */
public class ReferralCodeResponse {

    private String refCode;
    private String url;

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
