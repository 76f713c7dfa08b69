package com.obrevia.assistant.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.R;
import com.obrevia.assistant.models.TatkalAPImanager;
import com.obrevia.assistant.ui.fragments.WishListFragmentTest;
import com.obrevia.assistant.utils.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WishListWebViewActivityTest extends AppTestBase {

    private WishListWebViewActivity open(String company) {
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
        assertEquals("https://www.flipkart.com/account/login", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void injectsTheStoreScriptAndImportsTheLinksItReports() throws Exception {
        WishListWebViewActivity activity = open("Amazon");
        WebView web = activity.findViewById(R.id.webview_wishlist);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageFinished(web, "https://www.amazon.in/hz/wishlist/ls");
        String injected = shadow.getLastLoadedUrl();
        int start = injected.indexOf("atob('") + 6;
        String encoded = injected.substring(start, injected.indexOf("')", start));
        String script = new String(Base64.decode(encoded, Base64.DEFAULT));
        assertTrue(script.contains("location.href.indexOf('https://www.amazon.in/hz/wishlist/ls') === 0"));
        assertTrue(script.contains("HtmlViewer.getWishList(links.join(','))"));

        Object page = shadow.getJavascriptInterface("HtmlViewer");
        java.lang.reflect.Method report = page.getClass().getMethod("getWishList", String.class);
        report.setAccessible(true);
        report.invoke(page, WishListFragmentTest.PHONE + "," + WishListFragmentTest.SHOES + "," + WishListFragmentTest.PHONE);
        waitUntil(activity::isFinishing);
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("product_list_size", -1));
        assertEquals(2, WishListFragmentTest.serverAlerts().size());
    }
}
