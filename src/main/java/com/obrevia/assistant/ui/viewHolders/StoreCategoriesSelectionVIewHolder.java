/*
 * Binds one category cell for a data-bound adapter and reports taps. initView wires the cell's
 * click to the inherited clickListener and position. currentItemPositionAndData sets the category
 * on the binding and then loads its logo.
 */
package com.obrevia.assistant.ui.viewHolders;

import android.content.Context;
import android.text.TextUtils;

import androidx.databinding.ViewDataBinding;

import com.obrevia.assistant.R;
import com.obrevia.assistant.databinding.ItemCategoryStoreBinding;
import com.obrevia.assistant.models.ktDataHolder.CategoryItem;
import com.obrevia.assistant.presenters.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One voucher category (item_category_store) for GenericAdapterWithDataBinding: name through the
 * binding, image through Picasso; a tap on the cell (catStoreBaseLayout) goes to the click
 * listener.
 */
public class StoreCategoriesSelectionVIewHolder extends BaseViewHolder {

    private final ItemCategoryStoreBinding binding;

    public StoreCategoriesSelectionVIewHolder(ViewDataBinding binding, Context context) {
        super(binding.getRoot());
        // The cast fails unless the binding came from item_category_store.
        this.binding = (ItemCategoryStoreBinding) binding;
    }

    @Override
    public void initView() {
        // clickListener and position are read when the tap happens, so they only need to be set by
        // then. With no listener, the tap is ignored.
        binding.catStoreBaseLayout.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClicked(view, position);
            }
        });
    }

    @Override
    public void currentItemPositionAndData(List<Object> items, int position) {
        CategoryItem category = (CategoryItem) items.get(position);
        binding.setData(category);
        // Applies the binding at once rather than on the next frame, so the cell is filled before
        // it is drawn.
        binding.executePendingBindings();
        // The placeholder is set explicitly so that a recycled cell does not keep the previous
        // category's logo.
        if (TextUtils.isEmpty(category.getCatImgUrl())) {
            binding.imgCatLogo.setImageResource(R.drawable.banner_placeholder);
        } else {
            // The placeholder shows until the image has loaded.
            Picasso.get().load(category.getCatImgUrl()).placeholder(R.drawable.banner_placeholder)
                    .into(binding.imgCatLogo);
        }
    }
}
