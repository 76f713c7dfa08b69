package com.obrevia.assistant.models.api;

import com.obrevia.assistant.models.holders.Coupons;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The coupons of one coupon category, or of one store (by name) when the category is null.
 */
public interface CouponAPI {

    @GET("coupons")
    Call<Coupons> getCoupons(@Query("cat_id") String couponCategoryId, @Query("store") String store);
}
