/*
 * Runs the refer-and-earn server calls for the signed-in user: each public method builds ReferAPI
 * from the app's shared Retrofit client, passes the app id from UserProfile, queues the call and
 * hands its outcome to the caller's NetworkCallback through answer. The only state kept is the
 * Context used to read the profile.
 */
package com.obrevia.assistant.presenters;

import android.content.Context;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.models.ReferralRewards;
import com.obrevia.assistant.models.api.ReferAPI;
import com.obrevia.assistant.models.api.ResultCallBackAdapter;
import com.obrevia.assistant.models.holders.ReferralCodeResponse;
import com.obrevia.assistant.network.NetworkCallback;
import com.obrevia.assistant.utils.NetworkException;
import com.obrevia.assistant.utils.UserProfile;
import com.obrevia.listener.ResultCallBack;

/**
 * The refer-and-earn server calls of the signed-in app user (identified by its app id).
 */
public class ReferralPresenter {
    private final Context context;

    public ReferralPresenter(Context context) {
        this.context = context;
    }

    public void fetchPromoCode(NetworkCallback<ReferralCodeResponse> callback) {
        api().getReferralCode(appId()).enqueue(answer(callback));
    }

    public void applyPromoCode(String code, NetworkCallback<String> callback) {
        api().applyReferralCode(appId(), code).enqueue(answer(callback));
    }

    public void fetchRewards(NetworkCallback<ReferralRewards> callback) {
        api().getRewards(appId()).enqueue(answer(callback));
    }

    private ReferAPI api() {
        return AppController.getInstance().getRetrofitClient().create(ReferAPI.class);
    }

    private String appId() {
        // Read at each call, so a call made after the app id changes sends the new one.
        return UserProfile.getInstance(context).getAppId();
    }

    /** A reply with a body is a success; an error status or a transport failure is an error. */
    private static <T> ResultCallBackAdapter<T> answer(final NetworkCallback<T> callback) {
        return new ResultCallBackAdapter<>(new ResultCallBack<T>() {
            @Override
            public void onSuccess(T result) {
                callback.successCallBack(result);
            }

            @Override
            public void onError(Throwable throwable) {
                // String.valueOf turns a null message into the text "null", so NetworkException
                // never gets a null message.
                callback.errorCallback(new NetworkException(String.valueOf(throwable.getMessage())));
            }
        });
    }
}
