/*
 * Binds a one-product promotion. It uses the section title, and the deal's name, price text from
 * dealPriceText and image. A tap goes through openDeal, as in the deal rows.
 */
package com.obrevia.assistant.viewHolderKt

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrevia.assistant.R
import com.obrevia.assistant.models.ktDataHolder.OfferDataKt
import com.squareup.picasso.Picasso

/** Promotes the first product of an offer; a tap opens its page. An offer without products hides the row. */
class SingleProductPromotionViewHolderKt(val mContext: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    val singleProductLayout = itemView.findViewById<View>(R.id.singleProductLayout)
    val singleProductTitleTv = itemView.findViewById<TextView>(R.id.singleProductTitleTv)
    val singleProductNameTv = itemView.findViewById<TextView>(R.id.singleProductNameTv)
    val singleProductPriceTv = itemView.findViewById<TextView>(R.id.singleProductPriceTv)
    val singleProductImageIv = itemView.findViewById<ImageView>(R.id.singleProductImageIv)

    fun setUpData(offerData: OfferDataKt) {
        // firstOrNull returns null for an empty list, which selects the hidden case below. Any
        // further deals in the list are not shown.
        val deal = offerData.dealsItems.firstOrNull()
        // Visibility is set on every bind, so a recycled holder that was hidden is shown again
        // when its new offer has a deal.
        singleProductLayout.visibility = if (deal == null) View.GONE else View.VISIBLE
        if (deal == null) return
        singleProductTitleTv.text = offerData.dealSectionName
        singleProductNameTv.text = deal.productName
        singleProductPriceTv.text = dealPriceText(mContext, deal)
        if (!TextUtils.isEmpty(deal.image)) {
            Picasso.get().load(deal.image).placeholder(R.drawable.banner_placeholder).into(singleProductImageIv)
        }
        // The listener captures this deal, so a tap opens the product bound most recently.
        singleProductLayout.setOnClickListener { openDeal(mContext, offerData, deal) }
    }
}
