/*
 * Retrofit declaration of one GET to the relative path home, decoded into HomePageDataKt.
 */
package com.obrevia.assistant.models.api;

import com.obrevia.assistant.models.ktDataHolder.HomePageDataKt;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The home screen's content.
 */
public interface HomePageAPI {

    @GET("home")
    Call<HomePageDataKt> getHomePageData();
}
