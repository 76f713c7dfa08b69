package com.obrevia.assistant.models.api;

import com.obrevia.assistant.models.holders.Coupons;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The coupons of one coupon category.
 */
public interface CouponAPI {

    @GET("coupons")
    Call<Coupons> getCoupons(@Query("cat_id") String couponCategoryId);
}
