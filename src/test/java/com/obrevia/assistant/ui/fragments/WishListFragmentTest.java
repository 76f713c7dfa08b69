/*
 * Tests the wishlist fragment against live price alerts. Each test starts a new signed-out user,
 * seeds alerts on the server through PriceAlert, then attaches the fragment and waits for the
 * expected row count. The static helpers addAlert and serverAlerts are shared with other tests;
 * they make the asynchronous alert calls blocking by polling their callbacks. Rows are made by
 * measuring and laying out the RecyclerView by hand. The tests then cover sorting, long-press
 * delete and share, the empty state's login and store import, the import button hiding on scroll,
 * and a fragment made visible before its view exists.
 */
package com.obrevia.assistant.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.R;
import com.obrevia.assistant.models.PriceAlert;
import com.obrevia.assistant.models.holders.WishListItem;
import com.obrevia.assistant.ui.activities.LoginActivity;
import com.obrevia.assistant.ui.activities.WishListWebViewActivity;
import com.obrevia.assistant.utils.UserProfile;
import com.obrevia.listener.ResultCallBack;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WishListFragmentTest extends AppTestBase {

    public static final String PHONE = "https://www.amazon.in/dp/B077PWBC6V";
    public static final String SHOES = "https://www.myntra.com/sports-shoes/puma/puma-men-black-running-shoes/1764021/buy";

    private AppCompatActivity activity;
    private WishListFragment fragment;
    private RecyclerView list;

    @Before
    public void newUser() {
        UserProfile user = UserProfile.getInstance(RuntimeEnvironment.getApplication());
        user.setAppId("wl-" + System.nanoTime());
        user.setEmail(null);
        // Sets up Picasso's content provider under Robolectric before any fragment is shown.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /**
     * Blocks until the add call answers; only the link and position are set on the item. On error
     * the slot gets a marker value so the wait still ends, and the failure is otherwise ignored.
     */
    public static void addAlert(String link, String position) {
        WishListItem item = new WishListItem();
        item.setLink(link);
        item.setPosition(position);
        final String[] id = new String[1];
        new PriceAlert().addPriceAlert(RuntimeEnvironment.getApplication(), item, new ResultCallBack<String>() {
            @Override
            public void onSuccess(String alertId) {
                id[0] = alertId;
            }

            @Override
            public void onError(Throwable throwable) {
                id[0] = "error";
            }
        });
        waitUntil(() -> id[0] != null);
    }

    public static List<WishListItem> serverAlerts() {
        // A list rather than a single slot, so an error can be recorded as a null entry and still
        // end the wait. Callers then receive null.
        final List<List<WishListItem>> got = new ArrayList<>();
        new PriceAlert().getPriceAlerts(RuntimeEnvironment.getApplication(), new PriceAlert.PriceAlertCallBack() {
            @Override
            public void onGetWishListSuccess(List<WishListItem> items) {
                got.add(items);
            }

            @Override
            public void onGetWishListError(Throwable throwable) {
                got.add(null);
            }
        });
        waitUntil(() -> !got.isEmpty());
        return got.get(0);
    }

    private void show(int rows) {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = WishListFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.wishlist);
        // Waits for the adapter to hold exactly rows items. For zero rows the blank view must also
        // be visible, since an empty adapter alone cannot tell a finished load from one not yet
        // answered.
        waitUntil(() -> list.getAdapter().getItemCount() == rows && (rows > 0 || blank().getVisibility() == View.VISIBLE));
    }

    private View blank() {
        return fragment.getView().findViewById(R.id.wishlist_blank);
    }

    private View row(int position) {
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 1000 by 2000 pixels before each lookup. findViewHolderForAdapterPosition returns
        // null for a position that is not laid out.
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_product_name)).getText().toString();
    }

    @Test
    public void loadsAlertsInDateOrderAndSortsByName() {
        // The phone alert is added first and must head the list as loaded. Calling the sort
        // listener directly with position 0 and then 4 must bring the shoes row to the top.
        addAlert(PHONE, "63");
        addAlert(SHOES, "111");
        show(2);
        assertTrue(name(0).startsWith("Xiaomi"));
        Spinner sort = fragment.getView().findViewById(R.id.spinner_sort_by);
        sort.getOnItemSelectedListener().onItemSelected(sort, null, 0, 0);
        sort.getOnItemSelectedListener().onItemSelected(sort, null, 4, 4);
        assertTrue(name(0).startsWith("Puma"));
    }

    @Test
    public void deletesTheLongPressedRow() {
        addAlert(PHONE, "63");
        addAlert(SHOES, "111");
        show(2);
        // A long press reveals the row's action views. Deleting the second row must remove it both
        // from the adapter and on the server, leaving only the phone alert.
        row(1).performLongClick();
        row(1).findViewById(R.id.tv_delete).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, serverAlerts().size());
        assertTrue(serverAlerts().get(0).getLink().equals(PHONE));
    }

    @Test
    public void sharesARow() {
        addAlert(SHOES, "111");
        show(1);
        // Sharing a row goes through a chooser whose wrapped intent text includes the product's
        // name line.
        row(0).performLongClick();
        row(0).findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Name: Puma Men Black Running Shoes"));
    }

    @Test
    public void emptyListOffersLoginAndStoreImport() {
        show(0);
        // In the empty state the login button starts LoginActivity for a result.
        blank().findViewById(R.id.login_button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        blank().findViewById(R.id.btn_import_wishlist).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second entry of the import dialog, which must start the store import screen
        // with the company name extra.
        dialog.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult importer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WishListWebViewActivity.class.getName(), importer.intent.getComponent().getClassName());
        assertEquals("Amazon", importer.intent.getStringExtra(WishListWebViewActivity.COMPANY_NAME));

        // The alert is added before the import result is delivered, so the reload after the result
        // finds one row. The toast must report the product_list_size of 1.
        addAlert(PHONE, "63");
        shadowOf(activity).receiveResult(importer.intent, 100, new Intent().putExtra("product_list_size", 1));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1 items"));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void importButtonHidesWhileScrollingDown() throws Exception {
        addAlert(PHONE, "63");
        show(1);
        // The list is fetched twice (on creating the view and on resuming); the later reply shows
        // the button again, so both are in before the scroll.
        OkHttpClient client = (OkHttpClient) ((AppController) RuntimeEnvironment.getApplication()).getRetrofitClient().callFactory();
        waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        View importButton = fragment.getView().findViewById(R.id.btnImportWishlist);
        assertEquals(View.VISIBLE, importButton.getVisibility());
        // The listener is read from RecyclerView's private mScrollListener field, which only the
        // deprecated setOnScrollListener sets. Two downward scrolls of 50 pixels must hide the
        // button.
        java.lang.reflect.Field field = RecyclerView.class.getDeclaredField("mScrollListener");
        field.setAccessible(true);
        ((RecyclerView.OnScrollListener) field.get(list)).onScrolled(list, 0, 50);
        ((RecyclerView.OnScrollListener) field.get(list)).onScrolled(list, 0, 50);
        // idleFor advances the main looper's clock by two seconds, running any delayed callbacks
        // the scrolls queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, importButton.getVisibility());
    }

    @Test
    public void shownBeforeItsViewExistsLoadsOnceTheViewIsMade() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = WishListFragment.newInstance();
        // Capping the lifecycle at CREATED keeps the view from being made while the visibility
        // hint is set. Raising the cap to RESUMED then creates the view, and the empty-state view
        // must appear.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                .setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow();
        fragment.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow();
        list = fragment.getView().findViewById(R.id.wishlist);
        waitUntil(() -> blank().getVisibility() == View.VISIBLE);
    }
}
