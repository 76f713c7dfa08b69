/*
 * Retrofit declarations for three push calls: a GET of the active push ids, a GET of one push
 * whose id fills the {pushId} path segment, and a form POST.
 */
package com.obrevia.assistant.models.api;

import com.obrevia.assistant.models.ktDataHolder.ActiveNotificationIDs;
import com.obrevia.assistant.models.ktDataHolder.ActivePush;

import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Pull notifications: the pushes running now, one push's content, and device telemetry.
 */
public interface PushAPI {

    /**
     * Decoded straight into a CopyOnWriteArrayList, whose iterators stay valid while the list is
     * changed.
     */
    @GET("push/active")
    Call<CopyOnWriteArrayList<ActiveNotificationIDs>> getAllActivePushIds();

    @GET("push/{pushId}")
    Call<ActivePush> getPushData(@Path("pushId") String pushId);

    @FormUrlEncoded
    @POST("push/telly")
    Call<String> sendTelly(@Field("a") String a, @Field("meta") String meta);
}
