package com.obrevia.assistant.readers;

import android.content.Context;
import android.view.accessibility.AccessibilityNodeInfo;

import com.obrevia.assistant.events.ProductPageEvent;
import com.obrevia.assistant.models.holders.FlightData;
import com.obrevia.assistant.utils.AppState;
import com.obrevia.assistant.utils.PreferenceStorage;
import com.obrevia.assistant.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the node tree of the window in front, for the app AppState names, and answers what page
 * it shows: a shopping app's product page (a buy button, and the product title when one is
 * shown), a browser's product or checkout page on a known store (from the address bar), a flight
 * app's search (origin, destination, dates and travellers, parsed by the Utils flight helpers) or
 * a checkout page.
 */
public class ReadContent {

    public interface ReadInterface {
        void onRead(ProductPageEvent event);
    }

    static final String[] BUY_BUTTONS = {"buy now", "add to cart", "add to bag"};
    static final String[] CHECKOUT_TEXTS = {"proceed to pay", "pay now", "checkout", "place order"};
    static final String PAYTM_FLIGHT_SITE = "paytm_flight";
    /** Premium Economy before Economy, so that the first word found names the class. */
    static final String[] CABIN_CLASSES = {"Premium Economy", "Economy", "Business", "First Class"};
    private static final int MAX_DEPTH = 40;

    private final Context context;

    public ReadContent(Context context) {
        this.context = context;
    }

    /**
     * Answers cb with what the window shows, or with null when there is no window to read.
     */
    public void read(AccessibilityNodeInfo root, String currentActivity, String currentPackageName, ReadInterface cb) {
        if (root == null) {
            cb.onRead(null);
            return;
        }
        List<AccessibilityNodeInfo> nodes = new ArrayList<>();
        collect(root, nodes, 0);
        ProductPageEvent event = new ProductPageEvent();
        switch (AppState.type) {
            case 1:
                readShoppingApp(nodes, event);
                break;
            case 39:
            case 31:
                readBrowser(nodes, event);
                break;
            case 11:
                readFlightApp(nodes, currentActivity, event);
                break;
            case 41:
                event.isCheckOutPage = findText(nodes, CHECKOUT_TEXTS) != null;
                break;
            default:
                break;
        }
        cb.onRead(event);
    }

    private void collect(AccessibilityNodeInfo node, List<AccessibilityNodeInfo> out, int depth) {
        if (node == null || depth > MAX_DEPTH)
            return;
        out.add(node);
        for (int i = 0; i < node.getChildCount(); i++)
            collect(node.getChild(i), out, depth + 1);
    }

    private void readShoppingApp(List<AccessibilityNodeInfo> nodes, ProductPageEvent event) {
        event.isProductPage = findText(nodes, BUY_BUTTONS) != null;
        if (!event.isProductPage)
            return;
        AccessibilityNodeInfo title = findById(nodes, "title", "product_name");
        if (title != null) {
            event.product = text(title);
            event.isProductVisible = title.isVisibleToUser();
        }
    }

    /**
     * A checkout or cart address switches the type to the browser coupon page (31); a product
     * address of a known store makes it a browser product page (39) whose product is the address.
     */
    private void readBrowser(List<AccessibilityNodeInfo> nodes, ProductPageEvent event) {
        AccessibilityNodeInfo bar = findById(nodes, "url");
        String url = bar == null ? null : text(bar);
        if (url == null)
            return;
        int pos = Utils.getCompanyPositionFromUrl(url);
        if (pos == -1)
            return;
        event.appPosition = pos;
        String lower = url.toLowerCase(Locale.ENGLISH);
        if (lower.contains("checkout") || lower.contains("cart")) {
            AppState.type = 31;
            event.isBrowserCheckOutPage = true;
        } else if (isProductUrl(pos, lower)) {
            AppState.type = 39;
            event.isProductPage = true;
            event.isProductVisible = true;
            event.product = url;
        }
    }

    /**
     * The product-page address form of each store Utils.getCompanyPositionFromUrl knows.
     */
    static boolean isProductUrl(int pos, String url) {
        switch (pos) {
            case 2:
                return url.contains("/p/") || url.contains("pid=");
            case 63:
                return url.contains("/dp/") || url.contains("/gp/product/");
            case 129:
                return url.contains("/product/");
            case 111:
                return url.contains("/buy");
            case 50:
                return url.contains(".htm");
            case 2190:
                return url.contains("/p-");
            default:
                return false;
        }
    }

