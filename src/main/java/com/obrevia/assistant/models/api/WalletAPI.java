/*
 * Retrofit declarations for the cashback, wallet and voucher endpoints. Each method returns an
 * unstarted Call that the caller must enqueue or execute once. WalletModel and VoucherModel build
 * this interface from the shared Retrofit client and pass the signed-in email.
 */
package com.obrevia.assistant.models.api;

import com.obrevia.assistant.models.CashbackWalletResponse;
import com.obrevia.assistant.models.TrainModel.WalletGenericResponse;
import com.obrevia.assistant.models.WalletHistory;
import com.obrevia.assistant.models.WalletVoucher;
import com.obrevia.assistant.models.holders.Websites;
import com.obrevia.assistant.models.ktDataHolder.CreateVoucher;
import com.obrevia.assistant.models.ktDataHolder.VoucherCategories;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The cashback wallet of a signed-in user (known by email): who has a wallet, its balance and
 * history, and the vouchers bought from it.
 */
public interface WalletAPI {

    @GET("cashback/utm")
    Call<CashbackWalletResponse> isUtmValid(@Query("utm_medium") String utmMedium);

    /**
     * Shares the cashback/user path with checkIfUserExists. This POST sends form fields, while the
     * GET sends the same two values as query parameters.
     */
    @FormUrlEncoded
    @POST("cashback/user")
    Call<CashbackWalletResponse> addEmailForWallet(@Field("utm_medium") String utmMedium, @Field("email") String email);

    @GET("cashback/user")
    Call<CashbackWalletResponse> checkIfUserExists(@Query("utm_medium") String utmMedium, @Query("email") String email);

    @GET("wallet/balance")
    Call<WalletGenericResponse> getWalletBalance(@Query("email") String email);

    @GET("wallet/history")
    Call<WalletHistory> getWalletHistory(@Query("email") String email);

    @GET("wallet/vouchers")
    Call<WalletVoucher.Response> fetchGeneratedVouchers(@Query("email") String email);

    @GET("voucher/websites")
    Call<ArrayList<Websites>> getAllAmountForWebsite();

    @GET("voucher/categories")
    Call<VoucherCategories> getCategories();

    /**
     * The amount goes as text, so the caller formats it. The email comes from WalletModel.email(),
     * which is empty when nobody is signed in.
     */
    @FormUrlEncoded
    @POST("voucher/generate")
    Call<CreateVoucher> generateVoucher(@Field("email") String email, @Field("site_name") String siteName,
                                        @Field("site_id") String siteId, @Field("amount") String amount);
}
