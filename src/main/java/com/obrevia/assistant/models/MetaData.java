package com.obrevia.assistant.models;

import android.content.Context;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.models.api.PriceAlertAPI;
import com.obrevia.assistant.models.api.ResultCallBackAdapter;
import com.obrevia.assistant.models.holders.MetaDataItem;
import com.obrevia.listener.ResultCallBack;

/**
 * A product's metadata from the server for its link: price history, price-drop predictions and
 * the prices of the same product in other stores. The answer comes on the main thread.
 */
public class MetaData {

    public interface MetaDataCallback {
        void onGetMetaData(MetaDataItem metaDataItem);

        void onGetMetaDataError();
    }

    public MetaData(Context context) {
    }

    public void getMetaData(String url, final MetaDataCallback callback) {
        AppController.getInstance().getRetrofitClient().create(PriceAlertAPI.class).getMetaData(url)
                .enqueue(new ResultCallBackAdapter<>(new ResultCallBack<MetaDataItem>() {
                    @Override
                    public void onSuccess(MetaDataItem item) {
                        callback.onGetMetaData(item);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callback.onGetMetaDataError();
                    }
                }));
    }
}
