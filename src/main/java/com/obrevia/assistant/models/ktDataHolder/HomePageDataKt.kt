package com.obrevia.assistant.models.ktDataHolder

import com.google.gson.annotations.SerializedName
import com.obrevia.assistant.models.holders.BannerItem

/**
 * The home screen's content: banners (row 0), the offer widgets (one row each), the footer
 * shortcuts and the app version info for the update prompt.
 */
data class HomePageDataKt(
    @SerializedName("banners") val bannerData: ArrayList<BannerItem> = ArrayList(),
    @SerializedName("offers") val offerData: ArrayList<OfferDataKt> = ArrayList(),
    @SerializedName("footer") val footerData: ArrayList<FooterData> = ArrayList(),
    @SerializedName("app_version") val appVersionData: AppVersionInfoKt? = null
)
