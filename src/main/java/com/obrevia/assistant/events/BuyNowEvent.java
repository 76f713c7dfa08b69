package com.obrevia.assistant.events;

/** Posted on EventBus when the user asks to buy the product shown (the price graph's buy now). */
public class BuyNowEvent {

    private final boolean buyNow;

    public BuyNowEvent(boolean buyNow) {
        this.buyNow = buyNow;
    }

    public boolean isBuyNow() {
        return buyNow;
    }
}
