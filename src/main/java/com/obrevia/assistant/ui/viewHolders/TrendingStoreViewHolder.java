package com.obrevia.assistant.ui.viewHolders;

import android.content.Context;
import android.text.TextUtils;

import androidx.databinding.ViewDataBinding;

import com.obrevia.assistant.R;
import com.obrevia.assistant.databinding.ItemTopTrendingStoreBinding;
import com.obrevia.assistant.models.ktDataHolder.StoreItem;
import com.obrevia.assistant.presenters.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One voucher store (item_top_trending_store) for GenericAdapterWithDataBinding: name through the
 * binding, logo through Picasso; a tap on the card (itemLayout) goes to the click listener.
 */
public class TrendingStoreViewHolder extends BaseViewHolder {

    private final ItemTopTrendingStoreBinding binding;

    public TrendingStoreViewHolder(ViewDataBinding binding, Context context) {
        super(binding.getRoot());
        this.binding = (ItemTopTrendingStoreBinding) binding;
    }

    @Override
    public void initView() {
        binding.itemLayout.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClicked(view, position);
            }
        });
    }

    @Override
    public void currentItemPositionAndData(List<Object> items, int position) {
        StoreItem store = (StoreItem) items.get(position);
        binding.setData(store);
        binding.executePendingBindings();
        if (TextUtils.isEmpty(store.getStoreImgUrl())) {
            binding.imgTopStoreLogo.setImageResource(R.drawable.banner_placeholder);
        } else {
            Picasso.get().load(store.getStoreImgUrl()).placeholder(R.drawable.banner_placeholder)
                    .into(binding.imgTopStoreLogo);
        }
    }
}
