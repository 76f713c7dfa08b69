package com.obrevia.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.WalletHistory;

/**
 * Binding for R.layout.item_wallet_history. Four texts show one wallet history entry held in
 * mData.
 */
public abstract class ItemWalletHistoryBinding extends ViewDataBinding {
  public final TextView tvWalletHistoryAmount;

  public final TextView tvWalletHistoryBalance;

  public final TextView tvWalletHistoryDate;

  public final TextView tvWalletHistoryDesc;

  /**
   * Last value given to setData. It may be null, and getData returns it as is.
   */
  @Bindable
  protected WalletHistory.DataItem mData;

  protected ItemWalletHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvWalletHistoryAmount, TextView tvWalletHistoryBalance,
      TextView tvWalletHistoryDate, TextView tvWalletHistoryDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvWalletHistoryAmount = tvWalletHistoryAmount;
    this.tvWalletHistoryBalance = tvWalletHistoryBalance;
    this.tvWalletHistoryDate = tvWalletHistoryDate;
    this.tvWalletHistoryDesc = tvWalletHistoryDesc;
  }

  /**
   * Implementations store the entry, flag it dirty and schedule a rebind.
   */
  public abstract void setData(WalletHistory.DataItem data);

  public WalletHistory.DataItem getData() {
    return mData;
  }

  /**
   * Uses the default binding component. attachToRoot works as in LayoutInflater.
   */
  public static ItemWalletHistoryBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWalletHistoryBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ItemWalletHistoryBinding>inflateInternal(inflater, R.layout.item_wallet_history, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root is not attached.
   */
  public static ItemWalletHistoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWalletHistoryBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ItemWalletHistoryBinding>inflateInternal(inflater, R.layout.item_wallet_history, null, false, component);
  }

  /**
   * Binds a view already inflated from item_wallet_history.
   */
  public static ItemWalletHistoryBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWalletHistoryBinding bind(View view, Object component) {
    return (ItemWalletHistoryBinding)bind(component, view, R.layout.item_wallet_history);
  }
}
