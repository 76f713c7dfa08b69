/*
 * Shows a store's login page in a WebView and injects a per-store script into it after pages
 * finish loading. It then turns the product links that script reports back into price-alert
 * requests. onCreate reads the store name from the Intent, looks it up in a JSON asset and loads
 * that store's login URL. MyCustomWebViewClient sends sign-in pages to a popup WebView or the main
 * one, and calls transferHtmlFromWebview for the other pages. The script calls
 * HtmlTransferInterface off the UI thread, which posts view work through mHandler;
 * pushWishListToServer skips repeated links and finishes once every price-alert call has answered.
 */
package com.obrevia.assistant.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.PriceAlert;
import com.obrevia.assistant.models.TatkalAPImanager;
import com.obrevia.assistant.models.holders.CompanyMetaInformation;
import com.obrevia.assistant.models.holders.WishListItem;
import com.obrevia.assistant.tracking.AssistantTracking;
import com.obrevia.assistant.utils.Utils;
import com.obrevia.listener.ResultCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WishListWebViewActivity extends AppCompatActivity {
    private static final String TAG = "WishListWebViewActivity";
    @BindView(R.id.webview_wishlist)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.rl_loading)
    RelativeLayout progressBarContainer;
    @BindView(R.id.tv_progress_update)
    TextView progessDialogMessage;
    @BindView(R.id.mcontainer_ff)
    FrameLayout mContaner;
    @BindView(R.id.webview_toolbar)
    Toolbar toolbar;
    private ImageView closeButton;
    private TextView webSiteName, webPageURL;
    private List<CompanyMetaInformation> companyInformations;
    private CompanyMetaInformation companyDetails;
    /**
     * Intent extra key read by readIntentData; its value must equal a companyName in the asset
     * list, or getCurrentCompany finds no match and returns null.
     */
    public static String COMPANY_NAME = "company_name";
    public static String SNAPDEAL = "SnapDeal";
    public static String JABONG = "Jabong";
    public static String MYNTRA = "Myntra";
    public static String FLIPKART = "Flipkart";
    public static String AMAZON = "Amazon";
    public static String SHOPCLUES = "ShopClues";
    /**
     * Separator between links in the string the SHOPCLUES script reports; pushWishList splits on
     * it instead of on commas.
     */
    public static String SHOPCLUES_SLPITER = "ObreViaAndroid";
    /**
     * Raw bytes of the current store's script; wishListEncodedJsFile holds the same text after
     * placeholder substitution, Base64 encoded for every store except FLIPKART.
     */
    byte[] scriptFile;
    private String wishListEncodedJsFile;
    /**
     * Set by the first Google or auth navigation that gets reloaded with uaWeb, so later matching
     * navigations load unchanged; nothing here resets it.
     */
    private boolean setUAforGoogleLogin;
    private PriceAlert priceAlert;
    private Handler mHandler;
    /**
     * ua is applied by postUrlInWebView and uaWeb by the login paths; setUserAgentString replaces
     * the whole user agent with the value.
     */
    private String ua = "Android";
    private String uaWeb = "Android";
    private String curWebsite = null;
    // Host of the page the main web view shows; set on the UI thread, read by the bridge.
    private volatile String pageHost;
    /**
     * Every distinct link reported while the activity lives; its size is returned in
     * finishCurrentActivity and is the count the answered counter must reach.
     */
    private Set<String> productLinks = new HashSet<>();


    /**
     * Called once answered reaches productLinks.size(); success and error both end the activity
     * with result code 100.
     */
    ResultCallBack<String> addWishListResultCallBack = new ResultCallBack<String>() {
        @Override
        public void onSuccess(String result) {
            Log.d(TAG, result);
            finishCurrentActivity();

        }

        @Override
        public void onError(Throwable throwable) {
            Log.e(TAG, throwable.toString());
            finishCurrentActivity();

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_wishlist);
        // Must run before any @BindView field is read; it fills them through
        // WishListWebViewActivity_ViewBinding.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // initializing view ids for toolbar
        closeButton = toolbar.findViewById(R.id.iv_close_button);
        webSiteName = toolbar.findViewById(R.id.tv_website_name);
        webPageURL = toolbar.findViewById(R.id.tv_webpage_url);
        priceAlert = new PriceAlert();

        mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.theme_light_blue), android.graphics.PorterDuff.Mode.MULTIPLY);
        // Order matters: readIntentData sets curWebsite, loadCompanyListFromConstant fills the
        // list, and only then can getCurrentCompany match the name; companyDetails is null when
        // nothing matches.
        readIntentData();
        loadCompanyListFromConstant();
        companyDetails = getCurrentCompany();

        closeButton.setOnClickListener(v -> {
            finish();
            if (webView != null)
                webView.stopLoading();
        });
        // Bridge callbacks arrive off the UI thread, so view and WebView work is posted to the
        // main looper through this handler.
        mHandler = new Handler(getMainLooper());
        // Injected scripts call back through the page object "HtmlViewer"; it is registered before
        // the first loadUrl so it exists on the first page.
        webView.addJavascriptInterface(new HtmlTransferInterface(), "HtmlViewer");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // These two settings let window.open from login pages reach
        // UriWebChromeClient.onCreateWindow, which builds the popup.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebViewClient(new MyCustomWebViewClient());
        webView.setWebChromeClient(new UriWebChromeClient());
        loadWebsiteToWebView();
    }

    private class MyCustomWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The popup shares this client class, so without the check a popup page would change
            // the host that getWishList compares against.
            if (view == webView)
                pageHost = Uri.parse(url).getHost();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true means this client loaded the URL itself; returning false lets the
            // asking WebView load it.
            String host = Uri.parse(url)
                    .getHost();
            // Mail, phone and app links have no host.
            if (host == null)
                host = "";
            // Facebook hosts always load in whichever WebView asked.
            if (host.equals("m.facebook.com") || host.equals("www.facebook.com") || host.equals("facebook.com")) {
                // Returning false means that you are going to load this url in the webView itself
                return false;
            } else {
                /*
                for Normal account setup.
                 */
                if (mWebviewPop != null && ((!setUAforGoogleLogin && host.contains("accounts.google.com")) || (host.contains("oauth2")) || (host.contains("auth")))) {
                    setUAforGoogleLogin = true;
                    mWebviewPop.getSettings().setUserAgentString(uaWeb);
                    mWebviewPop.loadUrl(url);
                    return true;
                } else if ((curWebsite.equals(SNAPDEAL) || curWebsite.equals(JABONG) || curWebsite.equals(SHOPCLUES)) && url.contains("google")) {
                    if (!setUAforGoogleLogin) {
                        setUAforGoogleLogin = true;
                        webView.getSettings().setUserAgentString(uaWeb);
                        webView.loadUrl(url);
                        return true;
                    }
                }
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "URL\n"+url);
            // When the popup reaches the Facebook OAuth dialog or the Google consent page, the
            // popup is removed and the main view reloads the login URL kept in the toolbar text.
            if (mWebviewPop != null && url.contains("m.facebook.com") && url.contains("dialog/oauth")) {
                mContaner.removeView(mWebviewPop);
                mWebviewPop = null;
                webView.loadUrl(webPageURL.getText().toString());
            } else if (mWebviewPop != null && (url.contains("accounts.google") && url.contains("consent")) && (url.contains("authuser") || url.contains("signin/oauth"))) {
                mContaner.removeView(mWebviewPop);
                mWebviewPop = null;
                webView.loadUrl(webPageURL.getText().toString());
            } else {
                // Any other finished page, in either view, injects the script into the main view;
                // this runs on many pages, and productLinks keeps repeated reports from being sent
                // twice.
                transferHtmlFromWebview();
            }
        }
    }

    /**
     * Maps a store name to its script file name; a name not listed yields "", which is passed on
     * as it stands.
     */
    private String readJsFileForCurrentWebSite(String currentWebSite) {
        String fileName = "";
        switch (currentWebSite) {
            case "Flipkart":
                fileName = "wl_flipkart.js";
                break;
            case "Amazon":
                fileName = "wl_amazon.js";
                break;
            case "Jabong":
                fileName = "wl_jabong.js";
                break;
            case "ShopClues":
                fileName = "wl_shopclues.js";
                break;
            case "Myntra":
                fileName = "wl_myntra.js";
                break;
            case "SnapDeal":
                fileName = "wl_snapdeal.js";
                break;
        }
        return fileName;
    }

    /**
     * String.replace swaps every occurrence of each placeholder. Text for stores other than
     * FLIPKART is Base64 encoded with NO_WRAP, so it has no line breaks and fits inside the
     * single-quoted atob(...) call; FLIPKART text stays raw and runs directly as a javascript:
     * URL.
     */
    private String passJsonDataToScript(byte[] script, String website_name, String login_constant, String tag_name, String wishlist_url) {
        String fileAsString = new String(script);
        fileAsString = fileAsString.replace("WEB_SITE_NAME", website_name);
        fileAsString = fileAsString.replace("LOGIN_CONSTANT", login_constant);
        fileAsString = fileAsString.replace("TAG_NAME", tag_name);
        fileAsString = fileAsString.replace("WISH_LIST_URL", wishlist_url);
        if (!website_name.equals(FLIPKART)) {
            fileAsString = Base64.encodeToString(fileAsString.getBytes(), Base64.NO_WRAP);
            return fileAsString;
        }
        return fileAsString;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Result code 100 carries the count of distinct links seen so far under "product_list_size".
     */
    public void finishCurrentActivity() {
        Intent backIntent = new Intent();
        backIntent.putExtra("product_list_size", productLinks.size());
        setResult(100, backIntent);
        finish();
    }

    private void loadWebsiteToWebView() {
        curWebsite = companyDetails.getCompanyName();
        webSiteName.setText(curWebsite);
        // FLIPKART and MYNTRA load with uaWeb from the start; other stores keep the default user
        // agent until a login path changes it.
        if (curWebsite.equals(FLIPKART) || curWebsite.equals(MYNTRA)) {
            webView.getSettings().setUserAgentString(uaWeb);
        }
        // This toolbar text is also the URL the main view reloads when a popup login closes.
        webPageURL.setText(companyDetails.getLoginURL());
        webView.loadUrl(companyDetails.getLoginURL());
    }

    private CompanyMetaInformation getCurrentCompany() {
        // Exact-name linear search; the first match wins, and null is returned when none matches.
        for (int i = 0; i < companyInformations.size(); i++) {
            if (companyInformations.get(i).getCompanyName().equals(curWebsite)) {
                return companyInformations.get(i);
            }
        }
        return null;
    }

    private void loadCompanyListFromConstant() {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<CompanyMetaInformation>>() {
        }.getType();
        // The asset is a JSON array; the TypeToken keeps CompanyMetaInformation as the list
        // element type for Gson.
        String jsonValue = Utils.loadFileFromAsset("wishListWebSiteInfo.json", this);
        companyInformations = gson.fromJson(jsonValue, listType);
    }

    private void readIntentData() {
        Intent intent = getIntent();
        curWebsite = intent.getStringExtra(COMPANY_NAME);
    }

    /**
     * Rereads and rebuilds the script on each call. For stores other than FLIPKART, it appends a
     * script element to head whose body is the atob-decoded text.
     */
    private void transferHtmlFromWebview() {
        String companyName = companyDetails.getCompanyName();
        String ProductTagName = companyDetails.getProductLinkContainerTag();
        String loginConstant = companyDetails.getLoginConstant();
        String wishListURL = companyDetails.getWishListUrl();
        scriptFile = TatkalAPImanager.readJSFileFromPrivateStorage(readJsFileForCurrentWebSite(companyName), this);
        wishListEncodedJsFile = passJsonDataToScript(scriptFile, companyName, loginConstant, ProductTagName, wishListURL);
        if (!companyName.equals(FLIPKART)) {
            webView.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('script');" +
                    "script.type = 'text/javascript';" +
                    // Tell the browser to BASE64-decode the string into your script !!!
                    "script.innerHTML = window.atob('" + wishListEncodedJsFile + "');" +
                    "parent.appendChild(script)})()");
        } else {
            webView.loadUrl("javascript:" + wishListEncodedJsFile);
        }
    }


    private class HtmlTransferInterface {

        @android.webkit.JavascriptInterface
        public void getWishList(final String wishList) {
            Log.d(TAG, "getWishList called , item string length\t" + wishList.length());
            Log.d(TAG, "getWishList\n" + wishList);
            // Only the store's own pages may report links; any other page loaded here is ignored.
            if (!Uri.parse(companyDetails.getWishListUrl()).getHost().equals(pageHost))
                return;
            if (!wishList.isEmpty())
                pushWishList(wishList);
            else
                Log.d(TAG, "wishlist is empty");
        }

        @android.webkit.JavascriptInterface
        public void isUserLoggedIn(String data, String companyName) {
            Log.d(TAG, "LogIn html\n" + data);
            String wishListURL = companyDetails.getWishListUrl();
            // Only AMAZON is handled: data is parsed as an integer, and a value above zero makes
            // the main view load the wishlist URL with ua. Non-numeric data makes parseInt throw
            // NumberFormatException.
            if (companyName.equals(AMAZON)) {
                if (Integer.parseInt(data) > 0) {
                    postUrlInWebView(wishListURL, true);
                }
            }
        }
    }

    /**
     * WebView calls must happen on the UI thread, hence the post; setUA false passes null, which
     * restores the default user agent.
     */
    private void postUrlInWebView(final String url, final boolean setUA) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.wishlist_import_title));
                if (setUA) {
                    webView.getSettings().setUserAgentString(ua);
                } else {
                    webView.getSettings().setUserAgentString(null);

                }
                webView.loadUrl(url);
            }
        });
    }

    private void pushWishList(final String wishList) {
        String[] wishlistItemLinks;
        // String.split takes a regex, and this separator has no metacharacters; the replace loop
        // strips any copies left in a piece. Other stores split on commas, so "a,b" gives two
        // links, and trailing empty pieces are dropped.
        if (curWebsite.equals(SHOPCLUES)) {
            wishlistItemLinks = wishList.split(SHOPCLUES_SLPITER);
            for (int i = 0; i < wishlistItemLinks.length; i++) {
                wishlistItemLinks[i] = wishlistItemLinks[i].replace(SHOPCLUES_SLPITER, "");
            }
        } else {
            wishlistItemLinks = wishList.split(",");
        }
        pushWishListToServer(wishlistItemLinks);
    }

    /*
    After wishlist is extracted from website, this function iterates through all the item and put the links in Set to avoid duplicate items.
    after putting the items in a set it hit the server to upload links.
     */
    public void pushWishListToServer(String[] links) {
        // Every item gets the same position string, taken from Utils.getCompanyPosition for this
        // store.
        showProgressDialog(getString(R.string.wishlist_upload_title));
        List<WishListItem> wishlistData = new ArrayList<>();
        int posIndex = Utils.getCompanyPosition(companyDetails.getCompanyName());
        for (String link : links) {
            // A link sent by an earlier report is not sent again.
            if (!productLinks.add(link))
                continue;
            WishListItem wishListItem = new WishListItem();
            wishListItem.setLink(link);
            wishListItem.setPosition(posIndex + "");
            wishlistData.add(wishListItem);
        }
        // The event carries the total distinct links so far and is sent even when this report
        // added none.
        AssistantTracking.sendCustomEventWithFourLevelMatrixForWishList("SUCCESSFUL_WISHLIST_IMPORT", companyDetails.getCompanyName(), productLinks.size() + "", this);
        if (wishlistData.size() > 0) {
            for (WishListItem wishlist : wishlistData) {
                // One addPriceAlert call per new link; the replies may come back in any order.
                priceAlert.addPriceAlert(this, wishlist, new ResultCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Shows the success toast only for the first successful item while the
                        // activity lives.
                        if (!runOnlyOnce) {
                            Toast.makeText(WishListWebViewActivity.this, "Wishlist imported successfully!", Toast.LENGTH_LONG).show();
                            runOnlyOnce = true;
                        }
                        hideProgressDialog();
                        // answered counts replies across all reports against the total distinct
                        // links; with 3 links, the third reply, success or error, fires the final
                        // callback and finishes.
                        if (++answered == productLinks.size()) addWishListResultCallBack.onSuccess(s);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Toast.makeText(WishListWebViewActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        hideProgressDialog();
                        if (++answered == productLinks.size()) addWishListResultCallBack.onError(throwable);
                    }
                });
            }
        }
    }

    /**
     * Shared by every price-alert callback; answered starts at 0.
     */
    boolean runOnlyOnce = false;
    int answered;

    /**
     * Called from the bridge thread and from callbacks, so the view changes are posted to the main
     * thread.
     */
    private void showProgressDialog(String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                progessDialogMessage.setText(message);
                progressBarContainer.setVisibility(View.VISIBLE);
            }
        });

    }

    private void hideProgressDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                progressBarContainer.setVisibility(View.GONE);
            }
        });
    }


    class UriWebChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The popup fills mContaner above the main view and uses the same client class, so the
            // login-close checks in onPageFinished apply to it.
            mWebviewPop = new WebView(WishListWebViewActivity.this);
            mWebviewPop.getSettings().setDatabaseEnabled(true);
            mWebviewPop.setWebViewClient(new MyCustomWebViewClient());
            mWebviewPop.getSettings().setJavaScriptEnabled(true);
            mWebviewPop.setLayoutParams(
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mContaner.addView(mWebviewPop);
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(mWebviewPop);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // The bar is hidden at 100 and nothing here shows it again.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Non-null only while a login popup is open; set in onCreateWindow and cleared in
     * onPageFinished.
     */
    private WebView mWebviewPop;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clearCache(true) also removes the cached files on disk, not only the in-memory cache.
        webView.clearCache(true);
    }
}
