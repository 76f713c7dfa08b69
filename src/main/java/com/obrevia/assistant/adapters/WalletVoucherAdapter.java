/*
 * Shows vouchers through the binding of item_wallet_vouchers, one binding per holder. The list
 * given to the constructor is the one shown and refilled by refreshData, so the caller's list
 * changes too. Each holder toggles its own code and PIN views.
 */
package com.obrevia.assistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.databinding.ItemWalletVouchersBinding;
import com.obrevia.assistant.models.WalletVoucher.DataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's vouchers (item_wallet_vouchers through its binding). Code and PIN stay hidden until
 * "view code and PIN" is tapped on that row.
 */
public class WalletVoucherAdapter extends RecyclerView.Adapter<WalletVoucherAdapter.VoucherHolder> {

    private final ArrayList<DataItem> items;
    private final Context context;

    public WalletVoucherAdapter(ArrayList<DataItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void refreshData(List<DataItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public VoucherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoucherHolder(ItemWalletVouchersBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(VoucherHolder holder, int position) {
        holder.binding.setData(items.get(position));
        // Applies the new voucher at once, so a recycled row never shows its previous voucher.
        holder.binding.executePendingBindings();
        // Every bind hides the code and PIN, so a code revealed on one voucher does not stay
        // visible when the row is reused for another.
        holder.showCodeAndPin(false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class VoucherHolder extends RecyclerView.ViewHolder {

        final ItemWalletVouchersBinding binding;

        VoucherHolder(ItemWalletVouchersBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.viewCodeAndPinBtn.setOnClickListener(v ->
                    showCodeAndPin(binding.tvVoucherCode.getVisibility() != View.VISIBLE));
        }

        void showCodeAndPin(boolean show) {
            int visibility = show ? View.VISIBLE : View.GONE;
            binding.tvCodeTextVoucher.setVisibility(visibility);
            binding.tvVoucherCode.setVisibility(visibility);
            binding.tvVoucherPinText.setVisibility(visibility);
            binding.tvVoucherPin.setVisibility(visibility);
        }
    }
}
