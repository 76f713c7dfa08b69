package com.obrevia.assistant.models.ktDataHolder

import com.google.gson.annotations.SerializedName

/**
 * One product of a home widget: id and site position (to open its landing page), name, image,
 * current price and its drop in percent (0 = no drop).
 */
data class HomePageDealsItem(
    @SerializedName("id") val idDeal: String? = null,
    @SerializedName("pos") val sitePosition: Int = 0,
    @SerializedName("prod") val productName: String = "",
    @SerializedName("image") val image: String = "",
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("drop") val priceDropInPercentage: Int = 0
)
