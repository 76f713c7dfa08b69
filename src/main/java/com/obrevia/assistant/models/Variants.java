/*
 * Wraps the variant lookup. Each getVariant call builds a VariantAPI from the shared Retrofit
 * client and sends the query with this instance's androidId. It returns at once, and the reply is
 * routed through ResultCallBackAdapter to the caller's VariantCallback.
 */
package com.obrevia.assistant.models;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.models.api.ResultCallBackAdapter;
import com.obrevia.assistant.models.api.VariantAPI;
import com.obrevia.assistant.models.holders.VariantItem;
import com.obrevia.listener.ResultCallBack;

import java.util.List;

/**
 * Fetches the variants of a product for this device; the answer comes on the main thread.
 */
public class Variants {

    /**
     * Exactly one of the two methods is called per request: a 2xx reply with a body reaches
     * onGetVariants, anything else reaches onGetVariantsError.
     */
    public interface VariantCallback {
        void onGetVariants(List<VariantItem> variants);

        void onGetVariantsError(Throwable error);
    }

    /**
     * Fixed at construction and sent as android_id on every lookup made through this instance.
     */
    private final String androidId;

    public Variants(String androidId) {
        this.androidId = androidId;
    }

    public void getVariant(String prod, String probableProduct, String app, final VariantCallback callback) {
        AppController.getInstance().getRetrofitClient().create(VariantAPI.class)
                .getVariants(prod, probableProduct, app, androidId)
                .enqueue(new ResultCallBackAdapter<>(new ResultCallBack<List<VariantItem>>() {
                    @Override
                    public void onSuccess(List<VariantItem> variants) {
                        callback.onGetVariants(variants);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callback.onGetVariantsError(throwable);
                    }
                }));
    }
}
