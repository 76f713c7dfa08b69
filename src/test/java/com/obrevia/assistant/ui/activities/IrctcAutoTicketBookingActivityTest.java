/*
 * Drives the automatic ticket booking activity under Robolectric, started with a ticket in its
 * intent. The test feeds page-finished events to the WebView's client and decodes the script the
 * client loaded last. It then calls the JavaScript bridge registered as TATKAL by reflection to
 * play the script's progress reports, and checks the overlay card and the review dialog that
 * follow. The script assets are copied to private storage before the activity is built.
 */
package com.obrevia.assistant.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.TatkalAPImanager;
import com.obrevia.assistant.models.holders.IrctcData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class IrctcAutoTicketBookingActivityTest {

    @Test
    public void injectsTheTicketIntoTheScriptsAndFollowsTheReportedProgress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Runs before the activity exists, so the script files are in place by the time pages
        // finish loading.
        TatkalAPImanager.writeAllJsFileFromAssetToPrivateStorage(context);
        IrctcData ticket = new IrctcData();
        ticket.setIrctcUserName("rail_user");
        ticket.setIrctcPaymentMode("NB");
        // The ticket travels as the irctc_journey_info extra. Only the user name and payment mode
        // are set, which is all the assertions on the injected JSON look at.
        Intent intent = new Intent(context, IrctcAutoTicketBookingActivity.class).putExtra("irctc_journey_info", ticket);
        IrctcAutoTicketBookingActivity activity = Robolectric.buildActivity(IrctcAutoTicketBookingActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wb_tatkal_booking);
        ShadowWebView web = shadowOf(webView);

        // A page outside IRCTC is the bank's: the payment script goes in last, with the ticket and the bank URL.
        web.getWebViewClient().onPageFinished(webView, "https://netbanking.bank.test/pay");
        // The client injects by loading a URL, so the script is recovered from the shadow's last
        // loaded URL rather than read from the page.
        String script = lastInjectedScript(web);
        // The script opens with an overlay update of (5, 0), and the ticket follows as JSON with
        // the finished page's URL added as netBankingUrl.
        assertTrue(script.contains("TATKAL.updateOverlayText(5, 0)"));
        assertTrue(script.contains("\"irctcUserName\":\"rail_user\""));
        assertTrue(script.contains("\"netBankingUrl\":\"https://netbanking.bank.test/pay\""));
        assertFalse(script.contains("PASSDATA"));
        // The bank's page is told by its host, not by IRCTC's return address in its query.
        web.getWebViewClient().onPageFinished(webView, "https://netbanking.bank.test/pay?return=https://www.irctc.co.in/eticketing/bankresponse");
        assertTrue(lastInjectedScript(web).contains("TATKAL.updateOverlayText(5, 0)"));

        // The login script reports its last step: the login card is done.
        Object tatkal = web.getJavascriptInterface("TATKAL");
        // The method is called by reflection, as page script would call the bridge. Arguments (0,
        // 2) are the login card and its last step.
        tatkal.getClass().getMethod("updateOverlayText", int.class, int.class).invoke(tatkal, 0, 2);
        // The overlay only shows the change once the main looper has run the queued work.
        idle();
        RecyclerView overlay = activity.findViewById(R.id.rv_tatkal_overlay);
        // Nothing lays out the list in the test, so it is measured and placed by hand; without
        // this, getChildAt(0) would return no first card.
        overlay.measure(0, 0);
        overlay.layout(0, 0, 1000, 400);
        TextView state = overlay.getChildAt(0).findViewById(R.id.tv_overlay_section_state);
        TextView steps = overlay.getChildAt(0).findViewById(R.id.tv_overlay_section_points);
        assertEquals("DONE", state.getText().toString());
        assertTrue(steps.getText().toString().endsWith("✓ Auto Submiting in 3s"));

        // ticketConfirm shows a review dialog, and its dismiss button must close it again.
        tatkal.getClass().getMethod("ticketConfirm").invoke(tatkal);
        idle();
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        review.findViewById(R.id.ib_review_dismiss).performClick();
        assertFalse(review.isShowing());
    }

    private static String lastInjectedScript(ShadowWebView web) {
        String injected = web.getLastLoadedUrl();
        // The loaded URL carries the script as atob('...'). The 6 skips those six prefix
        // characters, and the payload runs up to the next "')".
        int start = injected.indexOf("atob('") + 6;
        return new String(Base64.decode(injected.substring(start, injected.indexOf("')", start)), Base64.NO_WRAP));
    }

    private static void idle() {
        // Runs every task queued on the main looper, including work posted by the bridge calls.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
