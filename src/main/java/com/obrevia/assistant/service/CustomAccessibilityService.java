/*
 * Watches window, content and scroll events from other apps, forwards a throttled subset to
 * AccessibilityIntentService, and decides when the floating assistant button is shown or hidden. A
 * SupportedAppEvent from the EventBus makes ReadContent walk the active window's node tree, and
 * ReadContent answers through onRead with a ProductPageEvent. Both steps branch on a numeric type,
 * read from the event or from AppState. The handlers write product, position and flight data into
 * the static AppState fields. They then start UiService to show the button, or post
 * HideAssistantEvent to hide it. Bus registration happens in init after readContent exists, and
 * onUnbind undoes it.
 */
package com.obrevia.assistant.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.obrevia.assistant.events.ButtonVisibilityEvent;
import com.obrevia.assistant.events.HideAssistantEvent;
import com.obrevia.assistant.events.ProductPageEvent;
import com.obrevia.assistant.events.SupportedAppEvent;
import com.obrevia.assistant.readers.ReadContent;
import com.obrevia.assistant.serviceKT.AccessibilityCheckJobService;
import com.obrevia.assistant.tracking.AssistantTracking;
import com.obrevia.assistant.ui.activities.DemoActivity;
import com.obrevia.assistant.utils.AppState;
import com.obrevia.assistant.utils.PermissionUtil;
import com.obrevia.assistant.utils.PreferenceStorage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomAccessibilityService extends AccessibilityService implements ReadContent.ReadInterface {

    private static final String TAG = "CustomAccessibility";
    private ReadContent readContent;
    private PreferenceStorage preferenceStorage;

    /**
     * Time in ms of the last event that avoidSameEvent let through; starting at 0 lets the first
     * event pass.
     */
    private long lastEventTimeStamp = 0L;
    /**
     * Minimum gap in ms between two accepted content-change events.
     */
    private long DELAY = 1000;

    public CustomAccessibilityService() {
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // setServiceInfo replaces the service's configuration at runtime; no package filter is
        // set, so events come from every app, limited to the three types in this mask.
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.eventTypes =
                AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED |
                        AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                        | AccessibilityEvent.TYPE_VIEW_SCROLLED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        info.flags |= AccessibilityServiceInfo.DEFAULT;
        // View ids make getViewIdResourceName return the "source" value sent below; not-important
        // views are added to the tree that getRootInActiveWindow returns.
        info.flags |= AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS;
        info.flags |= AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;

        this.setServiceInfo(info);

        // readContent must exist before init registers on the bus, because onSupportedAppEvent
        // uses it as soon as events arrive.
        readContent = new ReadContent(this);
        preferenceStorage = new PreferenceStorage(this);
        init();
    }

    private void init() {
        maybeShowOverLay();
        sendInitEvent();
        // EventBus throws if the same subscriber registers twice, so a reconnect must not register
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void sendInitEvent() {
        AssistantTracking.sendScreenView("access", "", this);
    }

    /**
     * Shows DemoActivity once: the flag is cleared after launch, so later connections skip it
     * until the flag is set again. NEW_TASK is needed to start an activity from a service.
     */
    private void maybeShowOverLay() {
        PreferenceStorage preferenceStorage = new PreferenceStorage(this);
        if (preferenceStorage.getOverLayFlag()) {
            Intent i = new Intent(this, DemoActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(i);
            preferenceStorage.setOverLayFlag(false);
        }

    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event != null) {
            // Accepted events go out as plain extras (class, package, source view id, type); the
            // source id is added only when the event has a source node.
            if (avoidSameEvent(event)) {
                Intent intent = new Intent(this, AccessibilityIntentService.class);
                try {
                    intent.putExtra("class", event.getClassName());
                    intent.putExtra("package", event.getPackageName());
                    if (event.getSource() != null) {
                        intent.putExtra("source", event.getSource().getViewIdResourceName());
                    }
                    intent.putExtra("type", event.getEventType());
                    startService(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Any event that is not a content change passes and resets the timer; a content change passes
     * only if DELAY has elapsed since the last accepted event. Example: accepted at 5000 ms, a
     * content change at 5600 is dropped, one at 6000 passes (5000 + 1000 <= 6000); a scroll at
     * 5500 would have moved the window to 6500.
     */
    private boolean avoidSameEvent(AccessibilityEvent event) {
        if (((lastEventTimeStamp + DELAY <= System.currentTimeMillis())) || event.getEventType() != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
            lastEventTimeStamp = System.currentTimeMillis();
            return true;
        } else
            return false;
    }

    /**
     * Runs on the main thread. Types 1, 11, 31 and 39 always trigger a read, 41 only when the
     * wallet option is on, 21 shows the button without reading, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSupportedAppEvent(SupportedAppEvent event) {
        if (event.type == 1 ||
                event.type == 39) {
            readContent.read(getRootInActiveWindow(), AppState.currentActivity, AppState.currentPackageName, this);
        } else if (event.type == 31) {
            readContent.read(getRootInActiveWindow(), AppState.currentActivity, AppState.currentPackageName, this);
        } else if (event.type == 11) {
            readContent.read(getRootInActiveWindow(), AppState.currentActivity, AppState.currentPackageName, this);
        } else if (event.type == 41) {
            //TODO:PAYTM Coupons
            if (this.preferenceStorage == null)
                this.preferenceStorage = new PreferenceStorage(this);
            if (this.preferenceStorage.isWalletEnabled())
                readContent.read(getRootInActiveWindow(), AppState.currentActivity, AppState.currentPackageName, this);
        } else if (event.type == 21) {
            showFloatingButton();
        }
    }

    @Override
    public void onRead(ProductPageEvent event) {
        if (event != null) {
            if (AppState.type == 1) {
                handleFloatingButtonForShoppingApps(event);
            } else if (AppState.type == 31) {
                //browser coupons page
                handleBrowserCouponsEvent(event);
            } else if (AppState.type == 11) {
                //Taavel app home screen - paytm
                handleFloatingButtonForFlightApps(event);
            } else if (AppState.type == 21) {
                showFloatingButton();
            } else if (AppState.type == 39) {
                //browser product pages
                handleBrowserProductPageEvent(event);
            } else if (AppState.type == 41 && event.isCheckOutPage) {
                //checkout page of paytm, coupons
                if (this.preferenceStorage == null)
                    this.preferenceStorage = new PreferenceStorage(this);
                if (this.preferenceStorage.isWalletEnabled()) {
                    showFloatingButton();
                }
            }
        } else
            maybeHideFloatingButton();
    }

    private void handleBrowserProductPageEvent(ProductPageEvent event) {
        if (event.isProductPage) {

            AppState.currentProduct = event.product;
            AppState.pos = event.appPosition;
            showFloatingButton();
        } else
            maybeHideFloatingButton();
    }

    private void handleFloatingButtonForFlightApps(ProductPageEvent event) {
        if (event.flightData != null && event.isFlightPage) {
            // For the named app and these two activities, the flight data comes from
            // PreferenceStorage instead of from the event.
            if (AppState.currentAppName.equals("Paytm") &&
                    (AppState.currentActivity.equals("net.one97.paytm.flightticket.activity.AJRFlightSearchRevertActivity") ||
                            AppState.currentActivity.equals("net.one97.paytm.flightticket.activity.AJRFlightRoundTripRevertActivity"))) {
                AppState.flightData = (new PreferenceStorage(this)).getFlightData();
            } else {
                AppState.flightData = event.flightData;
            }
            showFloatingButton();
        } else {
            maybeHideFloatingButton();
        }
        // Runs after the show or hide above. On this home activity it switches AppState.type to
        // 21, so later onRead calls take the type 21 branch, and it shows the button even if it
        // was just hidden.
        if (AppState.currentAppName.equals("Paytm") &&
                AppState.currentActivity.equals("net.one97.paytm.travels.activity.AJRTravelsHomeActivity")) {
            Log.d(TAG, "paytm HomeActivity, change type fro flight to coupuons");
            AppState.type = 21;
            showFloatingButton();
        }
    }

    private void handleBrowserCouponsEvent(ProductPageEvent event) {
        if (event.isBrowserCheckOutPage) {
            AppState.pos = event.appPosition;
            showFloatingButton();
        } else
            maybeHideFloatingButton();
    }

    private void handleFloatingButtonForShoppingApps(ProductPageEvent event) {
        // The literal string "null" counts as no product name.
        if (event.product != null && !event.product.equals("null") && event.isProductPage && event.isProductVisible) {
            AppState.productPage = true;
            AppState.currentProduct = event.product;
            showFloatingButton();
        } else if (event.isProductPage) {
            //product page open but product name not fetched (flipkart)
            AppState.productPage = true;
            AppState.currentProduct = "";
            showFloatingButton();
        } else
            maybeHideFloatingButton();

    }

    private void maybeHideFloatingButton() {
        EventBus.getDefault().post(new HideAssistantEvent());
    }

    /**
     * The tracking event is sent on every call, even when only the permission request follows.
     * Below API 23 the overlay permission comes with install, so UiService starts directly.
     */
    private void showFloatingButton() {
        AssistantTracking.sendCustomEventWithAppID("ASSISTANT_BUTTON_VISIBLE", AppState.currentAppName, this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startService(new Intent(this, UiService.class));
        } else {
            if (PermissionUtil.checkDrawOverOtherApps(this)) {
                startService(new Intent(this, UiService.class));
            } else {
                showNotificationRequestingDrawOverOtherApps();
            }
        }
    }

    private void showNotificationRequestingDrawOverOtherApps() {
        AccessibilityCheckJobService.Companion.startActionDrawOver(this);
    }

    /**
     * Runs on the main thread; false hides, true shows, null is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onButtonVisibilityEvent(ButtonVisibilityEvent event) {
        if (event != null) {
            if (!event.showButton)
                maybeHideFloatingButton();
            else {
                showFloatingButton();
            }
        }
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Balances the register call in init, so a later connection can register again.
        EventBus.getDefault().unregister(this);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

}
