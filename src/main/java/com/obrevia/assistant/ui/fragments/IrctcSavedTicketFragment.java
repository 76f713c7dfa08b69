/*
 * Reads the saved tickets from UserDbHelper and shows them in a RecyclerView, with a message shown
 * only when there are none. New and Edit both go through TatkalBookingActivity.loadTripDetails,
 * New with a fresh IrctcData and false, Edit with the saved ticket and true. Delete removes the
 * row from the database and reloads the whole list, while Book starts
 * IrctcAutoTicketBookingActivity with the ticket as an extra.
 */
package com.obrevia.assistant.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.R;
import com.obrevia.assistant.db.UserDbHelper;
import com.obrevia.assistant.models.holders.IrctcData;
import com.obrevia.assistant.ui.activities.IrctcAutoTicketBookingActivity;
import com.obrevia.assistant.ui.activities.TatkalBookingActivity;

import java.util.List;

/**
 * The saved Tatkal tickets: each can be edited (back through the steps), deleted, or booked on
 * the auto-booking screen.
 */
public class IrctcSavedTicketFragment extends Fragment {

    private RecyclerView ticketList;
    private TextView noTicketTv;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public IrctcSavedTicketFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_irctc_saved_ticket, container, false);
        ticketList = view.findViewById(R.id.rv_irctc_saved_tickets);
        ticketList.setLayoutManager(new LinearLayoutManager(getContext()));
        noTicketTv = view.findViewById(R.id.tv_irctc_no_ticket);
        view.findViewById(R.id.btn_irctc_new_ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TatkalBookingActivity) getActivity()).loadTripDetails(new IrctcData(), false);
            }
        });
        showTickets();
        return view;
    }

    /**
     * Each call builds a new adapter from a fresh query, so after a delete both the list and the
     * empty message match the database.
     */
    private void showTickets() {
        List<IrctcData> tickets = new UserDbHelper(getContext()).getIrctcTicketList();
        noTicketTv.setVisibility(tickets.isEmpty() ? View.VISIBLE : View.GONE);
        ticketList.setAdapter(new TicketAdapter(tickets));
    }

    /**
     * Not static, so it can reach getActivity, getContext and showTickets of the enclosing
     * fragment.
     */
    private class TicketAdapter extends RecyclerView.Adapter<TicketHolder> {
        private final List<IrctcData> tickets;

        TicketAdapter(List<IrctcData> tickets) {
            this.tickets = tickets;
        }

        @Override
        public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TicketHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_irctc_saved_ticket, parent, false));
        }

        @Override
        public void onBindViewHolder(TicketHolder holder, int position) {
            // Declared final so the click listeners below capture the ticket at this position.
            final IrctcData ticket = tickets.get(position);
            holder.route.setText(ticket.getIrctcFromStation() + " → " + ticket.getIrctcToStation());
            holder.details.setText(ticket.getIrctcJourneyDate() + " · " + ticket.getIrctcTrainNumber() + " · "
                    + ticket.getIrctcClass() + " · " + ticket.getIrctcPassengerName());
            // Listeners are set on every bind, so a recycled row always acts on the ticket it now
            // shows; the buttons are looked up each time rather than kept in TicketHolder.
            holder.itemView.findViewById(R.id.btn_irctc_ticket_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TatkalBookingActivity) getActivity()).loadTripDetails(ticket, true);
                }
            });
            holder.itemView.findViewById(R.id.btn_irctc_ticket_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by ticket id, then rebuilds the list rather than removing one item
                    // from this adapter.
                    new UserDbHelper(getContext()).deleteTicketItem(ticket.getIrctcTicketId());
                    showTickets();
                }
            });
            holder.itemView.findViewById(R.id.btn_irctc_ticket_book).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), IrctcAutoTicketBookingActivity.class);
                    intent.putExtra("irctc_journey_info", ticket);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return tickets.size();
        }
    }

    /**
     * Keeps only the two text views; the action buttons are found in onBindViewHolder.
     */
    private static class TicketHolder extends RecyclerView.ViewHolder {
        final TextView route;
        final TextView details;

        TicketHolder(View itemView) {
            super(itemView);
            route = itemView.findViewById(R.id.tv_irctc_ticket_route);
            details = itemView.findViewById(R.id.tv_irctc_ticket_details);
        }
    }
}
