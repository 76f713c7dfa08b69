/*
 * Binds one offer into a deals widget made of a title, a background color and four product slots,
 * and sends taps to a category listing or a product screen. The click listeners are attached once
 * in init and read the offerData field only when tapped, so they always act on the offer from the
 * latest setUpData call. setUpData fills slot n from dealsItems[n-1] with a name, a discount or
 * price label and a Picasso image, and passes slots with no item to clearSlot. Items after the
 * fourth are never shown.
 */
package com.obrevia.assistant.viewHolderKt

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrevia.assistant.R
import com.obrevia.assistant.models.ktDataHolder.OfferDataKt
import com.obrevia.assistant.utils.IntentParams
import com.obrevia.assistant.utils.Utils
import com.squareup.picasso.Picasso

/**
 * mContext supplies the string resources for the labels and is the context that IntentParams
 * starts new screens from.
 */
class DealsViewHolderKtType2(itemView: View, val mContext : Context) : RecyclerView.ViewHolder(itemView) {

    val backgroundWidgetColor = itemView.findViewById<View>(R.id.backgroundWidgetColor)
    val widgetTitleTv = itemView.findViewById<TextView>(R.id.widgetTitleTv)
    val viewAllBtn = itemView.findViewById<Button>(R.id.viewAllBtn)

    val productImageIv1 = itemView.findViewById<ImageView>(R.id.productImageIv1)
    val productNameTv1 = itemView.findViewById<TextView>(R.id.productNameTv1)
    val productDiscountTv1 = itemView.findViewById<TextView>(R.id.productDiscountTv1)

    val productImageIv2 = itemView.findViewById<ImageView>(R.id.productImageIv2)
    val productNameTv2 = itemView.findViewById<TextView>(R.id.productNameTv2)
    val productDiscountTv2 = itemView.findViewById<TextView>(R.id.productDiscountTv2)

    val productImageIv3 = itemView.findViewById<ImageView>(R.id.productImageIv3)
    val productNameTv3 = itemView.findViewById<TextView>(R.id.productNameTv3)
    val productDiscountTv3 = itemView.findViewById<TextView>(R.id.productDiscountTv3)

    val productImageIv4 = itemView.findViewById<ImageView>(R.id.productImageIv4)
    val productNameTv4 = itemView.findViewById<TextView>(R.id.productNameTv4)
    val productDiscountTv4 = itemView.findViewById<TextView>(R.id.productDiscountTv4)

    /**
     * These four overlay views take the taps for the slots: top maps to dealsItems[0], then bottom
     * left, center and right map to indices 1, 2 and 3.
     */
    val topItem = itemView.findViewById<View>(R.id.topItemOverLayView)
    val bottomLeftItem = itemView.findViewById<View>(R.id.bottomLeftItemOverLayView)
    val bottomCenterItem = itemView.findViewById<View>(R.id.bottomCenterItemOverLayView)
    val bottomRightItem = itemView.findViewById<View>(R.id.bottomRightItemOverLayView)

    /**
     * Set only by setUpData. A tap before the first bind reads an uninitialized lateinit and
     * throws UninitializedPropertyAccessException.
     */
    lateinit var offerData: OfferDataKt

