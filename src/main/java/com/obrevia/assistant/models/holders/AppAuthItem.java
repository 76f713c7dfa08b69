package com.obrevia.assistant.models.holders;

/**
 * The app id and auth secret the server hands out when the app registers.
 */
public class AppAuthItem {

    private String appId;
    private String appAuth;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppAuth() {
        return appAuth;
    }

    public void setAppAuth(String appAuth) {
        this.appAuth = appAuth;
    }
}
