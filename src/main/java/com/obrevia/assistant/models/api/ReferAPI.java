package com.obrevia.assistant.models.api;

import com.obrevia.assistant.models.ReferralRewards;
import com.obrevia.assistant.models.holders.ReferralCodeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The refer-and-earn calls of the app's server.
 */
public interface ReferAPI {

    /** The user's referral code and share url; made on the first call, the same ever after. */
    @GET("refer/code")
    Call<ReferralCodeResponse> getReferralCode(@Query("app_id") String appId);

    /** The terms and conditions of the referral programme, as plain text. */
    @GET("refer/tnc")
    Call<String> getTermsAndCondition();

    /** Applies a friend's code to this user; the reply is the message to show. */
    @FormUrlEncoded
    @POST("refer/apply")
    Call<String> applyReferralCode(@Field("app_id") String appId, @Field("code") String code);

    /** How many friends joined with the user's code and what that earned. */
    @GET("refer/rewards")
    Call<ReferralRewards> getRewards(@Query("app_id") String appId);
}
