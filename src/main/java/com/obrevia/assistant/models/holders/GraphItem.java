package com.obrevia.assistant.models.holders;

/**
 * One point of a product's price history: date ("yyyy-MM-dd HH:mm:ss") and price as text.
 */
public class GraphItem {

    private String date;
    private String price;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
