package com.obrevia.assistant.events;

import com.obrevia.assistant.models.holders.FlightData;

/**
 * What ReadContent found in the window in front: a product page (with its product name), a
 * browser product or checkout page (with the site's position), a flight page (with its
 * FlightData) or a checkout page.
 */
public class ProductPageEvent {
    public boolean isProductPage;
    public boolean isProductVisible;
    public String product;
    public int appPosition = -1;
    public boolean isBrowserCheckOutPage;
    public boolean isCheckOutPage;
    public boolean isFlightPage;
    public FlightData flightData;
}
