package com.obrevia.assistant.utils;

import com.obrevia.assistant.models.holders.FlightData;

/**
 * What the assistant knows about the window in front, shared by the accessibility service, the
 * floating button and the overlay screens. Type codes: 1 shopping-app product page, 39 browser
 * product page, 31 browser coupon/checkout page, 11 flight app, 21 coupons (app), 41 Paytm
 * checkout (wallet / gift card).
 */
public class AppState {
    public static String currentActivity = "";
    public static String currentPackageName = "";
    public static String currentAppName = "";
    public static int type;
    public static String currentProduct = "";
    public static int pos = -1;
    public static FlightData flightData;
    public static boolean productPage;
}
