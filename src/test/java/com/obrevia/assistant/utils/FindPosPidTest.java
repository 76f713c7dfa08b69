/*
 * Unit tests for FindPosPid.findpospid, which pulls a store's product id out of a product URL. One
 * test covers the major stores and a redirect link; the other covers sites where only part of a
 * path segment is the id, and a page that carries no id.
 */
package com.obrevia.assistant.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FindPosPidTest {

    @Test
    public void productIdOfStoreUrls() {
        // Flipkart gives the id as the pid query value, Amazon after /dp/ or as ASIN=, and
        // Snapdeal and Myntra as a path segment. The redirect case holds an Amazon URL inside its
        // link parameter.
        assertEquals("MOBF28FTQPHUPX83", FindPosPid.findpospid("https://www.flipkart.com/redmi-note-5-black-32-gb/p/itmf2fc3xgmxnhpx?pid=MOBF28FTQPHUPX83"));
        assertEquals("B077PWBC6V", FindPosPid.findpospid("https://www.amazon.in/Xiaomi-Redmi/dp/B077PWBC6V?ref=abc"));
        assertEquals("B077PWBC6V", FindPosPid.findpospid("https://www.amazon.in/gp/aw/d?ASIN=B077PWBC6V"));
        assertEquals("638490", FindPosPid.findpospid("https://www.snapdeal.com/product/xiaomi-redmi-note-5-32gb/638490"));
        assertEquals("1764021", FindPosPid.findpospid("https://www.myntra.com/sports-shoes/puma/puma-men-black-running-shoes/1764021/buy"));
        assertEquals("B077PWBC6V", FindPosPid.findpospid("https://pa.obrevia.com/r?app=1&link=https://www.amazon.in/dp/B077PWBC6V"));
    }

    @Test
    public void rulesKeepOnlyTheProductIdSegment() {
        assertEquals("12345678", FindPosPid.findpospid("https://shopping.rediff.com/product/puma-runner/12345678"));
        assertEquals("9788185986173", FindPosPid.findpospid("https://books.rediff.com/book/the-guide/9788185986173"));
        // Only the number is kept: "45678-sheesham-king-bed.html" gives 45678,
        // "classic-photobook-1234.html" gives 1234, and "p-204567" gives 204567.
        assertEquals("45678", FindPosPid.findpospid("https://www.mebelkart.com/beds/45678-sheesham-king-bed.html"));
        assertEquals("1234", FindPosPid.findpospid("https://www.zoomin.com/photobooks/classic-photobook-1234.html"));
        assertEquals("204567", FindPosPid.findpospid("https://www.shoppersstop.com/puma-runner/p-204567"));
        // A URL with no product id gives an empty string, not null.
        assertEquals("", FindPosPid.findpospid("https://www.shoppersstop.com/men-footwear"));
    }
}