    /**
     * The search summary of a flight app: nodes whose ids name origin, destination, departure
     * and return dates and travellers. Paytm's searches are kept so that its result screens,
     * which do not show them in full, use the stored one.
     */
    private void readFlightApp(List<AccessibilityNodeInfo> nodes, String activity, ProductPageEvent event) {
        String site = "Paytm".equals(AppState.currentAppName) ? PAYTM_FLIGHT_SITE : AppState.currentAppName;
        AccessibilityNodeInfo origin = findById(nodes, "origin");
        AccessibilityNodeInfo destination = findById(nodes, "destination");
        AccessibilityNodeInfo depart = findById(nodes, "depart");
        boolean revert = PAYTM_FLIGHT_SITE.equals(site) && activity != null && activity.contains("Revert");
        if (origin == null || destination == null || (depart == null && !revert))
            return;
        if (depart == null) {
            // Paytm's "Revert" result screen shows the route only: the search kept from its list
            event.flightData = new PreferenceStorage(context).getFlightData();
            event.isFlightPage = event.flightData != null;
            return;
        }
        AccessibilityNodeInfo ret = findById(nodes, "return");
        AccessibilityNodeInfo travellers = findById(nodes, "traveller");
        FlightData data = new FlightData();
        setPlace(text(origin), data, true);
        setPlace(text(destination), data, false);
        try {
            data.setDepartureDate(Utils.formatFlightDate(text(depart), site));
            data.setOneWayJourney(ret == null);
            if (ret != null)
                data.setReturnDate(Utils.formatFlightDate(text(ret), site));
        } catch (RuntimeException e) {
            // a date this site's format does not parse: not a search summary
            return;
        }
        String[] counts = travellers == null ? new String[]{"1", "0", "0"}
                : Utils.processTravellers(text(travellers), site);
        data.setAdults(counts[0] == null ? "1" : counts[0]);
        data.setChildren(counts[1]);
        data.setInfants(counts[2]);
        data.setCabinClass(cabinClass(findById(nodes, "class", "cabin")));
        event.flightData = data;
        event.isFlightPage = true;
        if (PAYTM_FLIGHT_SITE.equals(site) && activity != null && !revert)
            new PreferenceStorage(context).setFlightData(data);
    }

    /**
     * The cabin class the app shows, as the flight search names it; Economy where it shows none.
     */
    private static String cabinClass(AccessibilityNodeInfo node) {
        String shown = node == null ? "" : text(node).toLowerCase(Locale.ENGLISH);
        for (String cabin : CABIN_CLASSES)
            if (shown.contains(cabin.split(" ")[0].toLowerCase(Locale.ENGLISH)))
                return cabin;
        return "Economy";
    }

    /**
     * A three-letter upper-case text is an airport code, anything else a city.
     */
    private static void setPlace(String text, FlightData data, boolean origin) {
        boolean code = text.matches("[A-Z]{3}");
        if (origin) {
            if (code) data.setOriginCode(text); else data.setOriginPlace(text);
        } else {
            if (code) data.setDestinationCode(text); else data.setDestinationPlace(text);
        }
    }

    private static String text(AccessibilityNodeInfo node) {
        CharSequence t = node.getText();
        if (t == null)
            t = node.getContentDescription();
        return t == null ? null : t.toString().trim();
    }

    private static AccessibilityNodeInfo findText(List<AccessibilityNodeInfo> nodes, String[] texts) {
        for (AccessibilityNodeInfo node : nodes) {
            String t = text(node);
            if (t == null)
                continue;
            t = t.toLowerCase(Locale.ENGLISH);
            for (String wanted : texts)
                if (t.startsWith(wanted))
                    return node;
        }
        return null;
    }

    /**
     * The first node with text whose view id (the part after ":id/") contains one of the keys.
     */
    private static AccessibilityNodeInfo findById(List<AccessibilityNodeInfo> nodes, String... keys) {
        for (AccessibilityNodeInfo node : nodes) {
            String id = node.getViewIdResourceName();
            String t = text(node);
            if (id == null || t == null || t.isEmpty())
                continue;
            int at = id.indexOf(":id/");
            id = (at < 0 ? id : id.substring(at + 4)).toLowerCase(Locale.ENGLISH);
            for (String key : keys)
                if (id.contains(key))
                    return node;
        }
        return null;
    }
}
