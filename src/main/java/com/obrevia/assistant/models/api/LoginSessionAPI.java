package com.obrevia.assistant.models.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Hands the server the token of a Facebook or Google sign-in, which opens the user's session.
 */
public interface LoginSessionAPI {

    @FormUrlEncoded
    @POST("login/facebook")
    Call<Void> setFbToken(@Field("token") String token);

    @FormUrlEncoded
    @POST("login/google")
    Call<Void> setGoogleToken(@Field("token") String token);
}
