/*
 * Runs the assistant pipeline inside Robolectric without a real app in front. windowEvent installs
 * a hand-built node tree as the active window, sends one window-state event to the connected
 * accessibility service, runs the intent service it forwards to on the test thread, and returns
 * the next started service. startButton builds UiService from that intent and keeps it in button.
 * tapButton and drag feed touches straight to onTouch. windowViews and buttonView read the window
 * manager through button, so they work only after startButton.
 */
package com.obrevia.assistant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.R;
import com.obrevia.assistant.events.HideAssistantEvent;
import com.obrevia.assistant.ui.activities.CouponActivity;
import com.obrevia.assistant.ui.activities.FlightOverlayActivity;
import com.obrevia.assistant.ui.activities.OverlayActivity;
import com.obrevia.assistant.ui.fragments.GraphFragment;
import com.obrevia.assistant.utils.AppState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * The assistant end to end: window events of other apps (a node tree built here stands in for
 * the app in front) through CustomAccessibilityService, AccessibilityIntentService and
 * ReadContent to the floating button (UiService), and its tap to the overlay's variants, fetched
 * from the server stand-in.
 */
public class AssistantFlowTest extends AppTestBase {

    private static final String FLIPKART = "com.flipkart.android";
    private static final String PRODUCT = "Redmi Note 5 (Black, 32 GB)";
    private static final String CHROME = "com.android.chrome";
    private static final String GOIBIBO = "com.goibibo";
    /**
     * Prefix of the flight app's activity class names; the tests append the simple names to it.
     */
    private static final String PAYTM_FLIGHTS = "net.one97.paytm.flightticket.activity.";
    /**
     * The store link that the second variant row must carry, both as the graph fragment's url
     * argument and as the data of the buy-now intent.
     */
    private static final String SNAPDEAL = "https://www.snapdeal.com/product/xiaomi-redmi-note-5-32gb/638490";

