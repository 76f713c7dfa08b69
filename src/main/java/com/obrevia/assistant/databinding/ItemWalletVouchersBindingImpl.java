/*
 * Copies a WalletVoucher.DataItem into the voucher item views. setData stores the item, sets a
 * dirty bit and requests a rebind. The data binding framework later runs executeBindings, which
 * takes and clears the dirty bits under a lock, reads the item's fields and writes text and
 * visibility to the views. mDirtyFlags is shared between setters and the binding pass, so every
 * read and write of it sits inside synchronized(this).
 */
package com.obrevia.assistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obrevia.assistant.BR;
import com.obrevia.assistant.R;

public class ItemWalletVouchersBindingImpl extends ItemWalletVouchersBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps views that have an id but no binding expression to slots 8 to 13 of the bindings array;
    // slots 0 to 7 hold the root and the expression-bound views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvRupeeSymbolVoucher, 8);
    sViewsWithIds.put(R.id.tvCashbackText, 9);
    sViewsWithIds.put(R.id.tvTextCreatedOn, 10);
    sViewsWithIds.put(R.id.tvCodeTextVoucher, 11);
    sViewsWithIds.put(R.id.tvVoucherPinText, 12);
    sViewsWithIds.put(R.id.viewCodeAndPinBtn, 13);
  }

  public ItemWalletVouchersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree under root and fills 14 slots, the eight bound views plus
    // the six id-only views listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ItemWalletVouchersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes zero local fields because nothing observable is watched; the slot order is fixed,
    // e.g. slot 1 becomes tvStoreName and slot 7 becomes voucherStatusTv.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[12]
        , (android.widget.Button) bindings[13]
        , (android.widget.TextView) bindings[7]
        );
    // Clears the tags that mapBindings used to locate bound views, then setRootTag links this
    // binding to root so it can be found from that view later.
    this.itemVoucher.setTag(null);
    this.tvAmount.setTag(null);
    this.tvCashback.setTag(null);
    this.tvDate.setTag(null);
    this.tvStoreName.setTag(null);
    this.tvVoucherCode.setTag(null);
    this.tvVoucherPin.setTag(null);
    this.voucherStatusTv.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the flag that is not tied to any variable; executeBindings tests 0x3, and 0x2 & 0x3
      // is nonzero, so the next pass recomputes every view.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Only this binding's own flags count, since it has no included layouts.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Only BR.data is accepted and false signals an unknown id; a non-null variable that is not a
    // DataItem makes the cast throw ClassCastException.
    boolean variableSet = true;
      if (BR.data == variableId) {
        setData((com.obrevia.assistant.models.WalletVoucher.DataItem) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setData(@Nullable com.obrevia.assistant.models.WalletVoucher.DataItem Data) {
    // The field is assigned before the dirty bit is set, so the pass that sees the bit reads the
    // new item; requestRebind defers the view writes rather than doing them now.
    this.mData = Data;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no observable fields were registered, so no field change can affect
    // the views.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing under the lock means a setData arriving during this pass sets a fresh
    // bit and causes another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String dataSecret = null;
    java.lang.String dataVoucherCode = null;
    java.lang.String dataCreatedOn = null;
    com.obrevia.assistant.models.WalletVoucher.DataItem data = mData;
    int dataStatus = 0;
    java.lang.String javaLangStringValueOfDataAmount = null;
    java.lang.String dataWebsite = null;
    double dataDiscountAmount = 0;
    double dataAmountDataDiscountAmount = 0;
    double dataAmount = 0;
    boolean dataStatusInt0 = false;
    boolean dataStatusInt1 = false;
    boolean dataStatusInt0BooleanTrueDataStatusInt1 = false;
    int dataStatusInt0BooleanTrueDataStatusInt1ViewVISIBLEViewGONE = 0;
    java.lang.String tvCashbackAndroidStringFormattedRupee = null;

    // Bit 0x1 (setData) or 0x2 (invalidateAll) triggers a full recompute; the cashback text passes
    // amount minus discountAmount to formatted_rupee as a Double, e.g. 500 and 50 give 450.0.
    if ((dirtyFlags & 0x3L) != 0) {



        // With a null item the getters are skipped and defaults remain: status 0 keeps
        // voucherStatusTv visible, tvAmount shows "0.0" and the string views get null.
        if (data != null) {
          // read data.discountAmount
          dataDiscountAmount = data.getDiscountAmount();
          // read data.createdOn
          dataCreatedOn = data.getCreatedOn();
          // read data.status
          dataStatus = data.getStatus();
          // read data.secret
          dataSecret = data.getSecret();
          // read data.voucherCode
          dataVoucherCode = data.getVoucherCode();
          // read data.website
          dataWebsite = data.getWebsite();
          // read data.amount
          dataAmount = data.getAmount();
        }


        // read data.status == 0
        dataStatusInt0 = (dataStatus) == (0);
        // data.amount-data.discountAmount
        dataAmountDataDiscountAmount = (dataAmount) - (dataDiscountAmount);
        // String.valueOf(data.amount)
        javaLangStringValueOfDataAmount = java.lang.String.valueOf(dataAmount);
      // Bits 0x20 and 0x10 record which branch of status == 0 was taken; 0x10 lets the next block
      // compute status == 1 only when status is not 0.
      if((dirtyFlags & 0x3L) != 0) {
        if(dataStatusInt0) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
      }


        // read tvCashback.getResources().getString(R.string.formatted_rupee, data.amount-data.discountAmount)
        tvCashbackAndroidStringFormattedRupee = ((tvCashback.getResources().getString(R.string.formatted_rupee, java.lang.Double.valueOf(dataAmountDataDiscountAmount))));
    }
    // For example, status 1 gives 0x10 and then true, so the view is visible; status 2 fails both
    // tests and the view is GONE.
    if ((dirtyFlags & 0x10L) != 0) {

        // read data.status == 1
        dataStatusInt1 = (dataStatus) == (1);
    }

    if ((dirtyFlags & 0x3L) != 0) {

        // read data.status == 0 ? true : data.status == 1
        dataStatusInt0BooleanTrueDataStatusInt1 = ((dataStatusInt0) ? (true) : (dataStatusInt1));
      // Bits 0x8 and 0x4 record whether the combined status test chose VISIBLE or GONE.
      if((dirtyFlags & 0x3L) != 0) {
        if(dataStatusInt0BooleanTrueDataStatusInt1) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }


        // read data.status == 0 ? true : data.status == 1 ? View.VISIBLE : View.GONE
        dataStatusInt0BooleanTrueDataStatusInt1ViewVISIBLEViewGONE = ((dataStatusInt0BooleanTrueDataStatusInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // All seven views are written together; tvAmount uses String.valueOf on a double, so an amount
    // of 250 shows as "250.0", and code and secret are shown unchanged.
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAmount, javaLangStringValueOfDataAmount);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCashback, tvCashbackAndroidStringFormattedRupee);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, dataCreatedOn);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStoreName, dataWebsite);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVoucherCode, dataVoucherCode);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVoucherPin, dataSecret);
      this.voucherStatusTv.setVisibility(dataStatusInt0BooleanTrueDataStatusInt1ViewVISIBLEViewGONE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): data
      flag 1 (0x2L): null
      flag 2 (0x4L): data.status == 0 ? true : data.status == 1 ? View.VISIBLE : View.GONE
      flag 3 (0x8L): data.status == 0 ? true : data.status == 1 ? View.VISIBLE : View.GONE
      flag 4 (0x10L): data.status == 0 ? true : data.status == 1
      flag 5 (0x20L): data.status == 0 ? true : data.status == 1
    flag mapping end*/
}
