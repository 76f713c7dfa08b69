package com.obrevia.assistant.models;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.models.TrainModel.WalletGenericResponse;
import com.obrevia.assistant.models.api.ResultCallBackAdapter;
import com.obrevia.assistant.models.api.WalletAPI;
import com.obrevia.assistant.utils.UserProfile;
import com.obrevia.listener.ResultCallBack;

/**
 * The signed-in user's wallet: balance, history and generated vouchers. The server answers code 0
 * when no user is signed in or the user has no wallet.
 */
public class WalletModel {

    static WalletAPI api() {
        return AppController.getInstance().getRetrofitClient().create(WalletAPI.class);
    }

    /** The signed-in user's email, or "" when nobody is signed in. */
    static String email() {
        String email = UserProfile.getInstance(AppController.getInstance()).getEmail();
        return email == null ? "" : email;
    }

    public static void getWalletBalance(ResultCallBack<WalletGenericResponse> callBack) {
        api().getWalletBalance(email()).enqueue(new ResultCallBackAdapter<>(callBack));
    }

    public static void fetchWalletHistory(ResultCallBack<WalletHistory> callBack) {
        api().getWalletHistory(email()).enqueue(new ResultCallBackAdapter<>(callBack));
    }

    public static void fetchGeneratedVouchers(ResultCallBack<WalletVoucher.Response> callBack) {
        api().fetchGeneratedVouchers(email()).enqueue(new ResultCallBackAdapter<>(callBack));
    }
}
