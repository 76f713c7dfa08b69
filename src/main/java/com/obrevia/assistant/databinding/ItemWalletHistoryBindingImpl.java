package com.obrevia.assistant.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obrevia.assistant.BR;

public class ItemWalletHistoryBindingImpl extends ItemWalletHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because every view with an id also has a bound expression, so no extra slots are
        // needed.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemWalletHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at 0 plus the four bound texts at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemWalletHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order here is 3 amount, 4 balance, 2 date, 1 description.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvWalletHistoryAmount.setTag(null);
        this.tvWalletHistoryBalance.setTag(null);
        this.tvWalletHistoryDate.setTag(null);
        this.tvWalletHistoryDesc.setTag(null);
        setRootTag(root);
        // Sets the invalidate bit so the first pass fills all four texts before any setData.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 1 outright. Under the 0x3 mask this forces a full rebind.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 1 ("data") is known. Other ids return false and are ignored.
        boolean variableSet = true;
        // variable id 1 is "data"
        if (BR.data == variableId) {
            setData((com.obrevia.assistant.models.WalletHistory.DataItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.obrevia.assistant.models.WalletHistory.DataItem Data) {
        // Written before the flag so the next pass reads the new entry.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear the flags under the lock. A setData during binding sets the bit again
            // and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataTypeName = null;
        java.lang.String dataSumInrJavaLangString = null;
        // Stays 0 when data is null, so the amount then shows "0.0".
        double dataInr = 0;
        java.lang.String dataDate = null;
        com.obrevia.assistant.models.WalletHistory.DataItem data = mData;
        java.lang.String dataInrJavaLangString = null;
        // Stays 0 when data is null, so the balance then shows "0.0".
        double dataSumInr = 0;

        // Amounts are shown through String.valueOf on a double, not formatted: 12.5 gives "12.5"
        // and 100 gives "100.0". Date and description are passed through unchanged and are null
        // when data is null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.typeName
                    dataTypeName = data.getTypeName();
                    // read data.sumInr
                    dataSumInr = data.getSumInr();
                    // read data.inr
                    dataInr = data.getInr();
                    // read data.date
                    dataDate = data.getDate();
                }

                // read String.valueOf(data.inr)
                dataInrJavaLangString = java.lang.String.valueOf(dataInr);
                // read String.valueOf(data.sumInr)
                dataSumInrJavaLangString = java.lang.String.valueOf(dataSumInr);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWalletHistoryAmount, dataInrJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWalletHistoryBalance, dataSumInrJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWalletHistoryDate, dataDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWalletHistoryDesc, dataTypeName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
