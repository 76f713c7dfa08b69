/*
 * Holds one product offer from one site, filled by Gson from JSON; each Kotlin property is tied to
 * its JSON key by @field:SerializedName on the backing field. It implements java.io.Serializable,
 * so an instance can go wherever Java serialization is required.
 */
package com.obrevia.assistant.models.ktDataHolder

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson sets fields by reflection, so a key missing from the JSON can leave null in a non-null
 * String property, and 0 in a numeric one.
 */
data class CompareProductKt(
    @field:SerializedName("prod") var productName: String,
    @field:SerializedName("image") var productImage: String,
    @field:SerializedName("link") var deepLink: String,
    @field:SerializedName("price") var productPrice: Double,
    @field:SerializedName("position") var sitePosition: Int,

    @field:SerializedName("COD") var cod: String,
    @field:SerializedName("EMI") var emi: String,
    @field:SerializedName("contDetails") var contDetails: String,
    @field:SerializedName("coupon") var coupon: String,
    @field:SerializedName("del_cost") var delCost: String,
    @field:SerializedName("del_time") var delTime: String,
    @field:SerializedName("inStock") var inStock: Int,
    @field:SerializedName("isNew") var isNew: Int,
    @field:SerializedName("seller_review") var sellerReview: String,

    @field:SerializedName("min") var min: Int,
    @field:SerializedName("max") var max: Int,
    @field:SerializedName("rangeMin") var rangeMin: Int,
    @field:SerializedName("rangeMax") var rangeMax: Int,
    @field:SerializedName("site_name") var siteName: String,
    @field:SerializedName("site_image") var siteImage: String

) : Serializable
