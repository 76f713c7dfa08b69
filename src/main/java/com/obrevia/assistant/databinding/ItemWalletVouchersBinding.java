/*
 * Describes the wallet voucher list item layout as an abstract binding that holds final references
 * to its views and one bindable voucher item, with static factories that either inflate the layout
 * or wrap an already inflated view. The overloads without a component pass the default binding
 * component to the overloads that take one. Those delegate to ViewDataBinding with
 * R.layout.item_wallet_vouchers. A concrete subclass supplies setData and the work of pushing the
 * item into the views.
 */
package com.obrevia.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.WalletVoucher;

public abstract class ItemWalletVouchersBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout itemVoucher;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvCashback;

  @NonNull
  public final TextView tvCashbackText;

  @NonNull
  public final TextView tvCodeTextVoucher;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvRupeeSymbolVoucher;

  @NonNull
  public final TextView tvStoreName;

  @NonNull
  public final TextView tvTextCreatedOn;

  @NonNull
  public final TextView tvVoucherCode;

  @NonNull
  public final TextView tvVoucherPin;

  @NonNull
  public final TextView tvVoucherPinText;

  @NonNull
  public final Button viewCodeAndPinBtn;

  @NonNull
  public final TextView voucherStatusTv;

  @Bindable
  protected WalletVoucher.DataItem mData;

  /**
   * Stores each view reference that the caller resolved from the inflated layout; _localFieldCount
   * is handed straight to ViewDataBinding along with the component and root.
   */
  protected ItemWalletVouchersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout itemVoucher, TextView tvAmount, TextView tvCashback, TextView tvCashbackText,
      TextView tvCodeTextVoucher, TextView tvDate, TextView tvRupeeSymbolVoucher,
      TextView tvStoreName, TextView tvTextCreatedOn, TextView tvVoucherCode,
      TextView tvVoucherPin, TextView tvVoucherPinText, Button viewCodeAndPinBtn,
      TextView voucherStatusTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemVoucher = itemVoucher;
    this.tvAmount = tvAmount;
    this.tvCashback = tvCashback;
    this.tvCashbackText = tvCashbackText;
    this.tvCodeTextVoucher = tvCodeTextVoucher;
    this.tvDate = tvDate;
    this.tvRupeeSymbolVoucher = tvRupeeSymbolVoucher;
    this.tvStoreName = tvStoreName;
    this.tvTextCreatedOn = tvTextCreatedOn;
    this.tvVoucherCode = tvVoucherCode;
    this.tvVoucherPin = tvVoucherPin;
    this.tvVoucherPinText = tvVoucherPinText;
    this.viewCodeAndPinBtn = viewCodeAndPinBtn;
    this.voucherStatusTv = voucherStatusTv;
  }

  /**
   * Left abstract so the concrete binding decides how assigning an item marks the views for an
   * update.
   */
  public abstract void setData(@Nullable WalletVoucher.DataItem data);

  @Nullable
  public WalletVoucher.DataItem getData() {
    // Returns null until setData has been given a non-null item.
    return mData;
  }

  /**
   * As with LayoutInflater, a false attachToRoot uses root only for layout parameters, while true
   * also adds the inflated tree to root.
   */
  @NonNull
  public static ItemWalletVouchersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWalletVouchersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWalletVouchersBinding>inflateInternal(inflater, R.layout.item_wallet_vouchers, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWalletVouchersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWalletVouchersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWalletVouchersBinding>inflateInternal(inflater, R.layout.item_wallet_vouchers, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_wallet_vouchers instead of inflating a new one,
   * reusing the views it already holds.
   */
  public static ItemWalletVouchersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWalletVouchersBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemWalletVouchersBinding)bind(component, view, R.layout.item_wallet_vouchers);
  }
}
