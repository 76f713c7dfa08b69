package com.obrevia.assistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obrevia.assistant.R;

public class CouponItemBindingImpl extends CouponItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no bound expression. They take indices 4 to 6, after root 0
        // and the bound texts 1 to 3, which gives the 7 slots used in mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_coupon_container, 4);
        sViewsWithIds.put(R.id.rl_top_container, 5);
        sViewsWithIds.put(R.id.tv_copon_code_btn, 6);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public CouponItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 must cover every index used in sViewsWithIds and in the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CouponItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order here is 1 code, 3 description, 2 likes. The local field count is zero because
        // nothing observable is watched.
        super(bindingComponent, root, 0
            , (com.obrevia.assistant.utils.customviews.textview.LatoTextView) bindings[1]
            , (com.obrevia.assistant.utils.customviews.textview.LatoTextView) bindings[3]
            , (com.obrevia.assistant.utils.customviews.textview.LatoTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.obrevia.assistant.utils.customviews.textview.LatoTextView) bindings[6]
            );
        this.couponCode.setTag(null);
        this.couponDesc.setTag(null);
        this.couponLikes.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the invalidate bit, so the first pending pass fills the texts even if setData is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with bit 1 rather than OR-ing it in. Masking with 0x3 later
                // means either bit rebinds every text.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 1 ("data") belongs to this layout. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1 is "data"
        if (1 == variableId) {
            setData((com.obrevia.assistant.models.holders.Coupons.CouponItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.obrevia.assistant.models.holders.Coupons.CouponItem Data) {
        // The field is written before the flag so that the next executeBindings reads the new
        // item.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 1 is "data", so listeners of the @Bindable property are told it changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setData that arrives during binding
        // sets its bit again and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataCoupon = null;
        java.lang.String dataText = null;
        com.obrevia.assistant.models.holders.Coupons.CouponItem data = mData;
        java.lang.String couponLikesJavaLangStringDataSuccessRate = null;
        java.lang.String dataSuccessRate = null;

        // Either bit rebuilds all three texts. The likes text is the success rate cut toward zero
        // plus a percent sign: "87.9" gives "87%". No rate, or one that is not a number, gives no
        // likes text.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.coupon
                    dataCoupon = data.getCoupon();
                    // read data.text
                    dataText = data.getText();
                    // read data.successRate
                    dataSuccessRate = data.getSuccessRate();
                }

                // read ((int) Double.parseDouble(data.successRate)) + "%"
                if (dataSuccessRate != null) {
                    try {
                        couponLikesJavaLangStringDataSuccessRate = ((int) java.lang.Double.parseDouble(dataSuccessRate)) + "%";
                    } catch (java.lang.NumberFormatException e) {
                        couponLikesJavaLangStringDataSuccessRate = null;
                    }
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponCode, dataCoupon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponDesc, dataText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponLikes, couponLikesJavaLangStringDataSuccessRate);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
