package com.obrevia.assistant.models.holders;

import com.google.gson.annotations.SerializedName;

/**
 * A product as its landing page shows it: name, image, current and original price, discount in
 * percent, the store's site position and the product's link.
 */
public class ProductLandingItem {

    @SerializedName("id")
    private String id;
    @SerializedName("prod")
    private String prod;
    @SerializedName("image")
    private String image;
    @SerializedName("price")
    private double price;
    @SerializedName("mrp")
    private double mrp;
    @SerializedName("discount")
    private int discount;
    @SerializedName("pos")
    private int sitePosition;
    @SerializedName("link")
    private String link;

    public String getId() {
        return id;
    }

    public String getProd() {
        return prod;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }

    public double getMrp() {
        return mrp;
    }

    public int getDiscount() {
        return discount;
    }

    public int getSitePosition() {
        return sitePosition;
    }

    public String getLink() {
        return link;
    }
}
