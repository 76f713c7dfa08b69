package com.obrevia.assistant.models.api;

import com.obrevia.listener.ResultCallBack;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a Retrofit reply on to a ResultCallBack: a 2xx reply with a body goes to onSuccess, any
 * other reply or a transport failure to onError. Retrofit calls it on the main thread.
 */
public class ResultCallBackAdapter<T> implements Callback<T> {

    private final ResultCallBack<T> callBack;

    public ResultCallBackAdapter(ResultCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            callBack.onSuccess(response.body());
        } else {
            callBack.onError(new IOException("HTTP " + response.code() + " from " + call.request().url()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        callBack.onError(t);
    }
}
