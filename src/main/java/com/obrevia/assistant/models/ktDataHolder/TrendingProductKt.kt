package com.obrevia.assistant.models.ktDataHolder

import com.google.gson.annotations.SerializedName

/**
 * A trending-products listing row. The price arrives as numeric text.
 */
data class TrendingProductKt(
    @SerializedName("id") val hatkeId: String = "",
    @SerializedName("prod") val productName: String = "",
    @SerializedName("price") val productPrice: String? = null,
    @SerializedName("image") val productImageUrl: String = ""
)
