/*
 * Every request goes through enqueue, which records the call in runningCalls and posts its answer
 * to the main thread. finished removes the call when it answers and drops the answer if the call
 * was cancelled, so cancelFlightAllCallback silences every pending request at once. The airport
 * path turns the JSON array into Airport rows, replaces the stored table, then broadcasts. A
 * search first gets a session id from getFlightSession, which getFlightDetails then uses to fetch
 * the FlightJourney.
 */
package com.obrevia.assistant.models;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrevia.assistant.AppController;
import com.obrevia.assistant.R;
import com.obrevia.assistant.db.UserDbHelper;
import com.obrevia.assistant.models.holders.Airport;
import com.obrevia.assistant.models.holders.FlightData;
import com.obrevia.assistant.models.holders.FlightJourney;
import com.obrevia.listener.ResultCallBack;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Flight search calls to the app's server: the airport list (stored in UserDbHelper, then
 * announced with the local broadcast "airportDataAction"), a search session for a FlightData, and
 * the session's results, polled by the flight screens until its status is "UpdatesComplete".
 */
public class FlightManager {
    private static final String TAG = "FlightManager";
    /**
     * Receivers register for this action to reload airports from the database once the new rows
     * are written.
     */
    public static final String AIRPORT_DATA_ACTION = "airportDataAction";

    /** Calls still running, so cancelFlightAllCallback can stop them. */
    private static final List<Call<?>> runningCalls = new ArrayList<>();

    interface FlightAPI {
        @GET("flights/airports")
        Call<JsonArray> getAirports();

        @FormUrlEncoded
        @POST("flights/session")
        Call<JsonObject> createSession(@Field("originCode") String originCode,
                                       @Field("destinationCode") String destinationCode,
                                       @Field("departureDate") String departureDate,
                                       @Field("returnDate") String returnDate,
                                       @Field("oneWay") boolean oneWay,
                                       @Field("adults") String adults,
                                       @Field("children") String children,
                                       @Field("infants") String infants,
                                       @Field("cabinClass") String cabinClass);

        @GET("flights/session/{sessionId}")
        Call<FlightJourney> getSession(@Path("sessionId") String sessionId);
    }

    private static FlightAPI api() {
        return AppController.getInstance().getRetrofitClient().create(FlightAPI.class);
    }

    public static void getAirportCityList(Context context) {
        // The application context is kept because the answer may arrive after the calling screen
        // has closed.
        final Context appContext = context.getApplicationContext();
        enqueue(api().getAirports(), new ResultCallBack<JsonArray>() {
            @Override
            public void onSuccess(JsonArray result) {
                List<Airport> airports = new ArrayList<>();
                // Each element of the array is read as a JSON object with the keys below.
                for (JsonElement element : result) {
                    JsonObject item = element.getAsJsonObject();
                    Airport airport = new Airport();
                    // text turns a missing or null key into "", so every Airport field gets a
                    // non-null string.
                    airport.setAirportCode(text(item, "code"));
                    airport.setAirportName(text(item, "name"));
                    airport.setAirportCity(text(item, "city"));
                    airport.setAirportCountry(text(item, "country"));
                    airport.setAirportcityAlias(text(item, "alias"));
                    airports.add(airport);
                }
                // This runs on the main thread, because enqueue posts every answer there.
                UserDbHelper db = new UserDbHelper(appContext);
                // A fresh list replaces any rows left from an earlier, unfinished load.
                db.deleteAllAirportData();
                db.addAirportItem(airports);
                // The broadcast goes out only after the rows are written, so receivers read the
                // full new list.
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(AIRPORT_DATA_ACTION));
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, "airport list: " + throwable.getMessage());
                Toast.makeText(appContext, R.string.flight_airports_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void getFlightSession(FlightData flightData, final ResultCallBack<String> callBack) {
        // A one-way trip sends an empty returnDate with oneWay true; a return trip sends the
        // data's return date with oneWay false.
        Call<JsonObject> call = api().createSession(flightData.getOriginCode(), flightData.getDestinationCode(),
                flightData.getDepartureDate(), flightData.isOneWayJourney() ? "" : flightData.getReturnDate(),
                flightData.isOneWayJourney(), flightData.getAdults(), flightData.getChildren(),
                flightData.getInfants(), flightData.getCabinClass());
        enqueue(call, new ResultCallBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // A reply without a sessionId passes "" to onSuccess rather than an error, so
                // callers must check for an empty id.
                callBack.onSuccess(text(result, "sessionId"));
            }

            @Override
            public void onError(Throwable throwable) {
                callBack.onError(throwable);
            }
        });
    }

    public static void getFlightDetails(String sessionId, ResultCallBack<FlightJourney> callBack) {
        enqueue(api().getSession(sessionId), callBack);
    }

    /**
     * Each cancelled call's answer is dropped by finished, including an answer already posted to
     * the main handler but not yet run.
     */
    public static void cancelFlightAllCallback() {
        // The list is shared between the thread calling enqueue and the main thread running
        // answers, so every access is locked on it.
        synchronized (runningCalls) {
            for (Call<?> call : runningCalls) {
                call.cancel();
            }
            runningCalls.clear();
        }
    }

    /**
     * {"code":"DEL"} gives "DEL", and both {"code":null} and a missing key give "". An object or
     * array value throws.
     */
    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Runs the call and answers on the main thread; a cancelled call answers nothing. */
    private static <T> void enqueue(Call<T> call, final ResultCallBack<T> callBack) {
        // The call is recorded before it starts, so a cancel issued right after enqueue still
        // finds it.
        synchronized (runningCalls) {
            runningCalls.add(call);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(final Call<T> call, final Response<T> response) {
                main.post(() -> {
                    // The cancel check runs on the main thread when the posted answer runs, not
                    // when the response arrived.
                    if (!finished(call)) {
                        return;
                    }
                    // A successful status with no body, such as 204, is reported as an error.
                    if (response.isSuccessful() && response.body() != null) {
                        callBack.onSuccess(response.body());
                    } else {
                        // The error text names the status and the request URL, for example "HTTP
                        // 500 " followed by the URL.
                        callBack.onError(new Exception("HTTP " + response.code() + " " + call.request().url()));
                    }
                });
            }

            @Override
            public void onFailure(final Call<T> call, final Throwable t) {
                main.post(() -> {
                    if (finished(call)) {
                        callBack.onError(t);
                    }
                });
            }
        });
    }

    /** Takes the call off the running list; false when it was cancelled meanwhile. */
    private static boolean finished(Call<?> call) {
        // Every answer removes its call, so the list holds only calls that have not answered yet.
        synchronized (runningCalls) {
            runningCalls.remove(call);
        }
        return !call.isCanceled();
    }
}
