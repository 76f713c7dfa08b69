/*
 * Binds each prediction of the given list to a card of three texts. The list is kept as given, so
 * its owner changes it and then notifies the adapter.
 */
package com.obrevia.assistant.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.holders.GraphPredictionData;

import java.util.List;

/** The price-drop prediction cards: the chance in percent, its text and period, and the wishlist hint. */
public class GraphPredictionAdapter extends RecyclerView.Adapter<GraphPredictionAdapter.PredictionHolder> {

    /**
     * Not copied; each bind reads the current entry at that position.
     */
    private final List<GraphPredictionData> predictions;

    public GraphPredictionAdapter(List<GraphPredictionData> predictions) {
        this.predictions = predictions;
    }

    @NonNull
    @Override
    public PredictionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PredictionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_graph_prediction, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PredictionHolder holder, int position) {
        GraphPredictionData data = predictions.get(position);
        // The prediction is shown as a percentage, so 70 becomes "70%".
        holder.prediction.setText(data.getPrediction() + "%");
        // Chance text and period share one view, joined by a single space.
        holder.chance.setText(data.getChanceText() + " " + data.getPeriod());
        holder.wishlist.setText(data.getWishlistText());
    }

    @Override
    public int getItemCount() {
        return predictions.size();
    }

    static class PredictionHolder extends RecyclerView.ViewHolder {
        final TextView prediction, chance, wishlist;

        PredictionHolder(View view) {
            super(view);
            prediction = view.findViewById(R.id.tv_prediction);
            chance = view.findViewById(R.id.tv_prediction_chance);
            wishlist = view.findViewById(R.id.tv_prediction_wishlist);
        }
    }
}
