/*
 * Covers the overlay flight activity, which is launched with flight details that the assistant
 * read from another app. Complete details skip the search form and go straight to results. The
 * test then switches between the support chat and the results with the two floating buttons and
 * checks which window indicator is visible. The other tests check that rotation keeps a single
 * search form, and that an airport-data broadcast sent after the activity is destroyed stores
 * nothing.
 */
package com.obrevia.assistant.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.MetaFlightResultFragment;
import com.obrevia.assistant.R;
import com.obrevia.assistant.models.holders.FlightData;
import com.obrevia.assistant.ui.fragments.CustomerSupportMetaFragment;
import com.obrevia.assistant.utils.PreferenceStorage;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class FlightOverlayActivityTest extends AppTestBase {

    private static Fragment top(FlightOverlayActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // As in FlightActivityTest, the newest back-stack entry's name is used as the fragment
        // tag.
        return count == 0 ? null : fm.findFragmentByTag(fm.getBackStackEntryAt(count - 1).getName());
    }

    @Test
    public void completeFlightDataGoesStraightToResultsAndChatComesAndGoes() {
        // As the assistant reads it from a travel app: the destination only by its city.
        FlightData data = new FlightData();
        data.setOriginCode("DEL");
        data.setOriginPlace("New Delhi");
        // Only the destination city is given, with no code; the route text later shows BOM, so the
        // city was resolved to its airport code.
        data.setDestinationPlace("Mumbai");
        data.setDepartureDate(LocalDate.now().plusDays(3).toString());
        data.setOneWayJourney(true);
        data.setAdults("2");
        data.setChildren("0");
        data.setInfants("0");
        data.setCabinClass("Business");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightOverlayActivity.class)
                .putExtra("flight_data", data);
        FlightOverlayActivity activity = Robolectric.buildActivity(FlightOverlayActivity.class, intent).setup().get();

        waitUntil(() -> top(activity) != null && top(activity).getView() != null);
        assertTrue(top(activity) instanceof MetaFlightResultFragment);
        // A null lookup shows that the search fragment was never created, not merely hidden behind
        // the results.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("flight_search_fragment"));
        View results = top(activity).getView();
        assertEquals("New Delhi (DEL) \u2192 Mumbai (BOM)",
                ((TextView) results.findViewById(R.id.tv_meta_route)).getText().toString());
        LinearLayout list = results.findViewById(R.id.ll_flight_results);
        // Uses the clock-advancing helper because results arrive through polling.
        FlightActivityTest.pollUntil(() -> list.getChildCount() == 4);
        // Cheapest first, priced for what was asked: 3980 x 2 adults x 3.2 (Business).
        assertEquals("\u20B9 25,472",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_flight_price)).getText().toString());

        // Chat: support opens on top, polling stops, a message goes to the server and shows.
        activity.findViewById(R.id.btn_fab_feedback).performClick();
        // Running the looper lets the support fragment's transaction finish before top is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity) instanceof CustomerSupportMetaFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_message_window_indicator).getVisibility());
        View chat = top(activity).getView();
        ((EditText) chat.findViewById(R.id.et_support_message)).setText("Is the 06:10 flight refundable?");
        chat.findViewById(R.id.btn_support_send).performClick();
        LinearLayout messages = chat.findViewById(R.id.ll_support_messages);
        // The message row appears only after the send finishes, so the count is waited for.
        waitUntil(() -> messages.getChildCount() == 1);
        assertEquals("Is the 06:10 flight refundable?", ((TextView) messages.getChildAt(0)).getText().toString());

        // The flight button brings the results back.
        activity.findViewById(R.id.fab_btn_flight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same results fragment type is back on top after the flight button is pressed.
        assertTrue(top(activity) instanceof MetaFlightResultFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_message_window_indicator).getVisibility());
        // The indicators track the active window: the message indicator is hidden and the variants
        // indicator is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_variants_window_indicator).getVisibility());
    }

    @Test
    public void rotationKeepsOneSearchForm() {
        ActivityController<FlightOverlayActivity> controller = Robolectric.buildActivity(FlightOverlayActivity.class).setup();
        waitUntil(() -> top(controller.get()) != null);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void airportsArrivingAfterTheOverlayIsGoneReachNoReceiver() {
        // The activity is created and destroyed before any broadcast is sent, so no live activity
        // is left to receive it.
        Robolectric.buildActivity(FlightOverlayActivity.class).create().destroy();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(FlightOverlayActivity.AIRPORT_DATA_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The flag staying false shows that nothing stored the airports in response to the
        // broadcast.
        assertFalse(new PreferenceStorage(RuntimeEnvironment.getApplication()).isAirportDataReceived());
    }
}
