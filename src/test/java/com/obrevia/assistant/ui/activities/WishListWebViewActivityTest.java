/*
 * Checks the wish list web view activity. The activity loads a store's login page, injects a store
 * script when pages finish, and imports the product links the page reports through the HtmlViewer
 * JavaScript bridge. Every test opens the activity through open(), which gives the profile a fresh
 * app id and no email, copies the script assets, and passes the store in the COMPANY_NAME extra.
 * Imports are checked through the activity's result and WishListFragmentTest.serverAlerts(), and
 * popups through the chrome client and the frame they are added to.
 */
package com.obrevia.assistant.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.R;
import com.obrevia.assistant.models.TatkalAPImanager;
import com.obrevia.assistant.models.holders.WishListItem;
import com.obrevia.assistant.ui.fragments.WishListFragmentTest;
import com.obrevia.assistant.utils.UserProfile;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WishListWebViewActivityTest extends AppTestBase {

    private WishListWebViewActivity open(String company) {
        // The app id comes from System.nanoTime, so no two opens share one. The email is cleared.
        UserProfile.getInstance(RuntimeEnvironment.getApplication()).setAppId("wv-" + System.nanoTime());
        UserProfile.getInstance(RuntimeEnvironment.getApplication()).setEmail(null);
        TatkalAPImanager.writeAllJsFileFromAssetToPrivateStorage(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishListWebViewActivity.class)
                .putExtra(WishListWebViewActivity.COMPANY_NAME, company);
        return Robolectric.buildActivity(WishListWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensTheChosenStoresLoginPage() {
        WishListWebViewActivity activity = open("Flipkart");
        assertEquals("Flipkart", ((TextView) activity.findViewById(R.id.tv_website_name)).getText().toString());
        WebView web = activity.findViewById(R.id.webview_wishlist);
        // The chosen store's login page is the first URL the WebView loads.
        assertEquals("https://www.flipkart.com/account/login", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void injectsTheStoreScriptAndImportsTheLinksItReports() throws Exception {
        WishListWebViewActivity activity = open("Amazon");
        WebView web = activity.findViewById(R.id.webview_wishlist);
        ShadowWebView shadow = shadowOf(web);
        // Page start then page finish, in the order a WebView reports them; injection happens on
        // finish.
        shadow.getWebViewClient().onPageStarted(web, "https://www.amazon.in/hz/wishlist/ls", null);
        shadow.getWebViewClient().onPageFinished(web, "https://www.amazon.in/hz/wishlist/ls");
        String injected = shadow.getLastLoadedUrl();
        // The script sits inside atob('...'), and the 6 skips that prefix.
        int start = injected.indexOf("atob('") + 6;
        String encoded = injected.substring(start, injected.indexOf("')", start));
        String script = new String(Base64.decode(encoded, Base64.DEFAULT));
        // The script reports only when the page URL starts with the wish list address, and it
        // sends the links joined by commas.
        assertTrue(script.contains("location.href.indexOf('https://www.amazon.in/hz/wishlist/ls') === 0"));
        assertTrue(script.contains("HtmlViewer.getWishList(links.join(','))"));

        Object page = shadow.getJavascriptInterface("HtmlViewer");
        // The bridge method is looked up and called by reflection, as page script would call it.
        java.lang.reflect.Method report = page.getClass().getMethod("getWishList", String.class);
        report.setAccessible(true);
        // Three links are sent with PHONE twice. The duplicate is dropped, so both the result size
        // and the server alerts come to 2.
        report.invoke(page, WishListFragmentTest.PHONE + "," + WishListFragmentTest.SHOES + "," + WishListFragmentTest.PHONE);
        waitUntil(activity::isFinishing);
        // Import finishes with result code 100 and the link count in product_list_size, which
        // reads -1 if missing.
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("product_list_size", -1));
        assertEquals(2, WishListFragmentTest.serverAlerts().size());
    }

    @Test
    public void onlyTheStoresOwnPagesReportLinks() throws Exception {
        WishListWebViewActivity activity = open("Amazon");
        WebView web = activity.findViewById(R.id.webview_wishlist);
        ShadowWebView shadow = shadowOf(web);
        Object page = shadow.getJavascriptInterface("HtmlViewer");
        Method report = page.getClass().getMethod("getWishList", String.class);
        report.setAccessible(true);
        // A report made while a foreign page is the current page is ignored. Only the report after
        // the store's wish list page starts is imported: one link, SHOES.
        shadow.getWebViewClient().onPageStarted(web, "https://www.example.com/deals", null);
        report.invoke(page, WishListFragmentTest.PHONE);
        shadow.getWebViewClient().onPageStarted(web, "https://www.amazon.in/hz/wishlist/ls", null);
        report.invoke(page, WishListFragmentTest.SHOES);
        waitUntil(activity::isFinishing);
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("product_list_size", -1));
        List<WishListItem> alerts = WishListFragmentTest.serverAlerts();
        assertEquals(1, alerts.size());
        assertEquals(WishListFragmentTest.SHOES, alerts.get(0).getLink());
    }

    @Test
    public void mailLinksAndPopupSocialLoginKeepTheStorePage() {
        WishListWebViewActivity activity = open("Flipkart");
        WebView web = activity.findViewById(R.id.webview_wishlist);
        ShadowWebView shadow = shadowOf(web);
        // A mailto link returns false, leaving the URL to the WebView.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@flipkart.com"));

        shadow.getWebViewClient().onPageFinished(web, "https://www.flipkart.com/account/login");
        FrameLayout container = activity.findViewById(R.id.mcontainer_ff);
        // The message wraps a WebViewTransport for onCreateWindow to fill with the popup WebView,
        // which goes into the container.
        Message popupMessage = Message.obtain(new Handler(Looper.getMainLooper()), 0, web.new WebViewTransport());
        shadow.getWebChromeClient().onCreateWindow(web, false, true, popupMessage);
        // The newest child of the container is the popup.
        WebView popup = (WebView) container.getChildAt(container.getChildCount() - 1);
        // Finishing a login dialog page in the popup removes the popup from the container, while
        // the main view's last URL stays the store login page.
        shadowOf(popup).getWebViewClient().onPageFinished(popup, "https://m.facebook.com/v2.8/dialog/oauth?client_id=1");
        assertEquals(-1, container.indexOfChild(popup));
        assertEquals("https://www.flipkart.com/account/login", shadow.getLastLoadedUrl());
    }
}
