/*
 * Mutable holder for one promotional banner. Every field is text with a plain getter and setter
 * and no logic, so a missing value stays null.
 */
package com.obrevia.assistant.models.holders;

/**
 * A promotional banner: image, offer text, target url/deeplink and the dates it shows between.
 */
public class BannerItem {

    private String image;
    private String offer;
    /**
     * Both url and deeplink can be set. Nothing here picks one over the other, so the code that
     * opens the banner decides.
     */
    private String url;
    private String keypoint;
    private String deeplink;
    private String packageName;
    /**
     * The show window is kept as unparsed text and no date format is enforced here, so callers
     * must parse startDate and endDate before comparing them.
     */
    private String startDate;
    private String endDate;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKeypoint() {
        return keypoint;
    }

    public void setKeypoint(String keypoint) {
        this.keypoint = keypoint;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
