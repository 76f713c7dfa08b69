/*
 * Sends both the category id and the store in a single CouponAPI request, and hands the reply or
 * the failure to callBack through ResultCallBackAdapter.
 */
package com.obrevia.assistant.models;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.models.api.CouponAPI;
import com.obrevia.assistant.models.api.ResultCallBackAdapter;
import com.obrevia.assistant.models.holders.Coupons;
import com.obrevia.listener.ResultCallBack;

/**
 * Fetches the coupons of one coupon category, or of one store.
 */
public class CouponApiImpl {

    public static void getCoupons(String couponCategoryId, String store, ResultCallBack<Coupons> callBack) {
        AppController.getInstance().getRetrofitClient().create(CouponAPI.class)
                .getCoupons(couponCategoryId, store)
                .enqueue(new ResultCallBackAdapter<>(callBack));
    }
}
