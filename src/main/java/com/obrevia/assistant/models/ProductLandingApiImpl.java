package com.obrevia.assistant.models;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.models.api.ProductLandingAPI;
import com.obrevia.assistant.models.api.ResultCallBackAdapter;
import com.obrevia.assistant.models.holders.ProductLandingItem;
import com.obrevia.listener.ResultCallBack;

/**
 * Fetches a product's landing data by id. The network call type (Utils
 * .getProductLandingPageNetwrokCallType, or the listing's source) picks the product finder or the
 * deals catalogue; a deal is also found by its link.
 */
public class ProductLandingApiImpl {

    public static final String CALL_TYPE_PRODUCT_FINDER = "product_finder_api_Call";
    public static final String CALL_TYPE_DEALS = "deals_land_api_call";

    public static void getProductLandingData(String id, String networkCallType, String sitePos, String link,
                                             ResultCallBack<ProductLandingItem> callBack) {
        ProductLandingAPI api = AppController.getInstance().getRetrofitClient().create(ProductLandingAPI.class);
        if (CALL_TYPE_PRODUCT_FINDER.equals(networkCallType)) {
            api.getProductFinderProduct(id, sitePos).enqueue(new ResultCallBackAdapter<>(callBack));
        } else {
            api.getDealProduct(id, sitePos, link).enqueue(new ResultCallBackAdapter<>(callBack));
        }
    }
}
