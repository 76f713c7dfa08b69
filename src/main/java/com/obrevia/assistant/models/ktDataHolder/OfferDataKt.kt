package com.obrevia.assistant.models.ktDataHolder

import com.google.gson.annotations.SerializedName

/**
 * One home widget: viewType names the holder that draws it, dealSectionName is its title,
 * backgroundColor "#RRGGBB" (or empty), dealCatURL and apiType say which listing "view all" opens.
 */
data class OfferDataKt(
    @SerializedName("view_type") val viewType: String = "",
    @SerializedName("section_name") val dealSectionName: String = "",
    @SerializedName("background_color") val backgroundColor: String? = null,
    @SerializedName("cat_url") val dealCatURL: String = "",
    @SerializedName("api_type") val apiType: String = "",
    @SerializedName("deals") val dealsItems: List<HomePageDealsItem> = ArrayList()
)
