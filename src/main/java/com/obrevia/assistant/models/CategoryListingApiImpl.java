/*
 * getCategoryListing fetches the raw JSON at the widget's deal-category URL. parseListing then
 * converts it into the row type that apiType selects, filling exactly one list of a new Listing.
 * Both network failures and parse failures reach callBack.onError, so each request ends in exactly
 * one answer.
 */
package com.obrevia.assistant.models;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.obrevia.assistant.AppController;
import com.obrevia.assistant.models.api.CategoryListingAPI;
import com.obrevia.assistant.models.api.ResultCallBackAdapter;
import com.obrevia.assistant.models.ktDataHolder.HotDealsProductKt;
import com.obrevia.assistant.models.ktDataHolder.ProductFinderDocsKt;
import com.obrevia.assistant.models.ktDataHolder.TopDealsProductKt;
import com.obrevia.assistant.models.ktDataHolder.TrendingProductKt;
import com.obrevia.listener.ResultCallBack;

import java.util.ArrayList;

/**
 * Fetches the products of a home widget's deal category. The widget's api type says what the
 * listing holds: product-finder documents (a search reply, {"response":{"docs":[...]}}), trending
 * products, hot deals or top deals (each a JSON array of rows).
 */
public class CategoryListingApiImpl {

    /**
     * These are compared with equals against the api type, so case and spelling must match
     * exactly.
     */
    public static final String API_TYPE_PRODUCT_FINDER = "productfinder";
    public static final String API_TYPE_TRENDING = "trending";
    public static final String API_TYPE_HOT_DEALS = "hotdeals";
    public static final String API_TYPE_TOP_DEALS = "topdeals";

    /** A listing's rows: only the list of its api type is set. */
    public static class Listing {
        public ArrayList<ProductFinderDocsKt> productFinderDocs;
        public ArrayList<TrendingProductKt> trendingProducts;
        public ArrayList<HotDealsProductKt> hotDeals;
        public ArrayList<TopDealsProductKt> topDeals;
    }

    /**
     * The URL is passed through unchanged.
     */
    public static void getCategoryListing(String dealCatURL, final String apiType, final ResultCallBack<Listing> callBack) {
        AppController.getInstance().getRetrofitClient().create(CategoryListingAPI.class)
                .getCategoryListing(dealCatURL)
                .enqueue(new ResultCallBackAdapter<>(new ResultCallBack<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement reply) {
                        Listing listing;
                        // A malformed reply surfaces as a RuntimeException. A missing "response"
                        // object gives a NullPointerException and a wrong shape gives a Gson or
                        // IllegalStateException; both are turned into onError here.
                        try {
                            listing = parseListing(reply, apiType);
                        } catch (RuntimeException e) {
                            callBack.onError(e);
                            return;
                        }
                        // onSuccess is kept outside the try so that an exception thrown by the
                        // caller's own handler is not reported back to it as onError.
                        callBack.onSuccess(listing);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callBack.onError(throwable);
                    }
                }));
    }

    static Listing parseListing(JsonElement reply, String apiType) {
        Gson gson = new Gson();
        Listing listing = new Listing();
        // A null or unknown apiType falls through to top deals, because equals called on the
        // constant accepts null.
        if (API_TYPE_PRODUCT_FINDER.equals(apiType)) {
            // Fails if the reply is not a JSON object or has no "response" object; the docs array
            // is read one level below that.
            JsonElement docs = reply.getAsJsonObject().getAsJsonObject("response").get("docs");
            // A TypeToken carries the generic list type, which a plain Class cannot express.
            listing.productFinderDocs = gson.fromJson(docs, new TypeToken<ArrayList<ProductFinderDocsKt>>() {}.getType());
        } else if (API_TYPE_TRENDING.equals(apiType)) {
            listing.trendingProducts = gson.fromJson(reply, new TypeToken<ArrayList<TrendingProductKt>>() {}.getType());
        } else if (API_TYPE_HOT_DEALS.equals(apiType)) {
            listing.hotDeals = gson.fromJson(reply, new TypeToken<ArrayList<HotDealsProductKt>>() {}.getType());
        } else {
            // Every other widget lists deals (Utils.getProductLandingPageNetwrokCallType): top deals.
            listing.topDeals = gson.fromJson(reply, new TypeToken<ArrayList<TopDealsProductKt>>() {}.getType());
        }
        return listing;
    }
}
