/*
 * Shows a list of arbitrary objects with one layout and one holder class, both chosen at
 * construction. onCreateViewHolder builds each holder by reflection and calls initView and the
 * click hook once per holder. Each bind hands the holder the whole list and its position, and
 * refreshRecyclerView swaps the contents and redraws every row.
 */
package com.obrevia.assistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.presenters.BaseViewHolder;
import com.obrevia.listener.RecyclerViewClickListner;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of any rows: each row inflates the given layout and is shown by the holder class named,
 * a BaseViewHolder with a public (View, Context) constructor, built by reflection.
 */
public class GenericAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * A copy owned by the adapter: changes to the list given to the constructor are not seen until
     * refreshRecyclerView.
     */
    private final List<Object> items = new ArrayList<>();
    private final Context context;
    private final int layoutId;
    private final String holderClassName;
    private final RecyclerViewClickListner clickListener;

    public GenericAdapter(ArrayList<Object> items, Context context, int layoutId, String holderClassName,
                          RecyclerViewClickListner clickListener) {
        this.items.addAll(items);
        this.context = context;
        this.layoutId = layoutId;
        this.holderClassName = holderClassName;
        this.clickListener = clickListener;
    }

    public void refreshRecyclerView(List<?> rows) {
        items.clear();
        items.addAll(rows);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        BaseViewHolder holder;
        try {
            // getConstructor finds only public constructors, so the holder class must be public
            // with a public (View, Context) constructor; a missing class or constructor surfaces
            // as an IllegalStateException carrying the cause.
            holder = (BaseViewHolder) Class.forName(holderClassName)
                    .getConstructor(View.class, Context.class).newInstance(view, context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("row holder " + holderClassName + " cannot be built", e);
        }
        holder.initView();
        holder.itemClickListenerCallBack(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Each bind passes the full list, which leaves the holder to pick its item by position.
        holder.initDataForRecyclerView(items);
        holder.currentItemPosition(position);
        holder.currentItemPositionAndData(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
