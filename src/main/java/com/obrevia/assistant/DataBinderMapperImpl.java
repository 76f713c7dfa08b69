/*
 * Maps the app's five binding layouts to their binding classes and back. LAYOUT_TAGS holds each
 * layout id with the root tag its inflated view must carry, and TAG_LAYOUTS is its inverse; both
 * are filled once in the static block. getDataBinder checks a view's tag against the first map
 * before building a binding, and getLayoutId answers through the second.
 */
package com.obrevia.assistant;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obrevia.assistant.databinding.CouponItemBindingImpl;
import com.obrevia.assistant.databinding.ItemCategoryStoreBindingImpl;
import com.obrevia.assistant.databinding.ItemTopTrendingStoreBindingImpl;
import com.obrevia.assistant.databinding.ItemWalletHistoryBindingImpl;
import com.obrevia.assistant.databinding.ItemWalletVouchersBindingImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's data-binding mapper (what the data-binding compiler would generate, written by hand):
 * maps each binding layout, recognised by its root tag "layout/<name>_0", to its *BindingImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Layout id to the expected root tag; a layout absent here is not one of this mapper's binding
     * layouts.
     */
    private static final SparseArray<String> LAYOUT_TAGS = new SparseArray<>();
    private static final Map<String, Integer> TAG_LAYOUTS = new HashMap<>();

    static {
        LAYOUT_TAGS.put(R.layout.coupon_item, "layout/coupon_item_0");
        LAYOUT_TAGS.put(R.layout.item_category_store, "layout/item_category_store_0");
        LAYOUT_TAGS.put(R.layout.item_top_trending_store, "layout/item_top_trending_store_0");
        LAYOUT_TAGS.put(R.layout.item_wallet_history, "layout/item_wallet_history_0");
        LAYOUT_TAGS.put(R.layout.item_wallet_vouchers, "layout/item_wallet_vouchers_0");
        // Built from LAYOUT_TAGS, so the two maps hold the same pairs and a new layout needs only
        // one put above.
        for (int i = 0; i < LAYOUT_TAGS.size(); i++) {
            TAG_LAYOUTS.put(LAYOUT_TAGS.valueAt(i), LAYOUT_TAGS.keyAt(i));
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String expectedTag = LAYOUT_TAGS.get(layoutId);
        // A null answer tells the caller this mapper does not know the layout, rather than
        // failing.
        if (expectedTag == null) {
            return null;
        }
        Object tag = view.getTag();
        // A view whose tag differs, a null tag included, was not inflated from the expected
        // layout, so binding it would look up views that may not exist.
        if (!expectedTag.equals(tag)) {
            throw new IllegalArgumentException("The tag for layout " + expectedTag + " is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.coupon_item) {
            return new CouponItemBindingImpl(component, view);
        } else if (layoutId == R.layout.item_category_store) {
            return new ItemCategoryStoreBindingImpl(component, view);
        } else if (layoutId == R.layout.item_top_trending_store) {
            return new ItemTopTrendingStoreBindingImpl(component, view);
        } else if (layoutId == R.layout.item_wallet_history) {
            return new ItemWalletHistoryBindingImpl(component, view);
        } else {
            return new ItemWalletVouchersBindingImpl(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of the app's binding layouts has a <merge> root, so a binding never spans views.
        return views == null || views.length != 1 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // An unknown or null tag gives 0, which no layout resource id takes.
        Integer layoutId = tag == null ? null : TAG_LAYOUTS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only the two ids in BR have names; any other id gives null.
        return localId == BR._all ? "_all" : localId == BR.data ? "data" : null;
    }
}
