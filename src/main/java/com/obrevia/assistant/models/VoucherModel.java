package com.obrevia.assistant.models;

import com.obrevia.assistant.models.api.ResultCallBackAdapter;
import com.obrevia.assistant.models.holders.Websites;
import com.obrevia.assistant.models.ktDataHolder.CreateVoucher;
import com.obrevia.assistant.models.ktDataHolder.VoucherCategories;
import com.obrevia.listener.ResultCallBack;

import java.util.ArrayList;

/**
 * Gift vouchers bought from the wallet: the stores and their amounts, the store picker's
 * categories, and generating a voucher for the signed-in user.
 */
public class VoucherModel {

    public static void getAllAmountForWebsite(ResultCallBack<ArrayList<Websites>> callBack) {
        WalletModel.api().getAllAmountForWebsite().enqueue(new ResultCallBackAdapter<>(callBack));
    }

    public static void getCategoriesForHomePage(ResultCallBack<VoucherCategories> callBack) {
        WalletModel.api().getCategories().enqueue(new ResultCallBackAdapter<>(callBack));
    }

    public static void generateVoucher(String siteName, String siteId, String amount, ResultCallBack<CreateVoucher> callBack) {
        WalletModel.api().generateVoucher(WalletModel.email(), siteName, siteId, amount)
                .enqueue(new ResultCallBackAdapter<>(callBack));
    }
}
