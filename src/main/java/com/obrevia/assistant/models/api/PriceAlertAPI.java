package com.obrevia.assistant.models.api;

import com.obrevia.assistant.models.holders.MetaDataItem;
import com.obrevia.assistant.models.holders.WishListItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The user's price alerts (the wishlist), and a product's metadata (price history, predictions,
 * other stores' prices). The user is the signed-in email, else this install's app id.
 */
public interface PriceAlertAPI {

    @GET("pricealert/list")
    Call<List<WishListItem>> getPriceAlerts(@Query("app_id") String appId, @Query("email") String email);

    /** Answers the alert id. */
    @FormUrlEncoded
    @POST("pricealert/add")
    Call<String> addPriceAlert(@Field("app_id") String appId, @Field("email") String email,
                               @Field("link") String link, @Field("position") String position);

    @FormUrlEncoded
    @POST("pricealert/delete")
    Call<String> deletePriceAlert(@Field("app_id") String appId, @Field("email") String email,
                                  @Field("alert_id") String alertId);

    @GET("metadata")
    Call<MetaDataItem> getMetaData(@Query("url") String url);
}
