package com.obrevia.assistant.models.ktDataHolder

import com.google.gson.annotations.SerializedName

/**
 * A hot-deals listing row. Prices arrive as numeric text.
 */
data class HotDealsProductKt(
    @SerializedName("cat_name") val cat_name: String = "",
    @SerializedName("link") val hatkeLink: String = "",
    @SerializedName("link2") val link2: String = "",
    @SerializedName("prod") val productName: String = "",
    @SerializedName("price") val productCurrentPrice: String? = null,
    @SerializedName("image") val productImageUrl: String = "",
    @SerializedName("discount") val discount: Int = 0,
    @SerializedName("mrp") val originalPrice: String? = null,
    @SerializedName("pos") val sitePosition: Int = 0
)
