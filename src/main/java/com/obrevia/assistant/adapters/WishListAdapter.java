/*
 * Binds price-alert rows to a RecyclerView from the adapter's own copy of the rows. One row at a
 * time can be selected, tracked by longClickedPosition. A long press stores the row's position and
 * tells the long-click listener, but nothing is redrawn until the host calls
 * setLongClickedItemBackground; removeLongClickedItemBackGround clears the selection and redraws.
 * Clicks on a row or on its four action views go through one shared listener, which receives the
 * clicked view and the row's position.
 */
package com.obrevia.assistant.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.holders.WishListItem;
import com.obrevia.assistant.utils.Utils;
import com.obrevia.listener.RecyclerViewClickListner;
import com.obrevia.listener.RecyclerViewLongClickListner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The price alerts: product image, name, current price and the change since the alert was set.
 * A long-pressed row is highlighted and shows its delete and share controls. Clicks on those
 * controls, and on the rest of a row, go to the click listener with the clicked view.
 */
public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.WishListHolder> {

    /**
     * Rows are copied in by the constructor and by updateData, so later changes to the caller's
     * list show only after the next updateData.
     */
    private final List<WishListItem> items = new ArrayList<>();
    private final Context context;
    private final RecyclerViewLongClickListner longClickListner;
    private final RecyclerViewClickListner clickListner;
    private int status;
    /**
     * Either the selected row's position or NO_POSITION when no row is selected; a row counts as
     * selected only while this matches its position at bind time.
     */
    private int longClickedPosition = RecyclerView.NO_POSITION;

    public WishListAdapter(ArrayList<WishListItem> list, int status, Context context,
                           RecyclerViewLongClickListner longClickListner, RecyclerViewClickListner clickListner) {
        this.items.addAll(list);
        this.status = status;
        this.context = context;
        this.longClickListner = longClickListner;
        this.clickListner = clickListner;
    }

    /** New rows; status 1 = loaded, -1 = the load failed (no rows). */
    public void updateData(List<WishListItem> list, int status) {
        this.status = status;
        // If the given list were this same object, clearing it first and then adding from it would
        // leave no rows.
        if (list != items) {
            items.clear();
            if (list != null) items.addAll(list);
        }
        // A selection past the new end is dropped: with row 4 selected and 3 new rows it becomes
        // none. A null list gives zero rows, which also clears any selection.
        if (longClickedPosition >= items.size()) longClickedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    /**
     * The long-press handler stores the position without redrawing, so this call is what makes the
     * pressed row show as activated with its actions.
     */
    public void setLongClickedItemBackground() {
        notifyDataSetChanged();
    }

    public void removeLongClickedItemBackGround() {
        longClickedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WishListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WishListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wishlist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WishListHolder holder, int position) {
        WishListItem item = items.get(position);
        holder.name.setText(item.getProd());
        holder.price.setText(Utils.formatPrice(item.getCurPrice()));
        // A change is shown only when the alert kept its starting price. For example, added at 500
        // and now 450 gives -50, shown with the down arrow and 50 in the down colour; a starting
        // price of 0 gives 0 and the view is hidden.
        double change = item.getPriceAdded() > 0 ? item.getCurPrice() - item.getPriceAdded() : 0;
        holder.change.setVisibility(change == 0 ? View.GONE : View.VISIBLE);
        holder.change.setText((change < 0 ? "\u2193 " : "\u2191 ") + Utils.formatPrice(Math.abs(change)));
        holder.change.setTextColor(ContextCompat.getColor(context, change < 0 ? R.color.wishlist_price_down : R.color.wishlist_price_up));
        // A null or empty image link sets the placeholder directly, so a recycled holder never
        // keeps the previous row's image.
        if (!TextUtils.isEmpty(item.getImage())) {
            Picasso.get().load(item.getImage()).placeholder(R.drawable.ic_placeholder).into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.ic_placeholder);
        }
        // The activated state and the actions' visibility are reset on every bind, so a recycled
        // holder does not carry another row's selection.
        boolean selected = position == longClickedPosition;
        holder.itemView.setActivated(selected);
        holder.actions.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class WishListHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name, price, change;
        final View actions;

        WishListHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_product_image);
            name = view.findViewById(R.id.tv_product_name);
            price = view.findViewById(R.id.tv_product_price);
            change = view.findViewById(R.id.tv_price_change);
            actions = view.findViewById(R.id.ll_row_actions);
            View.OnClickListener click = v -> {
                // The position is NO_POSITION while the row is being removed or laid out again;
                // such clicks are ignored.
                if (getAdapterPosition() != RecyclerView.NO_POSITION)
                    clickListner.onItemClicked(v, getAdapterPosition());
            };
            view.setOnClickListener(click);
            // All four delete and share views share the row's listener, so the click listener has
            // to tell them apart by the view it receives.
            for (int id : new int[]{R.id.iv_delete_icon, R.id.tv_delete, R.id.iv_share_icon, R.id.tv_share}) {
                view.findViewById(id).setOnClickListener(click);
            }
            // Returning true consumes the long press so that no click follows it; false lets the
            // press pass when the row has no position.
            view.setOnLongClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                longClickedPosition = getAdapterPosition();
                longClickListner.onItemLongClick(longClickedPosition);
                return true;
            });
        }
    }
}