    private Application app;
    private CustomAccessibilityService accessibility;
    /**
     * Null until startButton runs; tearDown handles the null case.
     */
    private UiService button;
    /**
     * Set only by tests that build the overlay activity, which tearDown then pauses.
     */
    private ActivityController<OverlayActivity> overlay;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Settings reports the draw-over-apps permission as granted before the button adds any
        // window.
        ShadowSettings.setCanDrawOverlays(true);
        accessibility = Robolectric.setupService(CustomAccessibilityService.class);
        // Robolectric's setup creates the service but does not connect it as an accessibility
        // service, so the connect callback is called by hand.
        accessibility.onServiceConnected();
    }

    @After
    public void tearDown() {
        // Both services can be EventBus subscribers, and the default bus outlives a single test,
        // so a subscriber left registered would let the next test's events reach a finished
        // service. The check skips a null button and any service that never registered.
        for (Object subscriber : new Object[]{accessibility, button}) {
            if (subscriber != null && EventBus.getDefault().isRegistered(subscriber))
                EventBus.getDefault().unregister(subscriber);
        }
        if (overlay != null) overlay.pause();
    }

    @Test
    public void productPageOfSupportedAppShowsButton() {
        showButtonOnFlipkartProductPage();

        // Reading the node tree stores the app's display name and the product title in static
        // AppState fields.
        assertEquals("Flipkart", AppState.currentAppName);
        assertEquals(PRODUCT, AppState.currentProduct);
        assertNotNull(buttonView());
    }

    @Test
    public void windowOfAnotherAppHidesButton() {
        showButtonOnFlipkartProductPage();
        // Copied before the other app's event so that the loop below checks the windows that were
        // showing at this point.
        java.util.List<View> shown = new java.util.ArrayList<>(windowViews());
        assertTrue(shown.contains(buttonView()));

        // A window of an unsupported app starts no service in answer, so windowEvent returns null.
        assertNull(windowEvent("com.whatsapp", "com.whatsapp.HomeActivity", node("com.whatsapp:id/title", "Chats")));

        // the button, its close target and the tutorial are all gone
        for (View window : shown) assertFalse(windowViews().contains(window));
        assertTrue(shadowOf(button).isStoppedBySelf());
    }

    @Test
    public void hidingTheButtonWhileItsSnapEndsStopsTheSnap() {
        showButtonOnFlipkartProductPage();
        View view = buttonView();
        // Dragging across the screen and letting go starts the button's snap, which is timed by
        // the countDownTimer field read below.
        drag(view, 10, 300, 200, 300);
        EventBus.getDefault().post(new HideAssistantEvent());
        // the snap's finish falls due after the button is gone
        shadowOf(ReflectionHelpers.<CountDownTimer>getField(button, "countDownTimer")).invokeFinish();
        // Ending the snap must not add the removed button window back.
        assertFalse(windowViews().contains(view));
    }

    @Test
    public void dropLevelWithTheCloseTargetButFarLeftKeepsTheButton() {
        // windows placed by their gravity and size, as on a device
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        try {
            showButtonOnFlipkartProductPage();
            // Runs pending main-thread work so the windows are laid out and getLocationOnScreen
            // returns their placed positions.
            shadowOf(Looper.getMainLooper()).idle();
            View view = buttonView();
            View close = null;
            // The close target is taken to be the window that is an ImageView; if there are
            // several, the last one wins.
            for (View window : windowViews()) if (window instanceof ImageView) close = window;
            int[] at = new int[2], target = new int[2];
            view.getLocationOnScreen(at);
            close.getLocationOnScreen(target);
            // The close target lies more than 100 px from the left edge, so a drag kept at x 10
            // stays left of it.
            assertTrue(target[0] > 100);
            // The finger moves down by the gap between the two windows' tops. For example, with
            // the button at 200 and the target at 1500, it goes from y 300 to y 1600.
            drag(view, 10, 300, 10, 300 + target[1] - at[1]);
            assertTrue(windowViews().contains(view));
        } finally {
            System.clearProperty("robolectric.windowManager.useRequestedSize");
        }
    }

    /** Drags the button from one screen point to another and lets go. */
    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // All three events share the down time now; the move comes 50 ms in and the release 100 ms
        // in.
        button.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        button.onTouch(view, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        // Work that the move posted to the main thread runs before the release is seen.
        shadowOf(Looper.getMainLooper()).idle();
        button.onTouch(view, MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void buttonTapOpensOverlayWithVariantsFromServer() {
        showButtonOnFlipkartProductPage();
        Intent opened = tapButton();
        assertEquals(OverlayActivity.class.getName(), opened.getComponent().getClassName());
        // The product title read from the node tree reaches the overlay in the prod extra.
        assertEquals(PRODUCT, opened.getStringExtra("prod"));
        overlay = Robolectric.buildActivity(OverlayActivity.class, opened).setup();
        RecyclerView list = overlay.get().findViewById(R.id.rv_variants);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Without a measure and layout pass the RecyclerView creates no child rows, and getChildAt
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        assertEquals(4, list.getAdapter().getItemCount());
        View cheapest = list.getChildAt(0);
        assertEquals("Redmi Note 5 (Black, 32 GB)", ((TextView) cheapest.findViewById(R.id.tv_variant_name)).getText().toString());
        // The first row is the cheapest variant, which here is the store the product was opened
        // from, marked as this store.
        assertEquals("Flipkart (this store)", ((TextView) cheapest.findViewById(R.id.tv_variant_site)).getText().toString());
    }

    @Test
    public void variantTapShowsItsPriceGraphAndBackReturnsToList() {
        Fragment graph = graphOfSecondVariant();
        assertTrue(graph instanceof GraphFragment);
        assertEquals(SNAPDEAL, graph.getArguments().getString("url"));
        // The graph fragment was added under the tag list. Back removes it, while the activity
        // itself stays open.
        overlay.get().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(overlay.get().getSupportFragmentManager().findFragmentByTag("list"));
        assertFalse(overlay.get().isFinishing());
    }

    @Test
    public void variantGraphStartsAtItsOldestPrice() {
        LineChart chart = graphOfSecondVariant().getView().findViewById(R.id.chart);
        waitUntil(() -> chart.getData() != null);
        // X index 0 is the oldest point of the price history, and both its label and its price are
        // checked.
        assertEquals("16 NOV", chart.getData().getXVals().get(0));
        assertEquals(10413f, chart.getData().getDataSetByIndex(0).getEntryForXIndex(0).getVal(), 0f);
    }

    @Test
    public void graphBuyNowOpensTheVariantsStorePage() {
        graphOfSecondVariant().getView().findViewById(R.id.btn_buy_now).performClick();
        // The buy-now view intent is recorded on the overlay activity's shadow.
        Intent view = shadowOf(overlay.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(SNAPDEAL, view.getDataString());
    }

    @Test
    public void storeLinkWithAQueryFindsItsVariants() {
        // A store link that still carries a query string, passed as prod together with its pos and
        // app name, must lead to the same four variants.
        assertEquals(4, variants("63", "Amazon", "https://www.amazon.in/dp/B077PWBC6V?ref_=sr_1_1").getAdapter().getItemCount());
    }

    /** The overlay's variants list for this product, once the server stand-in has answered. */
    private RecyclerView variants(String pos, String appName, String prod) {
        // These are the same extras the button tap sends: pos, app and prod.
        Intent intent = new Intent(app, OverlayActivity.class).putExtra("pos", pos).putExtra("app", appName).putExtra("prod", prod);
        overlay = Robolectric.buildActivity(OverlayActivity.class, intent).setup();
        RecyclerView list = overlay.get().findViewById(R.id.rv_variants);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The Flipkart product's second variant (Snapdeal) tapped in the overlay: the graph it opened. */
    private Fragment graphOfSecondVariant() {
        // Row 1 is the second variant, and clicking it replaces the list with the graph fragment.
        variants("2", "Flipkart", PRODUCT).getChildAt(1).performClick();
        // Runs the fragment transaction that the click queued, so the tag lookup below finds the
        // fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return overlay.get().getSupportFragmentManager().findFragmentByTag("list");
    }

    @Test
    public void cartPageButtonOpensThatStoresCoupons() {
        // A browser window whose url bar shows a cart page is enough to start the button.
        startButton(windowEvent(CHROME, "org.chromium.chrome.browser.ChromeTabbedActivity",
                page(node(CHROME + ":id/url_bar", "https://www.flipkart.com/viewcart"))));
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, tapButton()).setup().get();
        // The store name in the action bar is taken from the site of the cart link.
        assertEquals("Flipkart", coupons.getSupportActionBar().getTitle().toString());
        RecyclerView rows = coupons.findViewById(R.id.couponRecyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("FKFASHION", ((TextView) rows.getChildAt(0).findViewById(R.id.couponCode)).getText().toString());
    }

    @Test
    public void flightAppSearchWithoutClassOpensOverlayWithEconomy() {
        // The pattern gives the day, the short month name, an apostrophe and a two-digit year.
        // Five days ahead keeps the date in the future.
        String depart = LocalDate.now().plusDays(5).format(DateTimeFormatter.ofPattern("dd MMM''yy", Locale.ENGLISH));
        startButton(windowEvent(GOIBIBO, "com.goibibo.flight.FlightSearchActivity", page(node(GOIBIBO + ":id/origin", "DEL"),
                node(GOIBIBO + ":id/destination", "BOM"), node(GOIBIBO + ":id/depart_date", depart))));
        FlightOverlayActivity overlay = Robolectric.buildActivity(FlightOverlayActivity.class, tapButton()).setup().get();
        waitUntil(() -> overlay.findViewById(R.id.tv_meta_details) != null);
        String details = ((TextView) overlay.findViewById(R.id.tv_meta_details)).getText().toString();
        // The tree holds no cabin class node, so the details must end with the default class; the
        // text itself serves as the failure message.
        assertTrue(details, details.endsWith("\u00B7 Economy"));
    }

    @Test
    public void paytmRevertScreenKeepsTheButton() {
        // This app's date text has a space where the other flight app's date has an apostrophe.
        String depart = LocalDate.now().plusDays(5).format(DateTimeFormatter.ofPattern("dd MMM yy", Locale.ENGLISH));
        AccessibilityNodeInfo origin = node("net.one97.paytm:id/origin", "DEL");
        AccessibilityNodeInfo destination = node("net.one97.paytm:id/destination", "BOM");
        // The list screen's event, carrying route and date, is sent first so that a search is
        // stored.
        windowEvent("net.one97.paytm", PAYTM_FLIGHTS + "AJRFlightSearchListActivity",
                page(origin, destination, node("net.one97.paytm:id/depart_date", depart)));
        // the result screen shows the route but no date: the search kept from the list is used
        assertNotNull("button hidden", windowEvent("net.one97.paytm", PAYTM_FLIGHTS + "AJRFlightSearchRevertActivity",
                page(origin, destination)));
    }

    private void showButtonOnFlipkartProductPage() {
        // The event names the splash activity, while the node tree holds the product title and a
        // buy-now button.
        startButton(windowEvent(FLIPKART, "com.flipkart.android.SplashActivity",
                page(node(FLIPKART + ":id/product_title", PRODUCT), node(FLIPKART + ":id/buy_now_button", "BUY NOW"))));
    }

    private void startButton(Intent uiService) {
        assertNotNull("button not started", uiService);
        // The started service must be UiService before it is built.
        assertEquals(UiService.class.getName(), uiService.getComponent().getClassName());
        // create followed by startCommand runs onStartCommand with the forwarded intent, and the
        // built service is kept as button.
        button = Robolectric.buildService(UiService.class, uiService).create().startCommand(0, 1).get();
    }

    /**
     * One window-state event of the app in front, whose window holds root: returns the service
     * the assistant started in answer (the button), if any.
     */
    private Intent windowEvent(String packageName, String activity, AccessibilityNodeInfo root) {
        // From here on, getRootInActiveWindow on the service returns this tree.
        shadowOf(accessibility).setRootInActiveWindow(root);
        // Cleared so that the two reads below see only services this event started.
        shadowOf(app).clearStartedServices();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setClassName(activity);
        accessibility.onAccessibilityEvent(event);
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(AccessibilityIntentService.class.getName(), forwarded.getComponent().getClassName());
        // The intent service's handler is called directly on the test thread, so its work is done
        // when the call returns.
        Robolectric.buildIntentService(AccessibilityIntentService.class, forwarded).create().get().onHandleIntent(forwarded);
        // Runs whatever the handler posted to the main thread before the started services are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Null when nothing besides the forwarded intent service was started.
        return shadowOf(app).getNextStartedService();
    }

    /** Taps the floating button: returns the screen it opened. */
    private Intent tapButton() {
        View view = buttonView();
        long now = SystemClock.uptimeMillis();
        button.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // The release comes 50 ms after the press and is 2 px right and 1 px lower. The test
        // expects this to count as a tap that opens a screen, not as a drag.
        button.onTouch(view, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 301, 0));
        // Null if the touch started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    private static AccessibilityNodeInfo page(AccessibilityNodeInfo... children) {
        // The root carries neither an id nor text; only its children do.
        AccessibilityNodeInfo page = node(null, null);
        for (AccessibilityNodeInfo child : children) shadowOf(page).addChild(child);
        return page;
    }

    private static AccessibilityNodeInfo node(String viewId, String text) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setViewIdResourceName(viewId);
        node.setText(text);
        // Every node is marked visible to the user, as on-screen views are.
        node.setVisibleToUser(true);
        return node;
    }

    private View buttonView() {
        for (View view : windowViews()) {
            // The button window is the one that contains the assistant logo view.
            if (view.findViewById(R.id.assistant_logo_public) != null) return view;
        }
        // Null once the button window has been removed.
        return null;
    }

    private java.util.List<View> windowViews() {
        // Read through button's context, so button must have been started first.
        WindowManager windowManager = (WindowManager) button.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }
}
