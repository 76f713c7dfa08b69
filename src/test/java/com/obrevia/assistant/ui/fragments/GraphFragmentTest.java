/*
 * Drives the graph fragment inside a bare Robolectric activity. Each test sets a fresh signed-out
 * app id and attaches the fragment with a fixed product link and site argument. Most tests then
 * fetch metadata through MetaData and hand it to the fragment. The tests check the chart, the
 * price labels, the prediction rows, the buy and find buttons, image sharing and the price-alert
 * toggle. The test object subscribes to EventBus only around the buy-now click, to capture the
 * BuyNowEvent it posts.
 */
package com.obrevia.assistant.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.R;
import com.obrevia.assistant.events.BuyNowEvent;
import com.obrevia.assistant.models.MetaData;
import com.obrevia.assistant.models.holders.MetaDataItem;
import com.obrevia.assistant.utils.UserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GraphFragmentTest extends AppTestBase {

    static final String LINK = "https://www.amazon.in/dp/B077PWBC6V";
    private AppCompatActivity activity;
    private GraphFragment graph;
    /**
     * Collects every BuyNowEvent delivered while this test object is registered on the default
     * EventBus. Only the buy-now test registers, so the list stays empty in the others.
     */
    private final List<BuyNowEvent> buyNow = new ArrayList<>();

    @Subscribe
    public void onBuyNow(BuyNowEvent event) {
        buyNow.add(event);
    }

    @Before
    public void open() {
        // An app id built from System.nanoTime() makes each test a different user, and clearing
        // the email keeps that user signed out.
        UserProfile.getInstance(RuntimeEnvironment.getApplication()).setAppId("gf-" + System.nanoTime());
        UserProfile.getInstance(RuntimeEnvironment.getApplication()).setEmail(null);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("url", LINK);
        args.putString("site", "63");
        graph = GraphFragment.newInstance(args);
        // commitNow attaches the fragment synchronously, so its view exists as soon as open()
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, graph).commitNow();
    }

    private void loadMetaData() {
        // A single-slot array lets the anonymous callback hand the item out. The error callback
        // leaves it null, so only a successful fetch ends the wait below.
        final MetaDataItem[] got = new MetaDataItem[1];
        new MetaData(activity).getMetaData(LINK, new MetaData.MetaDataCallback() {
            @Override
            public void onGetMetaData(MetaDataItem item) {
                got[0] = item;
            }

            @Override
            public void onGetMetaDataError() {
            }
        });
        waitUntil(() -> got[0] != null);
        // Hands the fetched item straight to the fragment's handler, which fills the chart, labels
        // and predictions that the tests check.
        graph.onMetaDataEvent(got[0]);
    }

    private String text(int id) {
        return ((TextView) graph.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void drawsTheHistoryWithLowestAverageAndPredictions() {
        loadMetaData();
        // Expected values come from the server's data for LINK: 30 x values, the lowest and
        // average labels, and three prediction rows. The average label has a space after the rupee
        // sign and the lowest does not.
        assertEquals(30, ((LineChart) graph.getView().findViewById(R.id.chart)).getData().getXValCount());
        assertEquals("\u20B98593", text(R.id.tv_lowest_price));
        assertEquals("\u20B9 9380", text(R.id.tv_average_price));
        assertEquals(3, ((RecyclerView) graph.getView().findViewById(R.id.rv_prediction_view)).getAdapter().getItemCount());
    }

    @Test
    public void anErrorShowsTheNoGraphCard() {
        // The error handler is called directly with an error code and no metadata loaded first.
        graph.onError(500);
        assertEquals(View.VISIBLE, graph.getView().findViewById(R.id.error_card).getVisibility());
        assertEquals("No graph available", text(R.id.error_message));
    }

    @Test
    public void buyNowPostsTheEventAndFindNowOpensTheBrowser() {
        loadMetaData();
        // The @Subscribe default thread mode delivers on the posting thread, so the event posted
        // by performClick is already in buyNow when the test unregisters.
        EventBus.getDefault().register(this);
        graph.getView().findViewById(R.id.btn_buy_now).performClick();
        EventBus.getDefault().unregister(this);
        assertTrue(buyNow.get(0).isBuyNow());
        graph.getView().findViewById(R.id.btn_find_now).performClick();
        // The find-now click must start an ACTION_VIEW intent, read from the shadow activity's
        // queue of started intents.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void sharesTheGraphImageThroughTheFileProvider() {
        loadMetaData();
        graph.getView().findViewById(R.id.ll_share_graph).performClick();
        // The started intent is a chooser that wraps the real send intent in EXTRA_INTENT. Its
        // stream Uri must use the app's FileProvider authority, and the PNG written under
        // cache/images must be non-empty.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.obrevia.assistant.fileprovider", image.getAuthority());
        assertTrue(new File(new File(activity.getCacheDir(), "images"), "image.png").length() > 0);
    }

    @Test
    public void setsAndRemovesThePriceAlert() {
        loadMetaData();
        // The wishlist button toggles. The first click sets an alert, which is read back with
        // WishListFragmentTest.serverAlerts(), and the second click removes it. The label is
        // polled because both calls finish asynchronously.
        graph.getView().findViewById(R.id.btn_add_to_wishlist).performClick();
        waitUntil(() -> text(R.id.wishlist_btn_text).equals("Remove alert"));
        assertEquals(LINK, WishListFragmentTest.serverAlerts().get(0).getLink());
        graph.getView().findViewById(R.id.btn_add_to_wishlist).performClick();
        waitUntil(() -> text(R.id.wishlist_btn_text).equals("Set price alert"));
        assertTrue(WishListFragmentTest.serverAlerts().isEmpty());
    }
}
