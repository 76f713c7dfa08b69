package com.obrevia.assistant.service;

import android.app.IntentService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.obrevia.assistant.events.HideAssistantEvent;
import com.obrevia.assistant.events.SupportedAppEvent;
import com.obrevia.assistant.utils.AppState;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Decides, for each window event forwarded by CustomAccessibilityService (extras "class",
 * "package", "source", "type"), whether the window in front belongs to a supported shopping app,
 * browser, flight app or Paytm. For those it updates AppState and posts SupportedAppEvent; for any
 * other app it posts HideAssistantEvent. The app names are the ones Utils.getCompanyPosition and
 * the flight helpers (Utils.formatFlightDate, processTravellers) know.
 */
public class AccessibilityIntentService extends IntentService {

    public static final String PAYTM = "Paytm";
    static final String PAYTM_PACKAGE = "net.one97.paytm";

    static final class App {
        final String name;
        final int type;

        App(String name, int type) {
            this.name = name;
            this.type = type;
        }
    }

    /** package name → app name and AppState type */
    static final Map<String, App> SUPPORTED_APPS = new HashMap<>();

    static {
        SUPPORTED_APPS.put("com.flipkart.android", new App("Flipkart", 1));
        SUPPORTED_APPS.put("in.amazon.mShop.android.shopping", new App("Amazon", 1));
        SUPPORTED_APPS.put("com.snapdeal.main", new App("SnapDeal", 1));
        SUPPORTED_APPS.put("com.myntra.android", new App("Myntra", 1));
        SUPPORTED_APPS.put("com.jabong.android", new App("Jabong", 1));
        SUPPORTED_APPS.put("com.shopclues", new App("ShopClues", 1));
        SUPPORTED_APPS.put("com.android.chrome", new App("Chrome", 39));
        SUPPORTED_APPS.put("org.mozilla.firefox", new App("Firefox", 39));
        SUPPORTED_APPS.put("com.UCMobile.intl", new App("UC Browser", 39));
        SUPPORTED_APPS.put("com.sec.android.app.sbrowser", new App("Samsung Internet", 39));
        SUPPORTED_APPS.put("com.makemytrip", new App("MakeMyTrip", 11));
        SUPPORTED_APPS.put("com.goibibo", new App("GoIbibo", 11));
        SUPPORTED_APPS.put("com.cleartrip.android", new App("cleartrips", 11));
        SUPPORTED_APPS.put("com.ixigo", new App("ixigo", 11));
        SUPPORTED_APPS.put("com.yatra.base", new App("yatra_dot_com", 11));
        SUPPORTED_APPS.put("com.kayak.android", new App("kayak", 11));
        SUPPORTED_APPS.put(PAYTM_PACKAGE, new App(PAYTM, 41));
    }

    public AccessibilityIntentService() {
        super("AccessibilityIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        CharSequence packageName = intent.getCharSequenceExtra("package");
        CharSequence className = intent.getCharSequenceExtra("class");
        int eventType = intent.getIntExtra("type", 0);
        if (packageName == null || isOwnOrSystemWindow(packageName.toString()))
            return;
        String pkg = packageName.toString();
        App app = SUPPORTED_APPS.get(pkg);
        if (app == null) {
            AppState.type = 0;
            AppState.currentPackageName = pkg;
            AppState.currentAppName = "";
            AppState.currentActivity = "";
            EventBus.getDefault().post(new HideAssistantEvent());
            return;
        }
        if (!pkg.equals(AppState.currentPackageName))
            AppState.currentActivity = "";
        // A window-state change names the activity (or dialog) that came to the front.
        if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && className != null
                && !className.toString().startsWith("android."))
            AppState.currentActivity = className.toString();
        AppState.currentPackageName = pkg;
        AppState.currentAppName = app.name;
        AppState.type = typeOf(pkg, app.type, AppState.currentActivity);
        EventBus.getDefault().post(new SupportedAppEvent(AppState.type));
    }

    /**
     * Paytm's travel and flight screens are its flight pages (11); its other screens are
     * checkout pages (41).
     */
    static int typeOf(String pkg, int type, String activity) {
        if (PAYTM_PACKAGE.equals(pkg) && (activity.contains(".flightticket.") || activity.contains(".travels.")))
            return 11;
        return type;
    }

    /**
     * The assistant's own screens, the system UI and keyboards come and go over the app in
     * front, so they change nothing.
     */
    private boolean isOwnOrSystemWindow(String pkg) {
        return pkg.equals(getPackageName()) || pkg.equals("com.android.systemui")
                || pkg.contains("inputmethod") || pkg.contains("keyboard");
    }
}
