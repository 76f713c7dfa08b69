/*
 * Checks that the home page's widgets open their screens with the expected content. homeRow opens
 * the home activity and returns the laid-out widget at a given adapter position. A tap in that
 * widget records a started intent, which start or assertProductPage finds and uses to build the
 * next activity. listingRows opens a category listing directly from its URL and API type extras,
 * and layout measures lists tall enough that their view holders exist. The other tests bind a
 * single hot-deals widget or a coupon row on their own to check empty and missing values.
 */
package com.obrevia.assistant.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.R;
import com.obrevia.assistant.adapters.HomePagerAdapter;
import com.obrevia.assistant.adaptersKt.CategoryListingAdapterKt;
import com.obrevia.assistant.databinding.CouponItemBinding;
import com.obrevia.assistant.models.holders.Coupons;
import com.obrevia.assistant.models.ktDataHolder.OfferDataKt;
import com.obrevia.assistant.models.ktDataHolder.TopDealsProductKt;
import com.obrevia.assistant.ui.ktActivities.NewHomeKtActivity;
import com.obrevia.assistant.ui.ktActivities.WishlistLandingKtActivity;
import com.obrevia.assistant.viewHolderKt.DealsViewHolderKtType2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home screen's widgets lead to their screens, filled from the server stand-in. */
public class HomeWidgetScreensTest extends AppTestBase {

    /**
     * These are adapter positions in the home widget list and hold only for the widget order the
     * home page receives.
     */
    private static final int PRIMARY_FEATURES = 1;
    private static final int HOT_DEALS_WIDGET = 3; // banner, primary features, top deals, hot deals...
    private static final int FOOTER = 6;

