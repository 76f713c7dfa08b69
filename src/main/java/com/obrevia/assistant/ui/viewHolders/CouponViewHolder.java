package com.obrevia.assistant.ui.viewHolders;

import android.content.Context;

import androidx.databinding.ViewDataBinding;

import com.obrevia.assistant.databinding.CouponItemBinding;
import com.obrevia.assistant.models.holders.Coupons;
import com.obrevia.assistant.presenters.BaseViewHolder;

import java.util.List;

/**
 * One coupon row (coupon_item) for GenericAdapterWithDataBinding: the binding shows the code,
 * description and success rate; "copy code" is handed to the adapter's click listener.
 */
public class CouponViewHolder extends BaseViewHolder {

    private final CouponItemBinding binding;

    public CouponViewHolder(ViewDataBinding binding, Context context) {
        super(binding.getRoot());
        this.binding = (CouponItemBinding) binding;
    }

    @Override
    public void initView() {
        binding.tvCoponCodeBtn.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClicked(view, position);
            }
        });
    }

    @Override
    public void currentItemPositionAndData(List<Object> items, int position) {
        binding.setData((Coupons.CouponItem) items.get(position));
        binding.executePendingBindings();
    }
}
