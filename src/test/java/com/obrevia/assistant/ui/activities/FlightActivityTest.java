/*
 * Drives the flight search screen through its fragment back stack: the search form, the airport
 * picker, and the results screen that polls sellers. top looks up the newest back-stack entry's
 * name as a fragment tag, so it relies on each fragment being added under a name equal to its tag.
 * Results are polled every 5 s of main-looper time. pollUntil moves that clock forward a second at
 * a time and also allows real time for network replies, and settle lets replies that are already
 * on their way arrive. Airports are fetched once and stored, so later launches skip the loading
 * view.
 */
package com.obrevia.assistant.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obrevia.assistant.AppTestBase;
import com.obrevia.assistant.MetaFlightResultFragment;
import com.obrevia.assistant.R;
import com.obrevia.assistant.db.UserDbHelper;
import com.obrevia.assistant.utils.PreferenceStorage;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class FlightActivityTest extends AppTestBase {

    /**
     * Returns only after a fragment is on the back stack and has its view, so callers can look up
     * form widgets straight away.
     */
    private FlightActivity openWithAirports() {
        FlightActivity activity = Robolectric.buildActivity(FlightActivity.class).setup().get();
        waitUntil(() -> top(activity) != null && top(activity).getView() != null);
        return activity;
    }

    private static Fragment top(FlightActivity activity) {
        // An empty back stack means no screen has been shown yet; returning null keeps the
        // caller's wait going.
        int count = activity.getSupportFragmentManager().getBackStackEntryCount();
        return count == 0 ? null : activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(count - 1).getName());
    }

    @Test
    public void airportsAreLoadedOnceThenTheFormShows() {
        FlightActivity first = Robolectric.buildActivity(FlightActivity.class).setup().get();
        waitUntil(() -> top(first) != null);
        assertEquals("flight_search_fragment", top(first).getTag());
        assertEquals(View.GONE, first.findViewById(R.id.loading_layout).getVisibility());
        // The stored flag and the BOM city lookup show that the first launch saved the airports to
        // the local database.
        assertTrue(new PreferenceStorage(first).isAirportDataReceived());
        assertEquals("Mumbai", new UserDbHelper(first).getCityName("BOM"));

        // Next time the stored airports are used: the form is there at once, with no loading.
        FlightActivity second = Robolectric.buildActivity(FlightActivity.class).setup().get();
        // A single looper idle is enough here: no network wait is needed because the airports come
        // from storage.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, second.findViewById(R.id.loading_layout).getVisibility());
        assertEquals("flight_search_fragment", top(second).getTag());
    }

    @Test
    public void formChecksThenSearchesThePickedRoute() {
        FlightActivity activity = openWithAirports();
        View form = top(activity).getView();
        TextView returnDate = form.findViewById(R.id.tv_return_date);

        // A round trip needs a return date.
        form.findViewById(R.id.rd_round_tip_journey).performClick();
        // Booking a round trip without a return date must set the error and push nothing, so the
        // back stack keeps only the form's entry.
        form.findViewById(R.id.btn_book).performClick();
        assertEquals("Set return date", returnDate.getError().toString());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // The journey is switched back to one way so that the later booking is not stopped by the
        // same check.
        form.findViewById(R.id.rd_one_way_journey).performClick();

        // Origin from the airport picker: "bangalore" finds Bengaluru by its alias.
        form.findViewById(R.id.ll_origin).performClick();
        // The airport picker goes on top of the back stack, so top now returns the picker.
        shadowOf(Looper.getMainLooper()).idle();
        View picker = top(activity).getView();
        ((EditText) picker.findViewById(R.id.et_airport_search)).setText("bangalore");
        ListView airports = picker.findViewById(R.id.lv_airports);
        assertEquals(1, airports.getAdapter().getCount());
        // performItemClick with a null view still calls the list's item listener for position 0.
        airports.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // form was captured before the picker opened, so reading it now shows that the pick was
        // written back into that same form view.
        assertEquals("BLR", ((TextView) form.findViewById(R.id.tv_origin_code)).getText().toString());
        assertEquals("Bengaluru", ((TextView) form.findViewById(R.id.tv_origin_name)).getText().toString());

        // The destination was left at its default, which the route text shows as Mumbai (BOM).
        form.findViewById(R.id.btn_book).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity) instanceof MetaFlightResultFragment);
        View results = top(activity).getView();
        assertEquals("Bengaluru (BLR) \u2192 Mumbai (BOM)",
                ((TextView) results.findViewById(R.id.tv_meta_route)).getText().toString());
        // A non-empty session id shows that the search request got a reply and its session was
        // stored.
        waitUntil(() -> !new PreferenceStorage(activity).getFlightSessionId().isEmpty());
    }

    @Test
    public void pollingShowsResultsUntilUpdatesComplete() {
        FlightActivity activity = openWithAirports();
        // Books with the form's default values, which give the DEL-BOM search counted below.
        top(activity).getView().findViewById(R.id.btn_book).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View results = top(activity).getView();
        LinearLayout list = results.findViewById(R.id.ll_flight_results);
        View spinner = results.findViewById(R.id.pb_meta_flights);

        // Sellers answer one per poll (every 5 s): 4 DEL-BOM flights from 1, then 2, then all 3 sellers.
        int[] rows = {4, 8, 12};
        for (int i = 0; i < rows.length; i++) {
            int expected = rows[i];
            // pollUntil is needed here because the next poll runs only after looper time passes
            // its 5 s delay.
            pollUntil(() -> list.getChildCount() == expected);
            // The spinner stays visible while sellers are still to answer and hides after the last
            // batch: for i of 0 and 1 it must be VISIBLE, for i of 2 it must be GONE.
            assertEquals(i < rows.length - 1 ? View.VISIBLE : View.GONE, spinner.getVisibility());
        }
        assertEquals("12 flights", ((TextView) results.findViewById(R.id.tv_meta_status)).getText().toString());
        TextView price = list.getChildAt(0).findViewById(R.id.tv_flight_price);
        assertNotNull(price.getText());
        assertFalse(price.getText().toString().isEmpty());

        // Once complete, nothing is polled any more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten more seconds covers two poll intervals, so an unchanged count of 12 shows that no
        // poll ran after completion.
        assertEquals(12, list.getChildCount());
    }

    @Test
    public void formDialogsChangeOnlyTheirOwnField() {
        View form = top(openWithAirports()).getView();
        // The return date picker closed without a date: the next date picked is the departure.
        form.findViewById(R.id.ll_return_date).performClick();
        // Cancelling the return-date picker must leave the return date unset and the journey one
        // way.
        ShadowDialog.getLatestDialog().cancel();
        form.findViewById(R.id.ll_depart_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(3);
        // DatePickerDialog months are zero-based, hence getMonthValue() - 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The departure field is expected to show the date in LocalDate's yyyy-MM-dd form.
        assertEquals(day.toString(), ((TextView) form.findViewById(R.id.tv_depart_date)).getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.rd_one_way_journey)).isChecked());

        // The one adult can't be taken away.
        form.findViewById(R.id.ll_travellers).performClick();
        Dialog travellers = ShadowDialog.getLatestDialog();
        // Minus is pressed with one adult, and of_btn then confirms the dialog; the count must
        // stay at 1.
        travellers.findViewById(R.id.iv_adults_minus).performClick();
        travellers.findViewById(R.id.of_btn).performClick();
        assertEquals("1 Adults", ((TextView) form.findViewById(R.id.tv_travellers)).getText().toString().trim());
    }

    @Test
    public void backFromResultsStopsTheirPolling() {
        FlightActivity activity = openWithAirports();
        View form = top(activity).getView();
        form.findViewById(R.id.btn_book).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout first = top(activity).getView().findViewById(R.id.ll_flight_results);
        // Waits for the first seller's four rows so the old search is surely polling when back is
        // pressed.
        pollUntil(() -> first.getChildCount() == 4);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Keeping the old session id lets the test tell when the new search has been given its
        // own.
        String oldSession = new PreferenceStorage(activity).getFlightSessionId();

        // A new search is polled a seller a poll, by its own loop alone.
        form.findViewById(R.id.btn_book).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout list = top(activity).getView().findViewById(R.id.ll_flight_results);
        waitUntil(() -> !oldSession.equals(new PreferenceStorage(activity).getFlightSessionId()));
        pollUntil(() -> list.getChildCount() > 0);
        // settle lets replies already requested arrive, so shown counts every row the new search
        // has produced so far.
        settle();
        int shown = list.getChildCount();
        // If the old search's loop were still running, two loops would add rows and the count
        // would pass 8; exactly 8 means the new loop alone added one seller on its next poll.
        pollUntil(() -> list.getChildCount() > shown);
        assertEquals(8, list.getChildCount());
    }

    @Test
    public void rotationKeepsOneSearchForm() {
        ActivityController<FlightActivity> controller = Robolectric.buildActivity(FlightActivity.class).setup();
        waitUntil(() -> top(controller.get()) != null);
        // recreate simulates a configuration change; the restored activity must not add a second
        // search fragment.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /** Lets replies already on their way arrive. */
    private static void settle() {
        try {
            // A real sleep is used, not looper time, because replies are produced on network
            // threads.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the 5 s poll delay pass, a second at a time, until the condition holds. */
    static void pollUntil(java.util.function.BooleanSupplier condition) {
        // At most 40 rounds, which is 40 s of looper time and covers several 5 s polls; the loop
        // stops as soon as the condition holds.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitUntil(() -> true);
            try {
                // The short real sleep gives network replies time to post their work to the main
                // looper before it is run.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with a clear message if 40 rounds pass without the condition holding.
        assertTrue("condition not met while polling", condition.getAsBoolean());
    }
}
