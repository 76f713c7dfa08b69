package com.obrevia.assistant.models;

import com.obrevia.assistant.AppController;
import com.obrevia.assistant.models.api.ResultCallBackAdapter;
import com.obrevia.assistant.models.api.WalletAPI;
import com.obrevia.listener.ResultCallBack;

/**
 * Opens the cashback wallet for a signed-in user: whether a QR campaign (utm medium) was already
 * redeemed, adding an email to the wallet under a campaign, and whether an email has a wallet.
 */
public class CashbackWalletApiImpl {

    private static WalletAPI api() {
        return AppController.getInstance().getRetrofitClient().create(WalletAPI.class);
    }

    public static void isUtmValid(ResultCallBack<CashbackWalletResponse> callBack, String utmMedium) {
        api().isUtmValid(utmMedium).enqueue(new ResultCallBackAdapter<>(callBack));
    }

    public static void addEmailForWallet(ResultCallBack<CashbackWalletResponse> callBack, String utmMedium, String email) {
        api().addEmailForWallet(utmMedium, email).enqueue(new ResultCallBackAdapter<>(callBack));
    }

    public static void checkIfUserExists(ResultCallBack<CashbackWalletResponse> callBack, String utmMedium, String email) {
        api().checkIfUserExists(utmMedium, email).enqueue(new ResultCallBackAdapter<>(callBack));
    }
}
