/*
 * Lists the trains between two stations, each row showing its number, its name and its running
 * days. A tapped row's train number goes to the Callback given at construction. The days text is
 * built from the seven day flags of the train's run data.
 */
package com.obrevia.assistant.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.TrainModel.TrainBetween;
import com.obrevia.assistant.models.TrainModel.TrainRuns;

import java.util.List;

/**
 * Trains between two stations in the train picker: number, name and the days each runs; a tap
 * hands the train number to the Callback.
 */
public class IrctcTrainAdapter extends RecyclerView.Adapter<IrctcTrainAdapter.TrainHolder> {

    public interface Callback {
        void onClickItem(String trainNum);
    }

    private final List<TrainBetween> trains;
    private final Callback callback;

    public IrctcTrainAdapter(List<TrainBetween> trains, Callback callback) {
        this.trains = trains;
        this.callback = callback;
    }

    @Override
    public TrainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrainHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_irctc_train, parent, false));
    }

    @Override
    public void onBindViewHolder(TrainHolder holder, int position) {
        final TrainBetween train = trains.get(position);
        holder.name.setText(train.getTrainNumber() + " " + train.getTrainName());
        holder.days.setText(runningDays(train.getTrainRuns()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The train is captured at bind, so a tap reports the train this row showed when
                // it was last bound.
                callback.onClickItem(train.getTrainNumber());
            }
        });
    }

    private static String runningDays(TrainRuns runs) {
        // The two arrays are index-aligned and start with Monday, so the text always lists days in
        // that order.
        boolean[] flags = {runs.isMON(), runs.isTUE(), runs.isWED(), runs.isTHU(), runs.isFRI(), runs.isSAT(), runs.isSUN()};
        String[] names = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                // A space goes before each name but the first: Monday, Wednesday and Friday give
                // "MON WED FRI". A train with no flag set gives an empty text.
                days.append(days.length() == 0 ? "" : " ").append(names[i]);
            }
        }
        return days.toString();
    }

    @Override
    public int getItemCount() {
        return trains.size();
    }

    static class TrainHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView days;

        TrainHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_irctc_train_name);
            days = itemView.findViewById(R.id.tv_irctc_train_days);
        }
    }
}
