package com.obrevia.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.ktDataHolder.CategoryItem;

/**
 * Binding for R.layout.item_category_store. mData is the category item shown, and it is null until
 * set.
 */
public abstract class ItemCategoryStoreBinding extends ViewDataBinding {
  public final ConstraintLayout catStoreBaseLayout;

  public final ImageView imgCatLogo;

  public final TextView tvCatName;

  /**
   * Last value given to setData; getData returns it as is.
   */
  @Bindable
  protected CategoryItem mData;

  protected ItemCategoryStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout catStoreBaseLayout, ImageView imgCatLogo, TextView tvCatName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.catStoreBaseLayout = catStoreBaseLayout;
    this.imgCatLogo = imgCatLogo;
    this.tvCatName = tvCatName;
  }

  /**
   * Implementations store the item, flag it dirty and schedule a rebind.
   */
  public abstract void setData(CategoryItem data);

  public CategoryItem getData() {
    return mData;
  }

  /**
   * Uses the default binding component. attachToRoot works as in LayoutInflater.
   */
  public static ItemCategoryStoreBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCategoryStoreBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ItemCategoryStoreBinding>inflateInternal(inflater, R.layout.item_category_store, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root is left unattached.
   */
  public static ItemCategoryStoreBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCategoryStoreBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ItemCategoryStoreBinding>inflateInternal(inflater, R.layout.item_category_store, null, false, component);
  }

  /**
   * Binds a view already inflated from item_category_store.
   */
  public static ItemCategoryStoreBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCategoryStoreBinding bind(View view, Object component) {
    return (ItemCategoryStoreBinding)bind(component, view, R.layout.item_category_store);
  }
}