    @Test
    public void viewAllListsTheDealCategoryAndARowOpensItsProduct() {
        View hotDeals = homeRow(HOT_DEALS_WIDGET);
        hotDeals.findViewById(R.id.viewAllBtn).performClick();
        CategoryListingActivity listing = start(hotDeals, CategoryListingActivity.class);
        RecyclerView rows = listing.findViewById(R.id.listingRecyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        // Laying out the list creates the view holders that findViewHolderForAdapterPosition
        // reads.
        layout(rows);

        // hot deals: the discounted products of the listing's categories, biggest discount first
        assertEquals(5, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Wave wireless earbuds", text(first, R.id.productNameTv));
        // The discount works out as (2999 - 1299) / 2999, about 56.7%, which is shown as 57%.
        assertEquals("57% off", text(first, R.id.discountLeftTv));
        assertEquals("₹1299", text(first, R.id.productPriceTv));
        assertEquals("₹2999", text(first, R.id.productDiscountPriceTv));

        first.findViewById(R.id.categoryLayout).performClick();
        // The product page prints the price as a decimal, hence "₹1299.0" where the listing showed
        // "₹1299".
        assertProductPage(listing, "Wave wireless earbuds", "₹1299.0");
    }

    @Test
    public void productSlotOpensTheProductPageWithItsChartAndCompareList() {
        View hotDeals = homeRow(HOT_DEALS_WIDGET);
        hotDeals.findViewById(R.id.topItemOverLayView).performClick();
        WishlistLandingKtActivity page = assertProductPage((Activity) hotDeals.getContext(), "Steel pressure cooker 5 L", "₹1799.0");
        RecyclerView compare = page.findViewById(R.id.productPricecompareRecyclerView);
        waitUntil(() -> compare.getAdapter().getItemCount() == 2); // the store and one other
        // The price chart is expected to carry 30 x values.
        assertEquals(30, ((LineChart) page.findViewById(R.id.priceeGraphChart)).getData().getXValCount());
    }

    @Test
    public void couponFooterEntryListsTheCategorysCoupons() {
        View footer = homeRow(FOOTER);
        footer.findViewById(R.id.footerIcon1).performClick();
        CouponActivity coupons = start(footer, CouponActivity.class);
        RecyclerView rows = coupons.findViewById(R.id.couponRecyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        layout(rows);

        // valid coupons only (one has expired), best success rate first
        assertEquals(3, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("FLAT150", text(first, R.id.couponCode));
        // 71 of 80 is 88.75%, which is shown as 88%.
        assertEquals("88%", text(first, R.id.couponLikes)); // 71 of 80 tries
        first.findViewById(R.id.tv_copon_code_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) coupons.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the code button must put exactly the coupon code on the clipboard.
        assertEquals("FLAT150", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void eachPrimaryFeatureTileOpensItsScreen() {
        ViewGroup tiles = homeRow(PRIMARY_FEATURES).findViewById(R.id.primaryFeatureContainer);
        // Five tiles: the first opens the wishlist, and the other four open the screens listed
        // below in the same order.
        assertEquals(5, tiles.getChildCount());
        tiles.getChildAt(0).performClick();
        ViewPager pages = start(tiles, HomeActivity.class).findViewById(R.id.home_tab_view_pager);
        // The home activity started by the first tile must open on its wishlist page.
        assertEquals(HomePagerAdapter.PAGE_WISHLIST, pages.getCurrentItem());
        List<Class<? extends Activity>> screens = Arrays.asList(FlightActivity.class, TatkalBookingActivity.class,
                CashbackWalletActivity.class, RefferalActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            // i + 1 skips the wishlist tile; start fails if the tapped tile did not start the
            // matching screen.
            tiles.getChildAt(i + 1).performClick();
            start(tiles, screens.get(i));
        }
    }

    @Test
    public void productFinderListingShowsTheSearchDocuments() {
        RecyclerView rows = listingRows("deals/finder", "productfinder");
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Vista 43 inch 4K TV", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.productNameTv));
    }

    @Test
    public void topDealsGivenAfterHotDealsAreCountedAsTheyAreShown() {
        ArrayList<TopDealsProductKt> topDeals =
                ((CategoryListingAdapterKt) listingRows("deals/top", "topdeals").getAdapter()).getTopDealsProductList();
        RecyclerView rows = listingRows("deals/hot", "hotdeals");
        ((CategoryListingAdapterKt) rows.getAdapter()).setUpTopDealsData(topDeals);
        layout(rows);
        assertEquals(6, rows.getAdapter().getItemCount()); // five hot deals, six top deals
        assertEquals("Nova 8 Pro (128 GB)", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.productNameTv));
    }

    @Test
    public void hotDealsWidgetReboundToTwoDealsClearsTheOtherSlots() {
        View widget = homeRow(HOT_DEALS_WIDGET);
        // The widget's parent is the home RecyclerView, so its view holder can be fetched and
        // rebound with new data.
        DealsViewHolderKtType2 holder = (DealsViewHolderKtType2) ((RecyclerView) widget.getParent()).getChildViewHolder(widget);
        OfferDataKt hot = holder.getOfferData();
        // Copies the widget's offer unchanged except that only the first two deals are kept.
        holder.setUpData(new OfferDataKt(hot.getViewType(), hot.getDealSectionName(), hot.getBackgroundColor(),
                hot.getDealCatURL(), hot.getApiType(), hot.getDealsItems().subList(0, 2)));
        assertEquals("Non-stick pan set", text(widget, R.id.productNameTv2));
        // Slot 3's name is empty and slot 4's discount is hidden, so data from the earlier
        // four-deal binding must not remain.
        assertEquals("", text(widget, R.id.productNameTv3));
        assertEquals(View.GONE, widget.findViewById(R.id.productDiscountTv4).getVisibility());
    }

    @Test
    public void couponWithoutASuccessRateShowsNoRate() {
        // A plain AppCompatActivity gives a context for inflating the coupon row by itself.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CouponItemBinding row = CouponItemBinding.inflate(LayoutInflater.from(host));
        Coupons.CouponItem coupon = new Coupons.CouponItem();
        coupon.setCoupon("NEWUSER");
        row.setData(coupon);
        // executePendingBindings applies the data at once; without it, the text views could still
        // hold their unbound values when read.
        row.executePendingBindings();
        assertEquals("NEWUSER", text(row.getRoot(), R.id.couponCode));
        // A coupon with no success rate set must show an empty rate.
        assertEquals("", text(row.getRoot(), R.id.couponLikes));
    }

    private static RecyclerView listingRows(String url, String apiType) {
        Intent intent = new Intent().putExtra(CategoryListingActivity.EXTRA_DEAL_CAT_URL, url)
                .putExtra(CategoryListingActivity.EXTRA_API_TYPE, apiType);
        CategoryListingActivity listing = Robolectric.buildActivity(CategoryListingActivity.class, intent).setup().get();
        RecyclerView rows = listing.findViewById(R.id.listingRecyclerView);
        // The listing loads asynchronously, so its rows are waited for before layout.
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        layout(rows);
        return rows;
    }

    private static View homeRow(int position) {
        NewHomeKtActivity home = Robolectric.buildActivity(NewHomeKtActivity.class).setup().get();
        RecyclerView widgets = home.findViewById(R.id.homePageWidgetRecyclerView);
        waitUntil(() -> widgets.getAdapter() != null && widgets.getAdapter().getItemCount() > 0);
        layout(widgets);
        // The widget at this position must be within the laid-out area, or no view holder is
        // found.
        return widgets.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the screen that the tap in this view's activity asked for. */
    private static <T extends Activity> T start(View tapped, Class<T> screen) {
        // The view's context is cast to Activity, which holds for views inflated in an activity.
        return start((Activity) tapped.getContext(), screen);
    }

    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        Intent started;
        do {
            // Each call removes one intent, so intents for other screens are discarded and later
            // calls will not see them.
            started = shadowOf(from).getNextStartedActivity();
        } while (started != null && !screen.getName().equals(started.getComponent().getClassName()));
        // Asserted because the loop ends with null when no intent matches the requested screen.
        assertTrue("no " + screen.getSimpleName() + " started", started != null);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The product, fetched by id, shows on the product landing screen. */
    private static WishlistLandingKtActivity assertProductPage(Activity from, String name, String price) {
        Intent[] landing = {null};
        waitUntil(() -> {
            // Every started intent is drained on each round, and the last one for the landing
            // screen is kept, because the product is fetched by id before the page starts.
            for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (WishlistLandingKtActivity.class.getName().equals(started.getComponent().getClassName())) landing[0] = started;
            }
            return landing[0] != null;
        });
        WishlistLandingKtActivity page = Robolectric.buildActivity(WishlistLandingKtActivity.class, landing[0]).setup().get();
        assertEquals(name, text(page.getWindow().getDecorView(), R.id.productNameTv));
        assertEquals(price, text(page.getWindow().getDecorView(), R.id.productCurrentPriceTv));
        return page;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 20000);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
