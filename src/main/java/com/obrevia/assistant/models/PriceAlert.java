/*
 * Each request reads the app id and email from UserProfile at the moment of the call, builds a
 * fresh PriceAlertAPI, and routes the answer through ResultCallBackAdapter. The list is answered
 * through PriceAlertCallBack; add and delete use a plain ResultCallBack of String.
 */
package com.obrevia.assistant.models;

import android.content.Context;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.models.api.PriceAlertAPI;
import com.obrevia.assistant.models.api.ResultCallBackAdapter;
import com.obrevia.assistant.models.holders.WishListItem;
import com.obrevia.assistant.utils.UserProfile;
import com.obrevia.listener.ResultCallBack;

import java.util.List;

/**
 * The user's price alerts on the server: list, add (answers the alert id) and delete. Answers
 * come on the main thread.
 */
public class PriceAlert {

    /**
     * Lets screens receive the list and its failure without depending on ResultCallBack.
     */
    public interface PriceAlertCallBack {
        void onGetWishListSuccess(List<WishListItem> wishListItems);

        void onGetWishListError(Throwable throwable);
    }

    /**
     * The user is read at call time, so a changed sign-in is used from the next call on.
     */
    public void getPriceAlerts(Context context, final PriceAlertCallBack callBack) {
        UserProfile user = UserProfile.getInstance(context);
        api().getPriceAlerts(user.getAppId(), user.getEmail())
                .enqueue(new ResultCallBackAdapter<>(new ResultCallBack<List<WishListItem>>() {
                    @Override
                    public void onSuccess(List<WishListItem> items) {
                        // The list is passed on as received, with no filtering or sorting.
                        callBack.onGetWishListSuccess(items);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callBack.onGetWishListError(throwable);
                    }
                }));
    }

    /**
     * The server is given the product link and the item's position for the new alert.
     */
    public void addPriceAlert(Context context, WishListItem item, ResultCallBack<String> callBack) {
        UserProfile user = UserProfile.getInstance(context);
        api().addPriceAlert(user.getAppId(), user.getEmail(), item.getLink(), item.getPosition())
                .enqueue(new ResultCallBackAdapter<>(callBack));
    }

    /**
     * Deletion is keyed by the item's alert id, not its link, so the item must carry the id the
     * server assigned.
     */
    public void deletePriceAlertItem(Context context, WishListItem item, ResultCallBack<String> callBack) {
        UserProfile user = UserProfile.getInstance(context);
        api().deletePriceAlert(user.getAppId(), user.getEmail(), item.getAlertId())
                .enqueue(new ResultCallBackAdapter<>(callBack));
    }

    /**
     * A new API proxy is built for each call from the shared Retrofit client.
     */
    private static PriceAlertAPI api() {
        return AppController.getInstance().getRetrofitClient().create(PriceAlertAPI.class);
    }
}
