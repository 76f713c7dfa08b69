/*
 * Loads and sends support messages through a Retrofit interface built on the app's shared client.
 * Messages are keyed by the app id, or by the advertising id when the app id is empty. The first
 * GET, made in onViewCreated, and every POST from the send button share one callback. That
 * callback moves to the main thread and passes the reply to answered, which tells the two calls
 * apart by HTTP method. showMessages rebuilds every bubble from the returned array. onBackPressed
 * takes the host activity as a parameter and either hands off to it or pops or finishes it.
 */
package com.obrevia.assistant.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrevia.assistant.AppController;
import com.obrevia.assistant.R;
import com.obrevia.assistant.ui.activities.FlightOverlayActivity;
import com.obrevia.assistant.utils.UserProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Customer-support chat window of the overlays: the user's conversation with support, kept by the
 * app's server, and a box to write to support.
 */
public class CustomerSupportMetaFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "CustomerSupportMeta";

    /**
     * Both endpoints return the whole conversation as an array. The send endpoint posts the text
     * as the form field "text".
     */
    interface SupportAPI {
        @GET("support/messages/{userId}")
        Call<JsonArray> getMessages(@Path("userId") String userId);

        @FormUrlEncoded
        @POST("support/messages/{userId}/send")
        Call<JsonArray> sendMessage(@Path("userId") String userId, @Field("text") String text);
    }

    private LinearLayout messageList;
    private ScrollView scrollView;
    private TextView emptyText;
    private EditText messageBox;
    private View sendButton;

    /**
     * Takes no arguments; the user id is read from UserProfile when each call is made.
     */
    public static CustomerSupportMetaFragment getIntstance() {
        return new CustomerSupportMetaFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_support_meta, container, false);
        messageList = view.findViewById(R.id.ll_support_messages);
        scrollView = view.findViewById(R.id.sv_support_messages);
        emptyText = view.findViewById(R.id.tv_support_empty);
        messageBox = view.findViewById(R.id.et_support_message);
        sendButton = view.findViewById(R.id.btn_support_send);
        sendButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load starts only once the view exists, so the views answered touches have already
        // been looked up.
        api().getMessages(userId()).enqueue(messagesCallback);
    }

    @Override
    public void onClick(View view) {
        String text = messageBox.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The button stays disabled until answered runs for this call. This stops a second send
        // while the first one is still pending.
        sendButton.setEnabled(false);
        api().sendMessage(userId(), text).enqueue(messagesCallback);
    }

    /** Back while the chat is on top: the window below it comes back. */
    public void onBackPressed(FragmentActivity activity) {
        // A flight overlay handles its own back navigation, so nothing below this point runs for
        // it.
        if (activity instanceof FlightOverlayActivity) {
            ((FlightOverlayActivity) activity).handleBackEvent();
            return;
        }
        View messageIndicator = activity.findViewById(R.id.iv_message_window_indicator);
        View otherIndicator = activity.findViewById(R.id.iv_variants_window_indicator);
        // The indicators exist only in some host layouts. If either one is missing, the swap is
        // skipped.
        if (messageIndicator != null && otherIndicator != null) {
            messageIndicator.setVisibility(View.GONE);
            otherIndicator.setVisibility(View.VISIBLE);
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // With two back-stack entries the one below is shown again. With one or none, the activity
        // finishes.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            activity.finish();
        }
    }

    private String userId() {
        UserProfile profile = UserProfile.getInstance(getActivity());
        // An app id that is null or empty falls back to the advertising id.
        return TextUtils.isEmpty(profile.getAppId()) ? profile.getAdvertisingId() : profile.getAppId();
    }

    private static SupportAPI api() {
        // A new service proxy is created from the app-wide Retrofit client for each call.
        return AppController.getInstance().getRetrofitClient().create(SupportAPI.class);
    }

    /** The server answers both calls with the whole conversation, oldest first; shown on the main thread. */
    private final Callback<JsonArray> messagesCallback = new Callback<JsonArray>() {
        // Posting to the main looper makes the view updates run on the main thread, whichever
        // executor the client delivers callbacks on.
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
            main.post(() -> {
                // A non-2xx status or an empty body is handled the same as a network failure:
                // answered receives null.
                if (response.isSuccessful() && response.body() != null) {
                    answered(call, response.body());
                } else {
                    answered(call, null);
                }
            });
        }

        @Override
        public void onFailure(Call<JsonArray> call, Throwable t) {
            Log.e(TAG, "support messages: " + t.getMessage());
            main.post(() -> answered(call, null));
        }
    };

    private void answered(Call<JsonArray> call, JsonArray messages) {
        // The reply can arrive after the view is destroyed. In that case nothing is touched.
        if (getView() == null) {
            return;
        }
        sendButton.setEnabled(true);
        // One callback serves both calls, so the request method is what separates a send from a
        // load. A failed load keeps the current bubbles without any notice. A failed send shows a
        // toast and keeps the typed text.
        boolean sent = call.request().method().equals("POST");
        if (messages != null) {
            if (sent) {
                messageBox.setText("");
            }
            showMessages(messages);
        } else if (sent) {
            Toast.makeText(getActivity(), R.string.support_send_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void showMessages(JsonArray messages) {
        messageList.removeAllViews();
        for (JsonElement element : messages) {
            JsonObject message = element.getAsJsonObject();
            // Only sender "user" counts as the user's own message; any other sender is shown as
            // support's.
            boolean mine = "user".equals(message.get("sender").getAsString());
            TextView bubble = (TextView) getLayoutInflater().inflate(R.layout.item_support_message, messageList, false);
            bubble.setText(message.get("text").getAsString());
            bubble.setBackgroundResource(mine ? R.color.support_mine_bg : R.color.support_theirs_bg);
            // The bubble is inflated with messageList as its parent, so it already carries
            // LinearLayout params. Their gravity can then be set before addView.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bubble.getLayoutParams();
            params.gravity = mine ? Gravity.END : Gravity.START;
            messageList.addView(bubble);
        }
        emptyText.setVisibility(messages.size() == 0 ? View.VISIBLE : View.GONE);
        // Posting the scroll lets it run after the new bubbles are laid out, so it reaches the
        // real bottom.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
    }
}
