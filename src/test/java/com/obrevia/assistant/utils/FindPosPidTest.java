package com.obrevia.assistant.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FindPosPidTest {

    @Test
    public void productIdOfStoreUrls() {
        assertEquals("MOBF28FTQPHUPX83", FindPosPid.findpospid("https://www.flipkart.com/redmi-note-5-black-32-gb/p/itmf2fc3xgmxnhpx?pid=MOBF28FTQPHUPX83"));
        assertEquals("B077PWBC6V", FindPosPid.findpospid("https://www.amazon.in/Xiaomi-Redmi/dp/B077PWBC6V?ref=abc"));
        assertEquals("B077PWBC6V", FindPosPid.findpospid("https://www.amazon.in/gp/aw/d?ASIN=B077PWBC6V"));
        assertEquals("638490", FindPosPid.findpospid("https://www.snapdeal.com/product/xiaomi-redmi-note-5-32gb/638490"));
        assertEquals("1764021", FindPosPid.findpospid("https://www.myntra.com/sports-shoes/puma/puma-men-black-running-shoes/1764021/buy"));
        assertEquals("B077PWBC6V", FindPosPid.findpospid("https://pa.obrevia.com/r?app=1&link=https://www.amazon.in/dp/B077PWBC6V"));
    }
}
