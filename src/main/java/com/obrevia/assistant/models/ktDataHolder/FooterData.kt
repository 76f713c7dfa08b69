package com.obrevia.assistant.models.ktDataHolder

import com.google.gson.annotations.SerializedName

/**
 * One home footer shortcut: icon, label, and what it opens (modelType "coupon" opens the coupons
 * of couponCategoryId).
 */
data class FooterData(
    @SerializedName("image") val imageUrl: String = "",
    @SerializedName("name") val catName: String = "",
    @SerializedName("model_type") val modelType: String = "",
    @SerializedName("coupon_cat_id") val couponCategoryId: String = ""
)
