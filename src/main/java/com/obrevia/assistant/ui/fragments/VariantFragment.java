/*
 * Lists a product's variants and opens a price graph for the one tapped. items is the one list the
 * inner adapter reads. showProductList copies variants into it and, once the view exists, shows
 * the list; showErrorCard swaps in the error card instead. Variants come from the VariantsProvider
 * when the view is created, or are pushed in later through showProductList. A tap hides this
 * fragment, adds a GraphFragment on the back stack, then requests the link's metadata and passes
 * it to the graph with its graph data reversed.
 */
package com.obrevia.assistant.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.MetaData;
import com.obrevia.assistant.models.holders.MetaDataItem;
import com.obrevia.assistant.models.holders.VariantItem;
import com.obrevia.assistant.utils.Utils;
import com.obrevia.listener.RecyclerViewClickListner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The overlay's list of the product's variants (other stores and versions), cheapest first as
 * the server sends them; the row of the store the user is on ("pos") is marked. A tapped variant
 * opens its price graph on top (back stack entry "list").
 */
public class VariantFragment extends Fragment implements RecyclerViewClickListner {

    /**
     * Source of variants that arrived before the view was created. newInstance sets it, or
     * onAttach takes the host when the host implements it.
     */
    public interface VariantsProvider {
        List<VariantItem> getVariants();
    }

    private static final String ARG_POS = "pos";
    /**
     * Used both as the graph's fragment tag and as its back stack name, so popping "list" returns
     * to this list.
     */
    public static final String GRAPH_BACK_STACK = "list";

    /**
     * Not kept in the arguments, so after recreation only onAttach can restore it.
     */
    private VariantsProvider provider;
    /**
     * The fragment's own copy that the adapter reads; showProductList refills it in place.
     */
    private final List<VariantItem> items = new ArrayList<>();
    private final VariantAdapter adapter = new VariantAdapter();
    private RecyclerView list;
    private View errorCard;
    private View noVariants;

    public static VariantFragment newInstance(String pos, VariantsProvider provider) {
        VariantFragment fragment = new VariantFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POS, pos);
        fragment.setArguments(args);
        fragment.provider = provider;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // after the host is recreated the provider comes back as the host itself
        if (provider == null && context instanceof VariantsProvider)
            provider = (VariantsProvider) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_variant, container, false);
        list = view.findViewById(R.id.rv_variants);
        errorCard = view.findViewById(R.id.variant_error_card);
        noVariants = view.findViewById(R.id.tv_no_variants);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // results that came before this view existed
        if (provider != null && !provider.getVariants().isEmpty())
            showProductList(provider.getVariants());
        return view;
    }

    public void showProductList(List<VariantItem> variants) {
        // The identity check matters when the caller passes items itself: clear followed by addAll
        // on the same list would leave it empty.
        if (variants != items) {
            items.clear();
            items.addAll(variants);
        }
        // Before the view exists only the copy is kept. The adapter attached in onCreateView then
        // reads it.
        if (list == null)
            return;
        errorCard.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        // The list stays visible even when empty; only the no-variants text tells the user.
        noVariants.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    public void showErrorCard() {
        // Without a view there is nothing to show. The error is not remembered for a later
        // onCreateView.
        if (list == null)
            return;
        list.setVisibility(View.GONE);
        noVariants.setVisibility(View.GONE);
        errorCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClicked(View view, int position) {
        VariantItem item = items.get(position);
        Bundle args = new Bundle();
        args.putString("url", item.getLink());
        args.putString("site", item.getPosition());
        final GraphFragment graph = GraphFragment.newInstance(args);
        // hide, rather than replace, keeps this fragment and its list alive under the graph, so
        // back brings it back with its data.
        getParentFragmentManager().beginTransaction()
                .hide(this)
                .add(R.id.content_frame, graph, GRAPH_BACK_STACK)
                .addToBackStack(GRAPH_BACK_STACK)
                .commit();
        // The answer arrives after the asynchronous commit, so the graph may not be attached yet,
        // or may already be popped.
        new MetaData(requireContext()).getMetaData(item.getLink(), new MetaData.MetaDataCallback() {
            @Override
            public void onGetMetaData(MetaDataItem metaDataItem) {
                // the graph plots in the order handed; the history comes newest first
                if (metaDataItem.getGraphData() != null)
                    Collections.reverse(metaDataItem.getGraphData());
                // A graph that is not attached gets nothing, and this answer is dropped.
                if (graph.isAdded())
                    graph.onMetaDataEvent(metaDataItem);
            }

            @Override
            public void onGetMetaDataError() {
                if (graph.isAdded())
                    graph.onError(0);
            }
        });
    }

    /**
     * Compares the "pos" argument with the item's position string; when the argument is missing,
     * no row is marked.
     */
    private boolean isCurrentStore(VariantItem item) {
        String pos = getArguments() == null ? null : getArguments().getString(ARG_POS);
        return pos != null && pos.equals(item.getPosition());
    }

    /**
     * Numeric text goes through Utils.formatPrice. Non-numeric text throws NumberFormatException
     * and is shown raw. A null price throws NullPointerException and is shown as empty.
     */
    private static String price(String price) {
        try {
            return Utils.formatPrice(Double.parseDouble(price));
        } catch (RuntimeException e) {
            return price == null ? "" : price;
        }
    }

    private class VariantAdapter extends RecyclerView.Adapter<VariantHolder> {
        @NonNull
        @Override
        public VariantHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VariantHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_variant, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VariantHolder holder, int position) {
            VariantItem item = items.get(position);
            holder.name.setText(item.getProd());
            // The current store's row gets the current_store label appended after the site name,
            // plus the highlight background below.
            holder.site.setText(isCurrentStore(item)
                    ? item.getSiteName() + " (" + getString(R.string.current_store) + ")" : item.getSiteName());
            holder.price.setText(price(item.getPrice()));
            // Resource 0 clears the background, so a recycled row that was highlighted loses the
            // highlight.
            holder.itemView.setBackgroundResource(isCurrentStore(item) ? R.color.overlay_current_store_bg : 0);
            if (!TextUtils.isEmpty(item.getImage()))
                Picasso.get().load(item.getImage()).into(holder.image);
            // The position is read when the row is clicked, not when it is bound, so a row that
            // moved since binding still opens its own item.
            holder.itemView.setOnClickListener(v -> onItemClicked(v, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Holds item_variant's four views, looked up once when the holder is created, so binding does
     * no lookups.
     */
    private static class VariantHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name, site, price;

        VariantHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_variant_image);
            name = view.findViewById(R.id.tv_variant_name);
            site = view.findViewById(R.id.tv_variant_site);
            price = view.findViewById(R.id.tv_variant_price);
        }
    }
}
