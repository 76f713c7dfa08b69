/*
 * Walks the booking form of TatkalBookingActivity through its trip, passenger and payment steps
 * with clicks and typed text. It then reads the saved ticket back from UserDbHelper and checks the
 * alarm recorded by the shadow AlarmManager. A shared helper fills the first two steps and returns
 * the journey date it used, two days from today, which the sleeper test needs for the expected
 * reminder time. The third test works the other way round: it stores a ticket directly, delivers
 * the reminder alarm to GenericReceiver, and opens the activity from the notification's content
 * intent to reach the saved tickets list.
 */
package com.obrevia.assistant.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevia.assistant.R;
import com.obrevia.assistant.db.UserDbHelper;
import com.obrevia.assistant.models.holders.IrctcData;
import com.obrevia.assistant.receivers.GenericReceiver;
import com.obrevia.assistant.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TatkalBookingActivityTest {

    @Test
    public void newTicketGoesThroughTheStepsAndIsSavedWithItsReminder() throws Exception {
        // Each test builds a fresh activity, and Robolectric gives each test a fresh database and
        // alarm state.
        TatkalBookingActivity activity = Robolectric.buildActivity(TatkalBookingActivity.class).setup().get();
        String date = fillTripAndPassenger(activity);

        // Skipping payment saves the ticket with payment mode NONE.
        click(activity, R.id.tv_skip_payment);
        click(activity, R.id.btn_payment_submit);

        // Exactly one row is expected, because one submit saves one ticket.
        List<IrctcData> tickets = new UserDbHelper(activity).getIrctcTicketList();
        assertEquals(1, tickets.size());
        IrctcData ticket = tickets.get(0);
        // The stored station is the full label picked from the search list, not the typed query
        // ndls.
        assertEquals("NEW DELHI-NDLS", ticket.getIrctcFromStation());
        assertEquals("12301", ticket.getIrctcTrainNumber());
        assertEquals("SL", ticket.getIrctcClass());
        assertEquals("Asha Rao", ticket.getIrctcPassengerName());
        assertEquals("NONE", ticket.getIrctcPaymentMode());
        // Sleeper: the reminder rings at 10:58 on the journey date.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The expected trigger is the helper's journey date at 10:58, parsed in the default time
        // zone into epoch milliseconds, and must equal the next alarm exactly.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(date + " 10:58").getTime(),
                alarms.getNextScheduledAlarm().triggerAtTime);
        // The saved tickets list already shows the new ticket after submit.
        RecyclerView saved = activity.findViewById(R.id.rv_irctc_saved_tickets);
        assertEquals(1, saved.getAdapter().getItemCount());
    }

    @Test
    public void gatewayCardKeepsItsBankButNotItsCvvAndPin() {
        TatkalBookingActivity activity = Robolectric.buildActivity(TatkalBookingActivity.class).setup().get();
        fillTripAndPassenger(activity);

        // Switches to the gateway payment page. Spinner selections are positions in their
        // adapters, and the bank position is stored as given.
        click(activity, R.id.tv_payment_gateway);
        ((Spinner) activity.findViewById(R.id.sp_irctc_gateway_bank)).setSelection(2);
        ((EditText) activity.findViewById(R.id.irctc_gateway_payment_card_num)).setText("4111111111111111");
        ((Spinner) activity.findViewById(R.id.irctc_gateway_multiple_exp_month)).setSelection(3);
        ((Spinner) activity.findViewById(R.id.irctc_gateway_payment_exp_year)).setSelection(2);
        ((EditText) activity.findViewById(R.id.irctc_gateway_multiple_cvc)).setText("123");
        ((EditText) activity.findViewById(R.id.irctc_gateway_payment_pin)).setText("4321");
        ((EditText) activity.findViewById(R.id.irctc_gateway_payment_name_on_card)).setText("ASHA RAO");
        click(activity, R.id.btn_payment_submit);

        IrctcData ticket = new UserDbHelper(activity).getIrctcTicketList().get(0);
        // Gateway payment is stored as mode CC, with bank position 2 and the full card number.
        assertEquals("CC", ticket.getIrctcPaymentMode());
        assertEquals(2, ticket.getIrctcBankIdPos());
        assertEquals("4111111111111111", ticket.getIrctcDebitCardNumber());
        // The CVV and PIN typed into the form are not kept in the saved ticket.
        assertNull(ticket.getIrctcCvc());
        assertNull(ticket.getIrctcPin());
    }

    /** Fills the trip (two days ahead, sleeper) and passenger steps; returns the journey date. */
    private static String fillTripAndPassenger(TatkalBookingActivity activity) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        // Uses dd-MM-yyyy, the same pattern the reminder assertion parses back.
        String date = new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());

        // Tapping the from field opens a station search. Typing filters the list, and position 0
        // is the first match.
        click(activity, R.id.irctc_trip_from);
        ((EditText) activity.findViewById(R.id.et_irctc_station_search)).setText("ndls");
        ListView stations = activity.findViewById(R.id.lv_irctc_stations);
        stations.performItemClick(null, 0, 0);
        // Lets the selection reach the trip field before its text is read.
        idle();
        assertEquals("NEW DELHI-NDLS", text(activity, R.id.irctc_trip_from));
        ((EditText) activity.findViewById(R.id.irctc_trip_to)).setText("HOWRAH JN-HWH");
        ((EditText) activity.findViewById(R.id.irctc_trip_date)).setText(date);
        // The train number comes from a dialog. It is typed into the manual field and confirmed
        // with OK.
        click(activity, R.id.irctc_trip_train_num);
        Dialog trainPicker = ShadowDialog.getLatestDialog();
        ((EditText) trainPicker.findViewById(R.id.dialog_train_num_manually)).setText("12301");
        trainPicker.findViewById(R.id.btn_dialog_ok).performClick();
        // Moves on to the passenger step; the passenger next button then leads to payment.
        click(activity, R.id.irctc_trip_next);

        ((EditText) activity.findViewById(R.id.irctc_passenger_login_id)).setText("rail_user");
        ((EditText) activity.findViewById(R.id.irctc_passenger_login_password)).setText("secret");
        ((EditText) activity.findViewById(R.id.irctc_passenger_name)).setText("Asha Rao");
        ((EditText) activity.findViewById(R.id.irctc_passenger_age)).setText("34");
        ((EditText) activity.findViewById(R.id.irctc_passenger_mobile)).setText("9876543210");
        click(activity, R.id.irctc_passenger_next);
        return date;
    }

    @Test
    public void reminderNotificationOpensTheSavedTickets() {
        Context context = RuntimeEnvironment.getApplication();
        IrctcData ticket = new IrctcData();
        // An id and two stations are enough for the saved list to show one row.
        ticket.setIrctcTicketId(7);
        ticket.setIrctcFromStation("PUNE JN-PUNE");
        ticket.setIrctcToStation("JAIPUR-JP");
        new UserDbHelper(context).addIrctcTicketItem(ticket);
        // Schedules the reminder a minute ahead. The saved intent of its pending intent is read
        // back and must target GenericReceiver.
        Utils.setAlarmForNotification(context, System.currentTimeMillis() + 60000);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarm = shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(GenericReceiver.class.getName(), alarm.getComponent().getClassName());

        // The receiver is called directly with that intent instead of waiting for the alarm to
        // fire.
        new GenericReceiver().onReceive(context, alarm);

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is looked up under Utils.TATKAL_NOTIFICATION_ID.
        Notification reminder = shadowOf(notifications).getNotification(Utils.TATKAL_NOTIFICATION_ID);
        assertEquals("Tatakal Booking Reminder", shadowOf(reminder).getContentTitle());
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        // Built from the notification's content intent, the activity opens on the fragment tagged
        // IRCTC_SAVED_TICKETS_FRAG with the one stored ticket.
        TatkalBookingActivity activity = Robolectric.buildActivity(TatkalBookingActivity.class, open).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("IRCTC_SAVED_TICKETS_FRAG"));
        RecyclerView saved = activity.findViewById(R.id.rv_irctc_saved_tickets);
        assertEquals(1, saved.getAdapter().getItemCount());
    }

    /**
     * Each click drains the main looper, so posted UI work has run before the next step.
     */
    private static void click(TatkalBookingActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(TatkalBookingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
