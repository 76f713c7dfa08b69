package com.obrevia.assistant.models.api;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * A deal category's product listing. The home widget hands the listing's own URL (relative to
 * the server's base URL, or absolute); the reply's shape depends on the widget's api type.
 */
public interface CategoryListingAPI {

    @GET
    Call<JsonElement> getCategoryListing(@Url String dealCatURL);
}
