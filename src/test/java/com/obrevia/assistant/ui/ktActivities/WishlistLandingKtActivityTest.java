/*
 * Robolectric tests that start the wishlist landing activity for one wish-list item and check what
 * it shows and what its buttons do. The setup sends the item in the intent and waits until the
 * price-comparison list has loaded. The tests then check the product name and price-history chart,
 * the store link that buy-now opens, the price-alert toggle as the server sees it, and the share
 * intent.
 */
package com.obrevia.assistant.ui.ktActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.R;
import com.obrevia.assistant.models.holders.WishListItem;
import com.obrevia.assistant.ui.fragments.WishListFragmentTest;
import com.obrevia.assistant.utils.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The class does not define waitUntil, so it comes from AppTestBase or one of its ancestors; it
 * polls a condition that asynchronous loading makes true.
 */
public class WishlistLandingKtActivityTest extends AppTestBase {

    /**
     * Used as the item's link and expected back in the alert and share tests; buy-now is expected
     * to keep its pid query value.
     */
    static final String LINK = "https://www.flipkart.com/redmi-note-5-black-32-gb/p/itmf2fc3xgmxnhpx?pid=MOBF28FTQPHUPX83";
    private WishlistLandingKtActivity activity;

    @Before
    public void open() {
        // Registers Picasso's content provider, which gives Picasso its application context,
        // before the activity is built.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // UserProfile is reached through getInstance, so values from an earlier test would remain;
        // the app id gets a new value from System.nanoTime() on each setup and the email is reset
        // to null.
        UserProfile.getInstance(RuntimeEnvironment.getApplication()).setAppId("wlp-" + System.nanoTime());
        UserProfile.getInstance(RuntimeEnvironment.getApplication()).setEmail(null);
        WishListItem item = new WishListItem();
        item.setLink(LINK);
        item.setPosition("2");
        item.setProd("Redmi Note 5 (Black, 32 GB)");
        item.setCurPrice(8237);
        // The item goes in under the "wishlist_item" extra, so WishListItem must be Parcelable or
        // Serializable for putExtra to take it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishlistLandingKtActivity.class).putExtra("wishlist_item", item);
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist before the lookups below.
        activity = Robolectric.buildActivity(WishlistLandingKtActivity.class, intent).setup().get();
        RecyclerView compare = activity.findViewById(R.id.productPricecompareRecyclerView);
        // The tests below assume the page's data has arrived, and three comparison rows mark that
        // point.
        waitUntil(() -> compare.getAdapter().getItemCount() == 3);
    }

    @Test
    public void showsThePriceHistoryOldestFirstAndTheOtherStores() {
        assertEquals("Redmi Note 5 (Black, 32 GB)", ((TextView) activity.findViewById(R.id.productNameTv)).getText().toString());
        LineData data = ((LineChart) activity.findViewById(R.id.priceeGraphChart)).getData();
        // The expected 30 points, the "16 Nov" first label and 9999 come from the data the
        // activity loads, not from the item built in setup; index 0 must be the oldest point.
        assertEquals(30, data.getXValCount());
        assertEquals("16 Nov", data.getXVals().get(0));
        Entry oldest = data.getDataSetByIndex(0).getEntryForXIndex(0);
        assertEquals(9999f, oldest.getVal(), 0f);
    }

    @Test
    public void buyNowOpensTheStoreWithTracking() {
        activity.findViewById(R.id.buyNowBtn).performClick();
        // The click is expected to start a VIEW intent, which Robolectric records instead of
        // launching.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri uri = view.getData();
        assertEquals("www.flipkart.com", uri.getHost());
        assertEquals("MOBF28FTQPHUPX83", uri.getQueryParameter("pid"));
        // The opened link keeps the store's pid and gains utm_medium=wishlist.
        assertEquals("wishlist", uri.getQueryParameter("utm_medium"));
    }

    @Test
    public void setsAndRemovesThePriceAlert() {
        TextView button = activity.findViewById(R.id.wishlist_btn_txt);
        activity.findViewById(R.id.wishListBtnLayout).performClick();
        // The label changes only after the alert call completes, so the check must wait for it
        // before it reads the server's alerts.
        waitUntil(() -> button.getText().toString().equals("Remove alert"));
        assertEquals(LINK, WishListFragmentTest.serverAlerts().get(0).getLink());
        activity.findViewById(R.id.wishListBtnLayout).performClick();
        waitUntil(() -> button.getText().toString().equals("Set price alert"));
        assertTrue(WishListFragmentTest.serverAlerts().isEmpty());
    }

    @Test
    public void sharesTheProductLink() {
        activity.findViewById(R.id.shareBtnLayout).performClick();
        // The share click is expected to start a chooser, which carries the real ACTION_SEND
        // intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(LINK, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
