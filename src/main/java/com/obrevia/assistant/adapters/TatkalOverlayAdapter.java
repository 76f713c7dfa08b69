/*
 * Shows the booking progress as one card per section, with its title, a coloured state and its
 * steps. Sections and step statuses are two lists read at the same index. updateOverlayRv replaces
 * the first, while the second is held as given, so step ticks follow whatever the caller writes
 * into it. updateOverlayRv also marks section states up to the current step and redraws every
 * card.
 */
package com.obrevia.assistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.R;
import com.obrevia.assistant.models.holders.IrctcOverlayText;
import com.obrevia.assistant.models.holders.IrctcOverlayText2;
import com.obrevia.assistant.models.holders.OverLayTextWithStatus;

import java.util.List;

/**
 * Progress overlay of the auto-booking screen: one card a booking section, with its state and its
 * steps; a step whose status is done shows its in-progress text, ticked.
 */
public class TatkalOverlayAdapter extends RecyclerView.Adapter<TatkalOverlayAdapter.SectionHolder> {

    public static final String SECTION_PROCESSING = "PROCESSING";
    public static final String SECTION_DONE = "DONE";

    private List<IrctcOverlayText> sections;
    /**
     * Index-aligned with sections, and each entry's status list needs at least as many entries as
     * its section has steps.
     */
    private final List<IrctcOverlayText2> statuses;
    private final Context context;

    public TatkalOverlayAdapter(List<IrctcOverlayText> sections, List<IrctcOverlayText2> statuses, Context context) {
        this.sections = sections;
        this.statuses = statuses;
        this.context = context;
    }

    /**
     * The booking has reached step bodyPointPos of section sectionPos: the sections before it are
     * done, and this one is done when the step is its last.
     */
    public void updateOverlayRv(List<IrctcOverlayText> sections, int sectionPos, int bodyPointPos) {
        this.sections = sections;
        // Sections after sectionPos keep their state; a pending one stays pending.
        for (int i = 0; i < sectionPos; i++) {
            sections.get(i).setSectionProcessState(SECTION_DONE);
        }
        IrctcOverlayText section = sections.get(sectionPos);
        // For a section of 4 steps, step 3 is the last and marks it DONE, while step 1 leaves it
        // PROCESSING. With sectionPos 2, sections 0 and 1 become DONE either way.
        boolean last = bodyPointPos == section.getOriginalData().size() - 1;
        section.setSectionProcessState(last ? SECTION_DONE : SECTION_PROCESSING);
        notifyDataSetChanged();
    }

    @Override
    public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionHolder(LayoutInflater.from(context).inflate(R.layout.item_tatkal_overlay, parent, false));
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int position) {
        IrctcOverlayText section = sections.get(position);
        List<OverLayTextWithStatus> steps = statuses.get(position).getOverLayTextWithStatuses();
        holder.title.setText(section.getSectionTitle());
        String state = section.getSectionProcessState();
        holder.state.setText(state);
        // Any state other than DONE or PROCESSING, null included, takes the pending colour.
        int color = SECTION_DONE.equals(state) ? R.color.irctc_done
                : SECTION_PROCESSING.equals(state) ? R.color.colorAccent : R.color.irctc_pending;
        holder.state.setTextColor(ContextCompat.getColor(context, color));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < section.getOriginalData().size(); i++) {
            boolean done = steps.get(i).isStatus();
            // Each step takes one line. A done step shows its filling-state text after a tick, and
            // an open step shows its original text after a bullet.
            text.append(i == 0 ? "" : "\n")
                    .append(done ? "✓ " + section.getFillingStateData().get(i) : "• " + section.getOriginalData().get(i));
        }
        holder.points.setText(text);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView state;
        final TextView points;

        SectionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_overlay_section_title);
            state = itemView.findViewById(R.id.tv_overlay_section_state);
            points = itemView.findViewById(R.id.tv_overlay_section_points);
        }
    }
}
