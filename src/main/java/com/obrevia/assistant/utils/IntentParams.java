package com.obrevia.assistant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.ProductLandingApiImpl;
import com.obrevia.assistant.models.holders.ProductLandingItem;
import com.obrevia.assistant.models.holders.WishListItem;
import com.obrevia.assistant.ui.activities.CashbackWalletActivity;
import com.obrevia.assistant.ui.activities.CategoryListingActivity;
import com.obrevia.assistant.ui.activities.CouponActivity;
import com.obrevia.assistant.ui.activities.FlightActivity;
import com.obrevia.assistant.ui.activities.FlightOverlayActivity;
import com.obrevia.assistant.ui.activities.HomeActivity;
import com.obrevia.assistant.ui.activities.LoginActivity;
import com.obrevia.assistant.ui.activities.OverlayActivity;
import com.obrevia.assistant.ui.activities.RefferalActivity;
import com.obrevia.assistant.ui.activities.TatkalBookingActivity;
import com.obrevia.assistant.ui.ktActivities.GenerateVoucherActivity;
import com.obrevia.assistant.ui.ktActivities.WishlistLandingKtActivity;
import com.obrevia.assistant.ui.popUp.AppUpdateActivity;
import com.obrevia.assistant.ui.popUp.AutoStartPermissionActivity;
import com.obrevia.listener.ResultCallBack;

/**
 * Opens the app's screens: one method a screen, with the extras that screen reads.
 */
public class IntentParams {

    /** Request code of the login screen; its result is 11211 on success, 11210 on failure. */
    public static final int REQUEST_CODE_LOGIN = 9001;

    public static void openLoginActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_CODE_LOGIN);
    }

    public static void openAutoStartPermissionActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AutoStartPermissionActivity.class));
    }

    public static void openAppUpdateActivity(Activity activity, boolean isForceUpdate) {
        Intent intent = new Intent(activity, AppUpdateActivity.class);
        intent.putExtra(AppUpdateActivity.EXTRA_FORCE_UPDATE, isForceUpdate);
        activity.startActivity(intent);
    }

    // The floating assistant button's screens (UiService opens them from a service)

    /** The variants overlay for the product page of a shopping app. */
    public static void enableShoppingAssistant(Context context) {
        openOverlayActivity(context, Utils.getCompanyPosition(AppState.currentAppName));
    }

    /** The variants overlay for the store page open in a browser. */
    public static void enableBrowserShoppingAssistant(Context context) {
        openOverlayActivity(context, AppState.pos);
    }

    private static void openOverlayActivity(Context context, int pos) {
        startFrom(context, new Intent(context, OverlayActivity.class)
                .putExtra("pos", String.valueOf(pos))
                .putExtra("app", AppState.currentAppName)
                .putExtra("prod", AppState.currentProduct));
    }

    /** The flight overlay with the search read from the flight app. */
    public static void enableFlightAssistant(Context context) {
        startFrom(context, new Intent(context, FlightOverlayActivity.class)
                .putExtra("flight_data", AppState.flightData));
    }

    /**
     * The coupon screen for the current store, titled with its name: the store of a cart page in
     * a browser (31), else the app in front (Paytm's travel home, 21).
     */
    public static void enableCouponAssistant(Context context) {
        String store = AppState.type == 31 ? storeAt(AppState.pos) : AppState.currentAppName;
        startFrom(context, new Intent(context, CouponActivity.class)
                .putExtra(CouponActivity.EXTRA_STORE, store)
                .putExtra(CouponActivity.EXTRA_CAT_NAME, store));
    }

    /** The store a position of Utils.getCompanyPositionFromUrl stands for, by the name it matches. */
    private static String storeAt(int pos) {
        for (String store : new String[]{"Flipkart", "Amazon", "Jabong", "Myntra", "TataCliq", "SnapDeal"}) {
            if (Utils.getCompanyPositionFromUrl(store) == pos)
                return store;
        }
        return null;
    }

    /** The gift-card (voucher) screen, opened on the Paytm checkout. */
    public static void openOverlayGiftCardActivity(Context context) {
        startFrom(context, new Intent(context, GenerateVoucherActivity.class));
    }

    // The screens the home screen's widgets open (extra names as the screens read them)

    public static void openCategoryListingActivity(Context context, String dealCatURL, String apiType) {
        startFrom(context, new Intent(context, CategoryListingActivity.class)
                .putExtra("deal_cat_url", dealCatURL)
                .putExtra("api_type", apiType));
    }

    /**
     * The product's page: the product is fetched by id from the source the call type names, then
     * shown on the product landing screen (WishlistLandingKtActivity).
     */
    public static void openProductLandingActivity(Context context, String id, String networkCallType, String sitePos,
                                                  String link, String link2) {
        ProductLandingApiImpl.getProductLandingData(id, networkCallType, sitePos, TextUtils.isEmpty(link) ? link2 : link,
                new ResultCallBack<ProductLandingItem>() {
                    @Override
                    public void onSuccess(ProductLandingItem product) {
                        WishListItem item = new WishListItem();
                        item.setPid(product.getId());
                        item.setProd(product.getProd());
                        item.setImage(product.getImage());
                        item.setCurPrice(product.getPrice());
                        item.setLink(product.getLink());
                        item.setPosition(String.valueOf(product.getSitePosition()));
                        startFrom(context, new Intent(context, WishlistLandingKtActivity.class).putExtra("wishlist_item", item));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Toast.makeText(context, R.string.load_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public static void openCouponActivity(Context context, String couponCategoryId, String catName) {
        startFrom(context, new Intent(context, CouponActivity.class)
                .putExtra("coupon_cat_id", couponCategoryId)
                .putExtra("cat_name", catName));
    }

    /** The widgets hand their holder's context, which need not be an Activity. */
    private static void startFrom(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // The browser and the share sheet

    public static void openInWebBroswer(Context context, String url) {
        startFrom(context, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
    }

    public static void openShareAppInPhone(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        startFrom(context, Intent.createChooser(send, null));
    }

    // The cashback wallet, at the page asked (0 balance, 1 history, 2 vouchers)

    public static void openWalletActivity(Activity activity, String amount) {
        activity.startActivity(new Intent(activity, CashbackWalletActivity.class)
                .putExtra(CashbackWalletActivity.EXTRA_AMOUNT, amount));
    }

    public static void openWalletActivityForGivenPageNumber(Activity activity, int page) {
        activity.startActivity(new Intent(activity, CashbackWalletActivity.class)
                .putExtra(CashbackWalletActivity.EXTRA_PAGE, page));
    }

    // The home screen's primary features

    /** The tabbed home at the page asked (HomePagerAdapter.PAGE_FEEDBACK or PAGE_WISHLIST). */
    public static void openHomeActivity(Context context, int page) {
        startFrom(context, new Intent(context, HomeActivity.class).putExtra(HomeActivity.EXTRA_PAGE, page));
    }

    public static void openFlightActivity(Context context) {
        startFrom(context, new Intent(context, FlightActivity.class));
    }

    public static void openTatkalBookingActivity(Context context) {
        startFrom(context, new Intent(context, TatkalBookingActivity.class));
    }

    public static void openRefferalActivity(Context context) {
        startFrom(context, new Intent(context, RefferalActivity.class));
    }
}
