/*
 * Describes the shape of a JSON response for Gson to fill in. A top-level msg holds a code, a data
 * string and a list of results. Each result groups availability entries, dated price points,
 * prediction strings, deals, coupon data and a list of per-site offers. The classes only hold data
 * and do not check or convert any value.
 */
package com.obrevia.assistant.models.holders

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because Gson leaves a field null when its key is absent or null and
 * ignores Kotlin non-null types, so callers must null-check at each level from msg down to each
 * offer.
 */
data class temp(
    @SerializedName("msg")
    val msg: Msg?
) {
    data class Msg(
        @SerializedName("code")
        val code: String?,
        @SerializedName("data")
        val `data`: String?,
        @SerializedName("result")
        val result: List<Result>?
    ) {
        /**
         * Fields typed Any? take whatever JSON value arrives: Gson makes objects into maps, arrays
         * into lists and numbers into Double, so readers of coupData, dealsData, COD, del_cost or
         * EMI must check the runtime type.
         */
        data class Result(
            @SerializedName("availability")
            val availability: List<Availability>?,
            @SerializedName("coupData")
            val coupData: Any?,
            @SerializedName("dealsData")
            val dealsData: List<Any?>?,
            @SerializedName("graphData")
            val graphData: List<GraphData>?,
            @SerializedName("predData")
            val predData: List<String>?,
            @SerializedName("results")
            val results: List<Result_2>?
        ) {
            data class Availability(
                @SerializedName("alertAvail")
                val alertAvail: Int?,
                @SerializedName("compAvail")
                val compAvail: Int?,
                @SerializedName("couponAvail")
                val couponAvail: Int?,
                @SerializedName("graphAvail")
                val graphAvail: Int?,
                @SerializedName("sitePos")
                val sitePos: Int?
            )

            /**
             * Date and price stay raw strings, so sorting or plotting must parse them first.
             */
            data class GraphData(
                @SerializedName("date")
                val date: String?,
                @SerializedName("price")
                val price: String?
            )

            /**
             * The SerializedName values, not the property names, pick the JSON keys, so cOD or
             * delCost can be renamed but the annotation strings must stay as they are. A new
             * property will not show in the hand-written toString unless it is added there too.
             */
            data class Result_2(
                @SerializedName("COD")
                val cOD: Any?,
                @SerializedName("contDetails")
                val contDetails: Int?,
                @SerializedName("coupon")
                val coupon: String?,
                @SerializedName("del_cost")
                val delCost: Any?,
                @SerializedName("del_time")
                val delTime: String?,
                @SerializedName("EMI")
                val eMI: Any?,
                @SerializedName("image")
                val image: String?,
                @SerializedName("inStock")
                val inStock: Int?,
                @SerializedName("isNew")
                val isNew: Int?,
                @SerializedName("link")
                val link: String?,
                @SerializedName("position")
                val position: Int?,
                @SerializedName("price")
                val price: Int?,
                @SerializedName("prod")
                val prod: String?,
                @SerializedName("seller_review")
                val sellerReview: Double?,
                @SerializedName("siteImage")
                val siteImage: String?,
                @SerializedName("siteName")
                val siteName: String?
            ) {
                // Printed under the name "Result"
                override fun toString(): String =
                    "Result(cOD=$cOD, contDetails=$contDetails, coupon=$coupon, delCost=$delCost, " +
                        "delTime=$delTime, eMI=$eMI, image=$image, inStock=$inStock, isNew=$isNew, " +
                        "link=$link, position=$position, price=$price, prod=$prod, " +
                        "sellerReview=$sellerReview, siteImage=$siteImage, siteName=$siteName)"
            }
        }
    }
}
