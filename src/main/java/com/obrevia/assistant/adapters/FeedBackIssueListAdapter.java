/*
 * Lists issue texts as check boxes and records the ticks in a boolean array parallel to the items,
 * so ticks survive row recycling; getSelectedIssuePoint reads that array back into the ticked
 * texts.
 */
package com.obrevia.assistant.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.R;

import java.util.ArrayList;

/**
 * The issue points of one feedback category, each with a tick box.
 */
public class FeedBackIssueListAdapter extends RecyclerView.Adapter<FeedBackIssueListAdapter.IssueViewHolder> {
    private final String[] items;
    /**
     * Same length as items; index i is the tick of items[i], and all are false at start.
     */
    private final boolean[] ticked;

    public FeedBackIssueListAdapter(String[] items) {
        this.items = items;
        this.ticked = new boolean[items.length];
    }

    /** The ticked issues, in list order. */
    public ArrayList<String> getSelectedIssuePoint() {
        ArrayList<String> selected = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            // If nothing is ticked the returned list is empty, not null.
            if (ticked[i]) selected.add(items[i]);
        }
        return selected;
    }

    @NonNull
    @Override
    public IssueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_issue, parent, false);
        return new IssueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final IssueViewHolder holder, int position) {
        // The old listener is removed before setChecked; otherwise a recycled row's listener would
        // write this row's state into the position it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(items[position]);
        holder.checkBox.setChecked(ticked[position]);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read at the time of the tap, not captured at bind, so the tick
                // goes to the row's current position.
                ticked[holder.getAdapterPosition()] = isChecked;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    static class IssueViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        IssueViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_feedback_issue);
        }
    }
}
