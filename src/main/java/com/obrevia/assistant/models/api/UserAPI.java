package com.obrevia.assistant.models.api;

import com.obrevia.assistant.models.holders.AppAuthItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

/**
 * Registration of this install with the server: its app id and auth, messaging token and the
 * user's details. Token and details calls answer "1" when the server took them.
 */
public interface UserAPI {

    @FormUrlEncoded
    @POST("user/register")
    Call<List<AppAuthItem>> registerApp(@FieldMap Map<String, String> device);

    @FormUrlEncoded
    @POST("user/token")
    Call<String> updateToken(@Field("app_id") String appId, @Field("app_auth") String appAuth,
                             @Field("token") String token);

    @FormUrlEncoded
    @POST("user/details")
    Call<String> updateDetails(@FieldMap Map<String, String> details);
}
