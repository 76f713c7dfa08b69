/*
 * Holds one price alert's product data and moves it between components as a Parcelable, reading
 * fields in the same order writeToParcel writes them. Identity rests on link plus position alone.
 * Two items that differ in price, alert id or pid still compare equal and collapse into one entry
 * in a HashSet or as a HashMap key. equals and hashCode use the same two fields, which keeps them
 * consistent with each other.
 */
package com.obrevia.assistant.models.holders;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wishlisted product (a price alert): the product link and site position, its name, image,
 * current price and the price when it was added, and the server's alert id. pid and product_url
 * are filled locally by WishListDbHelper.
 */
public class WishListItem implements Parcelable {

    private String link;
    private String position;
    private String prod;
    private String image;
    /**
     * Together with priceAdded, this lets a caller work out the change. For example, an item added
     * at 1500.0 and now at 1350.0 has dropped by 150.0, which is 150.0 / 1500.0 = 10%.
     */
    private double curPrice;
    private double priceAdded;
    private String alertId;
    private String pid;
    private String product_url;

    public WishListItem() {
    }

    /**
     * Strings and doubles are read in write order, with readDouble for the two prices. A mismatch
     * with writeToParcel would shift every later field.
     */
    protected WishListItem(Parcel in) {
        link = in.readString();
        position = in.readString();
        prod = in.readString();
        image = in.readString();
        curPrice = in.readDouble();
        priceAdded = in.readDouble();
        alertId = in.readString();
        pid = in.readString();
        product_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(position);
        dest.writeString(prod);
        dest.writeString(image);
        dest.writeDouble(curPrice);
        dest.writeDouble(priceAdded);
        dest.writeString(alertId);
        dest.writeString(pid);
        dest.writeString(product_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WishListItem> CREATOR = new Creator<WishListItem>() {
        @Override
        public WishListItem createFromParcel(Parcel in) {
            return new WishListItem(in);
        }

        @Override
        public WishListItem[] newArray(int size) {
            return new WishListItem[size];
        }
    };

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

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

    public double getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(double curPrice) {
        this.curPrice = curPrice;
    }

    public double getPriceAdded() {
        return priceAdded;
    }

    public void setPriceAdded(double priceAdded) {
        this.priceAdded = priceAdded;
    }

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getProduct_url() {
        return product_url;
    }

    public void setProduct_url(String product_url) {
        this.product_url = product_url;
    }

    /**
     * Two items are the same product when link and site position agree.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses. A null o fails this check, so equals returns false.
        if (!(o instanceof WishListItem)) return false;
        WishListItem other = (WishListItem) o;
        // Objects.equals treats two nulls as equal, so two items with a null link and the same
        // position count as the same product.
        return java.util.Objects.equals(link, other.link) && java.util.Objects.equals(position, other.position);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal items always hash alike.
        // Changing link or position after the item is placed in a hash-based collection leaves it
        // in the wrong bucket, where lookups miss it.
        return java.util.Objects.hash(link, position);
    }
}
