/*
 * Holds one deal product filled by Gson. Both prices stay as the strings the JSON carries, while
 * the "perDrop" key is read as a Double discount. Unlike CompareProductKt, it is not Serializable.
 */
package com.obrevia.assistant.models.ktDataHolder

import com.google.gson.annotations.SerializedName

data class DealProductKt(
    @field:SerializedName("PID") var productId: String,
    @field:SerializedName("prod") var productName: String,
    @field:SerializedName("image1") var productImageUrl: String,
    @field:SerializedName("link") var buyNowLink: String,
    @field:SerializedName("price") var currentPrice: String,
    @field:SerializedName("MRP") var originalPrice: String,
    @field:SerializedName("perDrop") var discount: Double,
    @field:SerializedName("share_link") var shareLink: String
)