    init {

        // "View all" passes the offer's dealCatURL and raw apiType straight through, with no check
        // on the item count.
        viewAllBtn.setOnClickListener {
            IntentParams.openCategoryListingActivity(
                mContext,
                offerData.dealCatURL,
                offerData.apiType
            )
        }

        // The product screen gets the deal id, a call type that Utils derives from apiType, and
        // sitePosition converted to a string.
        topItem.setOnClickListener {
            // Each size guard stops an out-of-range index when fewer than four deals arrive.
            if (offerData.dealsItems.isNotEmpty()) IntentParams.openProductLandingActivity(
                mContext,
                offerData.dealsItems[0].idDeal,
                Utils.getProductLandingPageNetwrokCallType(offerData.apiType),
                offerData.dealsItems[0].sitePosition.toString(),
                "",
                ""
            )
        }
        bottomLeftItem.setOnClickListener {
            if (offerData.dealsItems.size > 1) IntentParams.openProductLandingActivity(
                mContext,
                offerData.dealsItems[1].idDeal,
                Utils.getProductLandingPageNetwrokCallType(offerData.apiType),
                offerData.dealsItems[1].sitePosition.toString(),
                "",
                ""
            )
        }
        bottomCenterItem.setOnClickListener {
            if (offerData.dealsItems.size > 2) IntentParams.openProductLandingActivity(
                mContext,
                offerData.dealsItems[2].idDeal,
                Utils.getProductLandingPageNetwrokCallType(offerData.apiType),
                offerData.dealsItems[2].sitePosition.toString(),
                "",
                ""
            )
        }
        bottomRightItem.setOnClickListener {
            if (offerData.dealsItems.size > 3) IntentParams.openProductLandingActivity(
                mContext,
                offerData.dealsItems[3].idDeal,
                Utils.getProductLandingPageNetwrokCallType(offerData.apiType),
                offerData.dealsItems[3].sitePosition.toString(),
                "",
                ""
            )
        }
    }

