/*
 * Carries one variant's display data as plain strings, price and site position included. Because
 * price is text, variants must have their prices parsed before sorting or comparing. As strings,
 * "999" sorts after "1299".
 */
package com.obrevia.assistant.models.holders;

/**
 * One variant (same product on another site or in another version) offered on the overlay.
 */
public class VariantItem {

    private String prod;
    private String image;
    private String link;
    private String price;
    private String position;
    /**
     * Stored next to position, and nothing here checks that the two agree.
     */
    private String siteName;

    public String getProd() {
        return prod;
    }

    public void setProd(String prod) {
        this.prod = prod;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
