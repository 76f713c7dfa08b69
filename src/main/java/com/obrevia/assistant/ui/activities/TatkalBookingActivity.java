package com.obrevia.assistant.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obrevia.assistant.R;

/**
 * Hosts the steps of the IRCTC Tatkal booking flow (trip, passengers, payment, saved tickets) in
 * frame_tatkal_booking. Also the screen the Tatkal reminder notification opens.
 */
public class TatkalBookingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tatkal_booking);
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
