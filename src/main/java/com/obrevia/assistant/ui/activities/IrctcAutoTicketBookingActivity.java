/*
 * Drives an automated booking on the IRCTC site inside a WebView. onCreate reads the journey data
 * from the intent, loads the script files from private storage and splices that data into each as
 * JSON, then opens the login page. Each time a page finishes loading, the WebViewClient does one
 * of two things: on IRCTC pages it injects the IRCTC scripts, and on any other host it records the
 * URL as the net-banking URL and injects jQuery plus a payment script rebuilt with the updated
 * data. The injected scripts call back through the object exposed as TATKAL to send tracking
 * events, tick progress points in the horizontal overlay list and, once the ticket is confirmed,
 * show the review dialog.
 */
package com.obrevia.assistant.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrevia.assistant.R;
import com.obrevia.assistant.adapters.TatkalOverlayAdapter;
import com.obrevia.assistant.models.TatkalAPImanager;
import com.obrevia.assistant.models.holders.IrctcData;
import com.obrevia.assistant.models.holders.IrctcOverlayText;
import com.obrevia.assistant.models.holders.IrctcOverlayText2;
import com.obrevia.assistant.models.holders.OverLayTextWithStatus;
import com.obrevia.assistant.tracking.AssistantTracking;
import com.obrevia.assistant.utils.SpacesItemDecoration;
import com.obrevia.assistant.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class IrctcAutoTicketBookingActivity extends AppCompatActivity {
    private static final String TAG = "IrctcAutoTicket";
    /**
     * Spacing passed to SpacesItemDecoration for the overlay cards; its unit is decided by that
     * class.
     */
    private static final int SPACE = 32;
    @BindView(R.id.wb_tatkal_booking)
    WebView mWebView;
    @BindView(R.id.rv_tatkal_overlay)
    RecyclerView tarkalOverViewRv;
    @BindView(R.id.iv_arrow_booking_status)
    ImageView ivArrowStatus;
    /**
     * Each of these holds a script with the journey JSON already spliced in and Base64-encoded,
     * ready for loadJcriptToWebView.
     */
    private String autoLoginEncodedScript;
    private String journeyEncodedScript;
    private String confirmTicketEncodedScript;
    private String jQueryEncodedScript;
    private String trainSelectionEncodedScript;
    private String addPassengerEncodedScript;
    private String selectBankEncodedScript;
    private Handler mHandler;
    private ArrayList<IrctcOverlayText> irctcOverlayTextList;
    private ArrayList<IrctcOverlayText2> overLayBodyPointsStatus;
    private TatkalOverlayAdapter tatkalOverlayAdapter;
    private IrctcData irctcData;
    private String paymentEncodedScript;
    /**
     * Kept as raw bytes rather than encoded once, because the payment script must be rebuilt after
     * setNetBankingUrl changes irctcData.
     */
    private byte[] paymentScript;
    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

    };
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "URL---->\n" + url);
            // The booking scripts carry the IRCTC login, so they go only into pages of the IRCTC host
            String host = Uri.parse(url).getHost();
            // Matches the bare domain or any subdomain; a look-alike such as fakeirctc.co.in fails
            // both tests because endsWith requires the leading dot.
            boolean irctcPage = host != null && (host.equals("irctc.co.in") || host.endsWith(".irctc.co.in"));
            if (irctcPage) {
                // All seven are injected again on every finished IRCTC page, since a newly loaded
                // document does not keep script elements added to the previous one.
                loadJcriptToWebView(autoLoginEncodedScript);
                loadJcriptToWebView(journeyEncodedScript);
                loadJcriptToWebView(confirmTicketEncodedScript);
                loadJcriptToWebView(jQueryEncodedScript);
                loadJcriptToWebView(trainSelectionEncodedScript);
                loadJcriptToWebView(addPassengerEncodedScript);
                loadJcriptToWebView(selectBankEncodedScript);
            }
            // Any page outside IRCTC is treated as the bank's payment page
            if (!irctcPage) {
                irctcData.setNetBankingUrl(url);
                // jQuery goes in first, and the payment script is re-encoded here so that its JSON
                // carries the netBankingUrl just set.
                loadJcriptToWebView(jQueryEncodedScript);
                paymentEncodedScript = passJsonDataToScript(paymentScript);
                loadJcriptToWebView(paymentEncodedScript);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e(TAG, error.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(R.layout.activity_tatkal_auto_booking);
        ButterKnife.bind(this);
        // Main-looper handler that the JavaScript bridge uses to move its work from the WebView's
        // background thread onto the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        // Must run before the scripts are read, because passJsonDataToScript serializes irctcData
        // into each of them.
        readIntentData();
        irctcOverlayTextList = Utils.fillOverLayData();
        overLayBodyPointsStatus = Utils.getAllTextWithProcessingStatus();
        readAllScriptFileFromAppPrivateStorage();
        // Exposes HtmlTransferInterface to page scripts as window.TATKAL; only its
        // @JavascriptInterface methods can be called from JavaScript.
        mWebView.addJavascriptInterface(new HtmlTransferInterface(), "TATKAL");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("https://www.irctc.co.in/eticketing/loginHome.jsf");
        setUpOverLayScreenRecyclerView();
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
    }

    public void showReviewDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogSlideAnim);
        dialog.setContentView(R.layout.review_popup);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.findViewById(R.id.ll_review_liked_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(goToMarket);
            }
        });

        dialog.findViewById(R.id.ll_review_hated_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/forms/FEEDBACK_FORM_ID")));
            }
        });
        dialog.findViewById(R.id.ib_review_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Toggles the overlay list. The arrow is set to 180 degrees while the list shows and to 360,
     * which draws the same as 0, while it is hidden.
     */
    @OnClick(R.id.iv_arrow_booking_status)
    public void onClick(View view) {
        if (view == ivArrowStatus) {
            if (tarkalOverViewRv.getVisibility() == View.VISIBLE) {
                tarkalOverViewRv.setVisibility(View.GONE);
                ivArrowStatus.setRotation(360);

            } else {
                tarkalOverViewRv.setVisibility(View.VISIBLE);
                ivArrowStatus.setRotation(180);
            }
        }
    }

    private void setUpOverLayScreenRecyclerView() {
        tatkalOverlayAdapter = new TatkalOverlayAdapter(irctcOverlayTextList, overLayBodyPointsStatus, this);
        tarkalOverViewRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tarkalOverViewRv.addItemDecoration(new SpacesItemDecoration("TATKAL_OVERLAY_CARD", SPACE));
        tarkalOverViewRv.setAdapter(tatkalOverlayAdapter);
    }

    // Injects a Base64-encoded script into the page's <head>
    private void loadJcriptToWebView(String EncodedScript) {
        // Routing the code through window.atob keeps it inside a single-quoted JS literal, because
        // NO_WRAP Base64 has no quotes, backslashes or line breaks that could end the string
        // early. The new inline script element runs as soon as it is appended.
        mWebView.loadUrl("javascript:(function() {" +
                "var parent = document.getElementsByTagName('head').item(0);" +
                "var script = document.createElement('script');" +
                "script.type = 'text/javascript';" +
                "script.innerHTML = window.atob('" + EncodedScript + "');" +
                "parent.appendChild(script)" +
                "})()");
    }

    // Replaces the PASSDATA placeholder with the journey data as JSON and Base64-encodes the result
    private String passJsonDataToScript(byte[] script) {
        String irctcJson = new Gson().toJson(irctcData);
        // For example, a script containing var d = PASSDATA; becomes var d = {...}; with Gson's
        // JSON. Every occurrence is replaced, and a script without the placeholder passes through
        // changed only by encoding. NO_WRAP keeps the output on one line for the atob literal.
        return Base64.encodeToString(new String(script).replace("PASSDATA", irctcJson).getBytes(), Base64.NO_WRAP);
    }

    private void readAllScriptFileFromAppPrivateStorage() {
        // Every script except the payment one is encoded once, with the data as it stands at
        // startup.
        autoLoginEncodedScript = passJsonDataToScript(TatkalAPImanager.readJSFileFromPrivateStorage("autologinScript.js", this));
        journeyEncodedScript = passJsonDataToScript(TatkalAPImanager.readJSFileFromPrivateStorage("journeyScript.js", this));
        confirmTicketEncodedScript = passJsonDataToScript(TatkalAPImanager.readJSFileFromPrivateStorage("confirmticketScript.js", this));
        trainSelectionEncodedScript = passJsonDataToScript(TatkalAPImanager.readJSFileFromPrivateStorage("trainselectionscriptScript.js", this));
        addPassengerEncodedScript = passJsonDataToScript(TatkalAPImanager.readJSFileFromPrivateStorage("addpassengerdetailsScript.js", this));
        selectBankEncodedScript = passJsonDataToScript(TatkalAPImanager.readJSFileFromPrivateStorage("selectbankScript.js", this));
        // jQuery goes through the same substitution, which leaves it unchanged if it has no
        // PASSDATA text.
        jQueryEncodedScript = passJsonDataToScript(TatkalAPImanager.readJSFileFromPrivateStorage("jqueryScript.js", this));
        paymentScript = TatkalAPImanager.readJSFileFromPrivateStorage("paymentScript.js", this);
    }

    private void readIntentData() {
        irctcData = getIntent().getParcelableExtra("irctc_journey_info");
    }

    /**
     * Logs recursively in chunks of 3000 characters. For example, 7000 characters come out as
     * 3000, 3000 and 1000, and an empty string logs one empty line.
     */
    public void logLargeString(String str) {
        if (str.length() > 3000) {
            Log.e(TAG, str.substring(0, 3000));
            logLargeString(str.substring(3000));
        } else {
            Log.e(TAG, str);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is cleared before destroy, because the WebView must not be used after destroy.
        mWebView.clearCache(true);
        mWebView.destroy();
    }


    /**
     * Page scripts call these methods on a WebView background thread, so each one posts its work
     * to mHandler before it touches views or tracking.
     */
    private class HtmlTransferInterface {
        @JavascriptInterface
        public void uploadEvent(final String event) {
            Log.d(TAG, "Event\n" + event);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AssistantTracking.sendTatkalBookingevent(event, IrctcAutoTicketBookingActivity.this);
                }
            });

        }

        @JavascriptInterface
        public void updateOverlayText(final int curSectionPos, final int curBodyPointPos) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "updateOverlayText  " + curSectionPos + "   " + curBodyPointPos);
                    overLayBodyPointsStatus.get(curSectionPos).getOverLayTextWithStatuses().get(curBodyPointPos).setStatus(true);
                    tatkalOverlayAdapter.updateOverlayRv(irctcOverlayTextList, curSectionPos, curBodyPointPos);
                    // Scrolls to the section only from its third point (index 2) on. For example,
                    // (1, 2) scrolls to section 1, while (1, 0) and (1, 1) leave the list where it
                    // is.
                    if (curBodyPointPos >= 2)
                        tarkalOverViewRv.scrollToPosition(curSectionPos);
                }
            });
        }

        @JavascriptInterface
        public void ticketConfirm() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showReviewDialog(IrctcAutoTicketBookingActivity.this);
                }
            });
        }
    }
}
