package com.obrevia.assistant.models.api;

import com.obrevia.assistant.models.holders.ProductLandingItem;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * One product's landing data, by its id: from the product finder, or from the deals catalogue
 * (which also knows a deal by its link).
 */
public interface ProductLandingAPI {

    @GET("productfinder/product")
    Call<ProductLandingItem> getProductFinderProduct(@Query("id") String id, @Query("pos") String sitePos);

    @GET("deals/product")
    Call<ProductLandingItem> getDealProduct(@Query("id") String id, @Query("pos") String sitePos,
                                            @Query("link") String link);
}
