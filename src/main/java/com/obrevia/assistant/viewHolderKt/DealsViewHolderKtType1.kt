/*
 * Builds the home page deal widgets. The holder sets the section title, background colour and
 * view-all action, then fillDealRow fills the horizontal container with one card per deal.
 * dealPriceText and openDeal are top-level functions, also used by
 * FeaturedBrandPromotionViewHolderKt and SingleProductPromotionViewHolderKt, so those rows format
 * and open deals the same way.
 */
package com.obrevia.assistant.viewHolderKt

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrevia.assistant.R
import com.obrevia.assistant.models.ktDataHolder.HomePageDealsItem
import com.obrevia.assistant.models.ktDataHolder.OfferDataKt
import com.obrevia.assistant.utils.IntentParams
import com.obrevia.assistant.utils.Utils
import com.squareup.picasso.Picasso

/**
 * Shows every deal of one OfferDataKt in a horizontal row; "view all" opens the deal category and
 * a deal opens its product page.
 */
class DealsViewHolderKtType1(itemView: View, val mContext: Context) : RecyclerView.ViewHolder(itemView) {

    val backgroundWidgetColor = itemView.findViewById<View>(R.id.backgroundWidgetColor)
    val widgetTitleTv = itemView.findViewById<TextView>(R.id.widgetTitleTv)
    val viewAllBtn = itemView.findViewById<Button>(R.id.viewAllBtn)
    val dealsContainer = itemView.findViewById<LinearLayout>(R.id.dealsContainer)

    fun setUpData(offerData: OfferDataKt) {
        widgetTitleTv.text = offerData.dealSectionName
        // An empty colour string uses the fixed default colour. A non-empty value must be a form
        // Color.parseColor accepts, such as #RRGGBB, or the call throws IllegalArgumentException.
        if (!TextUtils.isEmpty(offerData.backgroundColor)) {
            backgroundWidgetColor.setBackgroundColor(Color.parseColor(offerData.backgroundColor))
        } else {
            backgroundWidgetColor.setBackgroundColor(Color.parseColor("#DCE7F5"))
        }
        viewAllBtn.setOnClickListener {
            IntentParams.openCategoryListingActivity(mContext, offerData.dealCatURL, offerData.apiType)
        }
        fillDealRow(mContext, dealsContainer, offerData)
    }
}

/** One card a deal (image, name, discount or price) in the container; a card opens its product page. */
fun fillDealRow(context: Context, container: LinearLayout, offerData: OfferDataKt) {
    // Removing the old cards first stops a rebound row from piling up duplicates. New cards follow
    // dealsItems order.
    container.removeAllViews()
    offerData.dealsItems.forEach { deal ->
        val card = LayoutInflater.from(context).inflate(R.layout.item_home_deal, container, false)
        card.findViewById<TextView>(R.id.dealNameTv).text = deal.productName
        card.findViewById<TextView>(R.id.dealPriceTv).text = dealPriceText(context, deal)
        if (!TextUtils.isEmpty(deal.image)) {
            Picasso.get().load(deal.image).placeholder(R.drawable.banner_placeholder)
                .into(card.findViewById<ImageView>(R.id.dealImageIv))
        }
        // Each listener captures its own deal and offer, so a tap opens the product that card
        // shows.
        card.setOnClickListener { openDeal(context, offerData, deal) }
        container.addView(card)
    }
}

/** "25% off" for a price drop, else the price, as the deals widgets show it. */
fun dealPriceText(context: Context, deal: HomePageDealsItem): String =
    if (deal.priceDropInPercentage > 0) {
        // A drop of 25 reads as 25 followed by the percentage_sign, white_space_utf and discount
        // strings. A drop of 0 or less shows the price instead.
        deal.priceDropInPercentage.toString() + context.getString(R.string.percentage_sign) +
                context.getString(R.string.white_space_utf) + context.getString(R.string.discount)
    } else {
        context.getString(R.string.ruppee_sign) + deal.price.toInt()
    }

fun openDeal(context: Context, offerData: OfferDataKt, deal: HomePageDealsItem) {
    // Opens the product page by the deal's id, with a network call type derived from the offer's
    // apiType and the site position passed as text. The last two arguments are passed as empty
    // strings.
    IntentParams.openProductLandingActivity(
        context,
        deal.idDeal,
        Utils.getProductLandingPageNetwrokCallType(offerData.apiType),
        deal.sitePosition.toString(),
        "",
        ""
    )
}
