package com.obrevia.assistant.presenters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.listener.RecyclerViewClickListner;

import java.util.List;

/**
 * Row holder that GenericAdapterWithDataBinding builds by reflection. Subclasses have a public
 * (ViewDataBinding, Context) constructor, find their views in initView() and show row data in
 * currentItemPositionAndData(). The adapter hands every holder the list, the click listener and
 * the row position; they are kept here for the subclass.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected List<Object> items;
    protected RecyclerViewClickListner clickListener;
    protected int position = RecyclerView.NO_POSITION;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void initView();

    public abstract void currentItemPositionAndData(List<Object> items, int position);

    public void initDataForRecyclerView(List<Object> items) {
        this.items = items;
    }

    public void itemClickListenerCallBack(RecyclerViewClickListner clickListener) {
        this.clickListener = clickListener;
    }

    public void currentItemPosition(int position) {
        this.position = position;
    }
}
