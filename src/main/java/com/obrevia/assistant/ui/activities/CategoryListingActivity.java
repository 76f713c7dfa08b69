/*
 * Shows one deal category's products in a two-column grid. onCreate wires the toolbar, grid and
 * adapter, then makes a single listing request with the URL and api type taken from the intent. On
 * success, the first non-null list in the Listing (checked in a fixed order) goes to the adapter.
 * On failure, or when the adapter ends up with no items, a message is shown. The progress bar is
 * hidden in both outcomes.
 */
package com.obrevia.assistant.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.R;
import com.obrevia.assistant.adaptersKt.CategoryListingAdapterKt;
import com.obrevia.assistant.models.CategoryListingApiImpl;
import com.obrevia.listener.ResultCallBack;

/**
 * A home widget's "view all": the products of its deal category, fetched from the widget's
 * listing URL and shown through CategoryListingAdapterKt in the source its api type names.
 * Started by IntentParams.openCategoryListingActivity.
 */
public class CategoryListingActivity extends AppCompatActivity {

    /**
     * Both extras are read once, in onCreate. A missing extra is passed on as null.
     */
    public static final String EXTRA_DEAL_CAT_URL = "deal_cat_url";
    public static final String EXTRA_API_TYPE = "api_type";

    private CategoryListingAdapterKt adapter;
    private ProgressBar progressBar;
    private TextView messageTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_listing);
        Toolbar toolbar = findViewById(R.id.listingToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.listing_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(R.id.listingProgressBar);
        messageTv = findViewById(R.id.listingMessageTv);
        RecyclerView recyclerView = findViewById(R.id.listingRecyclerView);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new CategoryListingAdapterKt(this);
        recyclerView.setAdapter(adapter);

        CategoryListingApiImpl.getCategoryListing(getIntent().getStringExtra(EXTRA_DEAL_CAT_URL),
                getIntent().getStringExtra(EXTRA_API_TYPE), new ResultCallBack<CategoryListingApiImpl.Listing>() {
                    @Override
                    public void onSuccess(CategoryListingApiImpl.Listing listing) {
                        progressBar.setVisibility(View.GONE);
                        // Only one list is ever shown, chosen in this order: product finder,
                        // trending, hot deals, top deals. A listing carrying both trending
                        // products and hot deals shows only the trending ones.
                        if (listing.productFinderDocs != null) {
                            adapter.setUpProductFinderData(listing.productFinderDocs);
                        } else if (listing.trendingProducts != null) {
                            adapter.setUpTrendingProductData(listing.trendingProducts);
                        } else if (listing.hotDeals != null) {
                            adapter.setUpHotDealsData(listing.hotDeals);
                        } else if (listing.topDeals != null) {
                            adapter.setUpTopDealsData(listing.topDeals);
                        }
                        // The check uses the adapter's count after setup, not which branch ran. So
                        // it covers both the case where every list was null and the case where the
                        // chosen list had no rows.
                        if (adapter.getItemCount() == 0) {
                            showMessage(R.string.listing_empty);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        progressBar.setVisibility(View.GONE);
                        showMessage(R.string.load_error);
                    }
                });
    }

    /**
     * The message is shown on top of the grid and is never hidden again on this screen.
     */
    private void showMessage(int messageId) {
        messageTv.setText(messageId);
        messageTv.setVisibility(View.VISIBLE);
    }

    /**
     * Up closes this screen instead of navigating to a parent activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
