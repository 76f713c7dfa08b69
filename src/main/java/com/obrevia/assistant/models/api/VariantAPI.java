package com.obrevia.assistant.models.api;

import com.obrevia.assistant.models.holders.VariantItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The variants (other stores and versions) of the product open in a shopping app or browser.
 */
public interface VariantAPI {

    @GET("variants")
    Call<List<VariantItem>> getVariants(@Query("prod") String prod,
                                        @Query("probable_prod") String probableProduct,
                                        @Query("app") String app,
                                        @Query("android_id") String androidId);
}
