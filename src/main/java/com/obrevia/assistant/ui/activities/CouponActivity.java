/*
 * Lists the coupons of one category or one store. onCreate sets the toolbar title from the intent,
 * wires a vertical list to GenericAdapterWithDataBinding, then makes one getCoupons request with
 * the category id and store extras. The result is appended to the coupons list, which the adapter
 * also holds, and the adapter is refreshed. A message is shown when nothing came back or the call
 * failed. Row clicks come back through onItemClicked, which reads the tapped coupon from that same
 * list by position.
 */
package com.obrevia.assistant.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.R;
import com.obrevia.assistant.adaptersKt.GenericAdapterWithDataBinding;
import com.obrevia.assistant.models.CouponApiImpl;
import com.obrevia.assistant.models.holders.Coupons;
import com.obrevia.assistant.ui.viewHolders.CouponViewHolder;
import com.obrevia.listener.RecyclerViewClickListner;
import com.obrevia.listener.ResultCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * A coupon category's coupons (the home footer's coupon shortcuts) or a store's (the assistant's
 * coupon button), one coupon_item row each through GenericAdapterWithDataBinding; a row's "copy
 * code" puts its code on the clipboard. Started by IntentParams.openCouponActivity and
 * enableCouponAssistant.
 */
public class CouponActivity extends AppCompatActivity implements RecyclerViewClickListner {

    /**
     * EXTRA_CAT_NAME becomes the toolbar title. The other two extras are passed unchanged to
     * getCoupons, so either may be null.
     */
    public static final String EXTRA_COUPON_CATEGORY_ID = "coupon_cat_id";
    public static final String EXTRA_CAT_NAME = "cat_name";
    public static final String EXTRA_STORE = "store";

    /**
     * This list is shared with the adapter and also used for click lookups. Its items are typed
     * Object for the generic adapter and cast back to Coupons.CouponItem when a row is clicked.
     */
    private final List<Object> coupons = new ArrayList<>();
    private GenericAdapterWithDataBinding adapter;
    private ProgressBar progressBar;
    private TextView messageTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        Toolbar toolbar = findViewById(R.id.couponToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra(EXTRA_CAT_NAME));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = findViewById(R.id.couponProgressBar);
        messageTv = findViewById(R.id.couponMessageTv);
        RecyclerView recyclerView = findViewById(R.id.couponRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The view holder is given by class name rather than by type. This activity serves as the
        // row click listener.
        adapter = new GenericAdapterWithDataBinding(coupons, this, R.layout.coupon_item,
                CouponViewHolder.class.getName(), this);
        recyclerView.setAdapter(adapter);

        String categoryId = getIntent().getStringExtra(EXTRA_COUPON_CATEGORY_ID);
        CouponApiImpl.getCoupons(categoryId, getIntent().getStringExtra(EXTRA_STORE), new ResultCallBack<Coupons>() {
            @Override
            public void onSuccess(Coupons result) {
                progressBar.setVisibility(View.GONE);
                // A null coupon list from the server is treated the same as an empty one.
                if (result.getCoupons() != null) {
                    coupons.addAll(result.getCoupons());
                }
                adapter.refreshRecyclerView(coupons);
                // An empty result, for example zero coupons for a store, leaves the list blank and
                // shows coupons_empty.
                if (coupons.isEmpty()) {
                    showMessage(R.string.coupons_empty);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                showMessage(R.string.load_error);
            }
        });
    }

    private void showMessage(int messageId) {
        messageTv.setText(messageId);
        messageTv.setVisibility(View.VISIBLE);
    }

    /** The "copy code" of the coupon at position. */
    @Override
    public void onItemClicked(View view, int position) {
        // The position indexes the shared list, so it stays valid only while that list matches
        // what the adapter shows. The code is used both as the clip's label and as its text.
        String code = ((Coupons.CouponItem) coupons.get(position)).getCoupon();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(code, code));
        Toast.makeText(this, getString(R.string.coupon_copied, code), Toast.LENGTH_SHORT).show();
    }

    /**
     * Up closes the screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