    /**
     * Stores the offer first, so that the listeners from init pick it up, and then writes every
     * view. Every branch sets its views explicitly so that a recycled holder keeps nothing from
     * its previous bind.
     */
    fun setUpData(offerData: OfferDataKt) {
        this.offerData = offerData
        widgetTitleTv.text = offerData.dealSectionName

        // An empty or null color gives the layout's own background. A non-empty string that
        // parseColor cannot read throws IllegalArgumentException.
        if(!TextUtils.isEmpty(offerData.backgroundColor)) {
            // For example, "#FF5722" parses to an opaque color, and the #AARRGGBB form also
            // carries alpha.
            backgroundWidgetColor.setBackgroundColor(Color.parseColor(offerData.backgroundColor))
        } else {
            // The fallback is a fixed color rather than a no-op, so a custom color from an earlier
            // bind is always overwritten.
            backgroundWidgetColor.setBackgroundColor(Color.parseColor("#DCE7F5"))
        }
        // A slot is written when a matching item exists; slots past dealsItems.size are emptied, so
        // a recycled holder shows nothing of its previous offer there.
        if (offerData.dealsItems.isNotEmpty()){
            productNameTv1.text = offerData.dealsItems[0].productName
           if(TextUtils.isEmpty(offerData.dealsItems[0].priceDropInPercentage.toString())){
               productDiscountTv1.visibility = View.GONE
           } else {
               if(offerData.dealsItems[0].priceDropInPercentage > 0) {
                   // VISIBLE is set again because clearSlot may have set this label to GONE on an
                   // earlier bind.
                   productDiscountTv1.visibility = View.VISIBLE
                   // For a drop of 25 the label is "25" followed by the percentage_sign,
                   // white_space_utf and discount strings, in that order.
                   productDiscountTv1.text = offerData.dealsItems[0].priceDropInPercentage.toString() + mContext.getString(R.string.percentage_sign) + mContext.getString(R.string.white_space_utf) + mContext.getString(
                       R.string.discount)
               } else {
                   // No discount: show the price instead
                   productDiscountTv1.visibility = View.VISIBLE
                   // toInt truncates toward zero, so a price of 499.9 is shown as 499 after the
                   // ruppee_sign string.
                   productDiscountTv1.text = mContext.getString(R.string.ruppee_sign) + offerData.dealsItems[0].price.toInt()
               }

           }
            // The image URL goes to Picasso as is, and the load finishes asynchronously after
            // setUpData returns.
            Picasso.get().load(offerData.dealsItems[0].image).into(productImageIv1)
        } else {
            // With an empty list all four slots fall through to clearSlot, and only the title and
            // background remain.
            clearSlot(productNameTv1, productDiscountTv1, productImageIv1)
        }
        if (offerData.dealsItems.size > 1){
            productNameTv2.text = offerData.dealsItems[1].productName
            // Slots two to four repeat the first slot's logic with indices 1, 2 and 3 and their
            // own views.
            if(TextUtils.isEmpty(offerData.dealsItems[1].priceDropInPercentage.toString())){
                productDiscountTv2.visibility = View.GONE
            } else {
                if(offerData.dealsItems[1].priceDropInPercentage > 0) {
                    productDiscountTv2.visibility = View.VISIBLE
                    productDiscountTv2.text = offerData.dealsItems[1].priceDropInPercentage.toString() + mContext.getString(R.string.percentage_sign) + mContext.getString(R.string.white_space_utf) + mContext.getString(
                        R.string.discount)
                } else {
                    productDiscountTv2.visibility = View.VISIBLE
                    productDiscountTv2.text = mContext.getString(R.string.ruppee_sign) + offerData.dealsItems[1].price.toInt()
                }
            }
            Picasso.get().load(offerData.dealsItems[1].image).into(productImageIv2)
        } else {
            clearSlot(productNameTv2, productDiscountTv2, productImageIv2)
        }
        if (offerData.dealsItems.size > 2){
            productNameTv3.text = offerData.dealsItems[2].productName
            if(TextUtils.isEmpty(offerData.dealsItems[2].priceDropInPercentage.toString())){
                productDiscountTv3.visibility = View.GONE
            } else {
                if(offerData.dealsItems[2].priceDropInPercentage > 0) {
                    productDiscountTv3.visibility = View.VISIBLE
                    productDiscountTv3.text = offerData.dealsItems[2].priceDropInPercentage.toString() + mContext.getString(R.string.percentage_sign) + mContext.getString(R.string.white_space_utf) + mContext.getString(
                        R.string.discount)
                } else {
                    productDiscountTv3.visibility = View.VISIBLE
                    productDiscountTv3.text = mContext.getString(R.string.ruppee_sign) + offerData.dealsItems[2].price.toInt()
                }
            }


            Picasso.get().load(offerData.dealsItems[2].image).into(productImageIv3)
        } else {
            clearSlot(productNameTv3, productDiscountTv3, productImageIv3)
        }
        if (offerData.dealsItems.size > 3){
            productNameTv4.text = offerData.dealsItems[3].productName
            if(TextUtils.isEmpty(offerData.dealsItems[3].priceDropInPercentage.toString())){
                productDiscountTv4.visibility = View.GONE
            } else {
                if(offerData.dealsItems[3].priceDropInPercentage > 0) {
                    productDiscountTv4.visibility = View.VISIBLE
                    productDiscountTv4.text = offerData.dealsItems[3].priceDropInPercentage.toString() + mContext.getString(R.string.percentage_sign) + mContext.getString(R.string.white_space_utf) + mContext.getString(
                        R.string.discount)
                } else {
                    productDiscountTv4.visibility = View.VISIBLE
                    productDiscountTv4.text = mContext.getString(R.string.ruppee_sign) + offerData.dealsItems[3].price.toInt()
                }
            }
            Picasso.get().load(offerData.dealsItems[3].image).into(productImageIv4)
        } else {
            clearSlot(productNameTv4, productDiscountTv4, productImageIv4)
        }
    }

    /** Empties a slot that the bound offer has no deal for, so nothing of an earlier offer stays. */
    private fun clearSlot(name: TextView, discount: TextView, image: ImageView) {
        // An empty name, a GONE label and no image leave the slot blank while its overlay view
        // stays in place; its tap guard then finds no item.
        name.text = ""
        discount.visibility = View.GONE
        // This stops a load from an earlier bind that is still pending from drawing into the slot
        // after it has been cleared.
        Picasso.get().cancelRequest(image)
        image.setImageDrawable(null)
    }

}
