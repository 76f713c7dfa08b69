package com.obrevia.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.ktDataHolder.StoreItem;

/**
 * Binding for R.layout.item_top_trending_store. mData is the store item shown, and it is null
 * until set.
 */
public abstract class ItemTopTrendingStoreBinding extends ViewDataBinding {
  public final ImageView imgTopStoreLogo;

  public final CardView itemLayout;

  public final TextView tvStoreName;

  /**
   * Last value given to setData; getData returns it unchanged.
   */
  @Bindable
  protected StoreItem mData;

  protected ItemTopTrendingStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgTopStoreLogo, CardView itemLayout, TextView tvStoreName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgTopStoreLogo = imgTopStoreLogo;
    this.itemLayout = itemLayout;
    this.tvStoreName = tvStoreName;
  }

  /**
   * Implementations store the item, flag it dirty and schedule a rebind.
   */
  public abstract void setData(StoreItem data);

  public StoreItem getData() {
    return mData;
  }

  /**
   * Uses the default binding component. attachToRoot works as in LayoutInflater.
   */
  public static ItemTopTrendingStoreBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTopTrendingStoreBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ItemTopTrendingStoreBinding>inflateInternal(inflater, R.layout.item_top_trending_store, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root is not attached.
   */
  public static ItemTopTrendingStoreBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTopTrendingStoreBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ItemTopTrendingStoreBinding>inflateInternal(inflater, R.layout.item_top_trending_store, null, false, component);
  }

  /**
   * Binds a view already inflated from item_top_trending_store.
   */
  public static ItemTopTrendingStoreBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTopTrendingStoreBinding bind(View view, Object component) {
    return (ItemTopTrendingStoreBinding)bind(component, view, R.layout.item_top_trending_store);
  }
}
