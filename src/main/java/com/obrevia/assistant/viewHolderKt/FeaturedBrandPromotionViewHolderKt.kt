/*
 * Binds a featured-brand section. The title text and its tap come from the offer, and the product
 * row is drawn by fillDealRow from DealsViewHolderKtType1.kt, so the cards look and open the same
 * as in the deal widgets.
 */
package com.obrevia.assistant.viewHolderKt

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrevia.assistant.R
import com.obrevia.assistant.models.ktDataHolder.OfferDataKt
import com.obrevia.assistant.utils.IntentParams

/** A brand promotion: its title opens the brand's deal listing, each product its page. */
class FeaturedBrandPromotionViewHolderKt(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val featuredBrandsLayout = itemView.findViewById<View>(R.id.featuredBrandsLayout)
    val featuredBrandsTitleTv = itemView.findViewById<TextView>(R.id.featuredBrandsTitleTv)
    val brandsContainer = itemView.findViewById<LinearLayout>(R.id.brandsContainer)

    fun setUpData(offerData: OfferDataKt) {
        featuredBrandsTitleTv.text = offerData.dealSectionName
        // There is no fallback colour here, so an empty value keeps whatever background the layout
        // or an earlier binding left.
        if (!TextUtils.isEmpty(offerData.backgroundColor)) {
            featuredBrandsLayout.setBackgroundColor(Color.parseColor(offerData.backgroundColor))
        }
        featuredBrandsTitleTv.setOnClickListener {
            IntentParams.openCategoryListingActivity(itemView.context, offerData.dealCatURL, offerData.apiType)
        }
        fillDealRow(itemView.context, brandsContainer, offerData)
    }
}
