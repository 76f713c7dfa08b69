package com.obrevia.assistant.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obrevia.assistant.R;
import com.obrevia.assistant.db.UserDbHelper;
import com.obrevia.assistant.models.holders.IrctcData;
import com.obrevia.assistant.ui.fragments.IrctcSavedTicketFragment;
import com.obrevia.assistant.ui.fragments.IrctcTripDetailsFragment;

/**
 * Hosts the steps of the IRCTC Tatkal booking flow (trip, passengers, payment, saved tickets) in
 * frame_tatkal_booking. Also the screen the Tatkal reminder notification opens.
 */
public class TatkalBookingActivity extends AppCompatActivity {

    private static final String TRIP_DETAILS_FRAG = "IRCTC_TRIP_DETAILS_FRAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tatkal_booking);
        if (savedInstanceState == null) {
            // Saved tickets first (the reminder brings the user here to book one); with none, the
            // trip step of a new ticket.
            if (new UserDbHelper(this).getIrctcTicketList().isEmpty()) {
                loadFragmentWithClearStack(tripDetails(new IrctcData(), false), TRIP_DETAILS_FRAG);
            } else {
                loadFragmentWithClearStack(new IrctcSavedTicketFragment(), "IRCTC_SAVED_TICKETS_FRAG");
            }
        }
    }

    /**
     * Opens the trip step for a new ticket, or for a saved one to edit.
     */
    public void loadTripDetails(IrctcData irctcData, boolean isEdit) {
        loadFragment(tripDetails(irctcData, isEdit), TRIP_DETAILS_FRAG);
    }

    private static Fragment tripDetails(IrctcData irctcData, boolean isEdit) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_TICKET_EDIT", isEdit);
        bundle.putParcelable("TATKAL_TRCTC_DATA", irctcData);
        return IrctcTripDetailsFragment.newInstance(bundle);
    }

    /**
     * Shows the fragment over the current step; the tag is both the fragment's tag and the
     * back-stack name, so Back returns to the previous step.
     */
    public void loadFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_tatkal_booking, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Drops every step on the back stack and shows the fragment as the only one.
     */
    public void loadFragmentWithClearStack(Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction()
                .replace(R.id.frame_tatkal_booking, fragment, tag)
                .commit();
    }
}
