package com.obrevia.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.holders.Coupons;
import com.obrevia.assistant.utils.customviews.textview.LatoTextView;

/**
 * Binding for R.layout.coupon_item. The six view fields are fixed at construction. The only
 * variable is the coupon item held in mData.
 */
public abstract class CouponItemBinding extends ViewDataBinding {
  public final LatoTextView couponCode;

  public final LatoTextView couponDesc;

  public final LatoTextView couponLikes;

  public final RelativeLayout rlCouponContainer;

  public final RelativeLayout rlTopContainer;

  public final LatoTextView tvCoponCodeBtn;

  /**
   * Holds the last value passed to setData. It may be null, and getData returns it unchanged.
   */
  @Bindable
  protected Coupons.CouponItem mData;

  protected CouponItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LatoTextView couponCode, LatoTextView couponDesc, LatoTextView couponLikes,
      RelativeLayout rlCouponContainer, RelativeLayout rlTopContainer,
      LatoTextView tvCoponCodeBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.couponCode = couponCode;
    this.couponDesc = couponDesc;
    this.couponLikes = couponLikes;
    this.rlCouponContainer = rlCouponContainer;
    this.rlTopContainer = rlTopContainer;
    this.tvCoponCodeBtn = tvCoponCodeBtn;
  }

  /**
   * Implementations store the item, mark it dirty and schedule a rebind so the texts follow it.
   */
  public abstract void setData(Coupons.CouponItem data);

  public Coupons.CouponItem getData() {
    return mData;
  }

  /**
   * Uses the default binding component. attachToRoot works as in LayoutInflater.
   */
  public static CouponItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CouponItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<CouponItemBinding>inflateInternal(inflater, R.layout.coupon_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is not attached anywhere.
   */
  public static CouponItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CouponItemBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<CouponItemBinding>inflateInternal(inflater, R.layout.coupon_item, null, false, component);
  }

  /**
   * Binds a view that was already inflated from the coupon_item layout.
   */
  public static CouponItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CouponItemBinding bind(View view, Object component) {
    return (CouponItemBinding)bind(component, view, R.layout.coupon_item);
  }
}
