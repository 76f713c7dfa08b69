package com.obrevia.assistant.ui.viewHolders;

import android.content.Context;

import androidx.databinding.ViewDataBinding;

import com.obrevia.assistant.databinding.ItemWalletHistoryBinding;
import com.obrevia.assistant.models.WalletHistory;
import com.obrevia.assistant.presenters.BaseViewHolder;

import java.util.List;

/** One wallet history entry (item_wallet_history) for GenericAdapterWithDataBinding. */
public class WalletHistoryViewHolder extends BaseViewHolder {

    private final ItemWalletHistoryBinding binding;

    public WalletHistoryViewHolder(ViewDataBinding binding, Context context) {
        super(binding.getRoot());
        this.binding = (ItemWalletHistoryBinding) binding;
    }

    @Override
    public void initView() {
        // history rows are read-only: no taps to hand on
    }

    @Override
    public void currentItemPositionAndData(List<Object> items, int position) {
        binding.setData((WalletHistory.DataItem) items.get(position));
        binding.executePendingBindings();
    }
}
