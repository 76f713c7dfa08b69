/*
 * Posts one form-encoded request to the "feedback" endpoint and routes the answer to callBack
 * through ResultCallBackAdapter.
 */
package com.obrevia.assistant.models;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.models.api.ResultCallBackAdapter;
import com.obrevia.listener.ResultCallBack;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Sends the user's feedback on one screen of the app (ticked issues and a comment) to the server.
 */
public class FeedBack {

    interface FeedBackAPI {
        @FormUrlEncoded
        @POST("feedback")
        Call<String> submit(@Field("app_id") String appId, @Field("screen") String screenName,
                            @Field("issues") List<String> issues, @Field("comment") String comment);
    }

    /**
     * The ticked issues travel with the app id, screen name and comment in the same request.
     */
    public static void submitFeedBack(String appId, String screenName, ArrayList<String> issues, String comment,
                                      ResultCallBack<String> callBack) {
        AppController.getInstance().getRetrofitClient().create(FeedBackAPI.class)
                .submit(appId, screenName, issues, comment)
                .enqueue(new ResultCallBackAdapter<>(callBack));
    }
}
