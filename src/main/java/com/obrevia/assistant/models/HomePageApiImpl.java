/*
 * Requests the home page data through HomePageAPI, with no arguments, and passes the parsed reply
 * or failure to callBack.
 */
package com.obrevia.assistant.models;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.models.api.HomePageAPI;
import com.obrevia.assistant.models.api.ResultCallBackAdapter;
import com.obrevia.assistant.models.ktDataHolder.HomePageDataKt;
import com.obrevia.listener.ResultCallBack;

/**
 * Fetches the home screen's widgets, banners, footer and app version info.
 */
public class HomePageApiImpl {

    public static void getHomePageData(ResultCallBack<HomePageDataKt> callBack) {
        AppController.getInstance().getRetrofitClient().create(HomePageAPI.class)
                .getHomePageData()
                .enqueue(new ResultCallBackAdapter<>(callBack));
    }
}
