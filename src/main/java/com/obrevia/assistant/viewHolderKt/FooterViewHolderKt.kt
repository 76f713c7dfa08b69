/*
 * Binds a list of footer entries into numbered icon and label slots, finding each view by building
 * its id name at runtime. Each entry in turn fills the next slot number with a Picasso image and a
 * label, and both views pass taps for that entry to loadNextScreen. After the loop the unused slot
 * numbers up to four become invisible, and an empty list hides the whole footer. loadNextScreen
 * opens a screen only for coupon entries.
 */
package com.obrevia.assistant.viewHolderKt

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.obrevia.assistant.R
import com.obrevia.assistant.models.ktDataHolder.FooterData
import com.obrevia.assistant.utils.IntentParams
import com.squareup.picasso.Picasso

class FooterViewHolderKt(context: Context, itemView : View) : RecyclerView.ViewHolder(itemView) {
    val homePageFooterView = itemView.findViewById<ConstraintLayout>(R.id.homePageFooterView)
    val mContext = context

    fun setUpData(footerData: ArrayList<FooterData>, pos : Int) {
        if(footerData.size > 0){
            // VISIBLE is set again in case an earlier bind with an empty list set the footer to
            // GONE.
            homePageFooterView.visibility = View.VISIBLE
            // Starts at 1 because the slot ids are numbered from 1.
            var index = 1
            footerData.forEach {
                // Footer slots are looked up by numbered view ids in the layout
                val imageIcon = "footerIcon$index"
                // If no id matches the name, the lookup yields no ImageView and the is-check skips
                // the slot, for example a fifth entry.
                val imageIconId = mContext.resources.getIdentifier(imageIcon, "id", mContext.packageName)
                itemView.findViewById<View>(imageIconId).also { tempView ->
                    if(tempView is ImageView){
                        tempView.visibility = View.VISIBLE
                        Picasso.get().load(it.imageUrl).into(tempView)
                        // The listener captures this entry, so a tap opens the entry that was
                        // bound last to this slot.
                        tempView.setOnClickListener { _ ->
                            loadNextScreen(it)
                        }
                    }
                }

                val textIconName = "footetIconNameTv$index"
                val textIconId = mContext.resources.getIdentifier(textIconName, "id", mContext.packageName)
                itemView.findViewById<View>(textIconId).also { tempIconView ->
                    if(tempIconView is TextView){
                        tempIconView.visibility = View.VISIBLE
                        tempIconView.text = it.catName
                        tempIconView.setOnClickListener { _ ->
                            loadNextScreen(it)
                        }
                    }
                }
                index++
            }
            // Slots past the entries (the layout has four) are hidden again on a rebind.
            for (slot in index..4) {
                itemView.findViewById<View>(mContext.resources.getIdentifier("footerIcon$slot", "id", mContext.packageName))?.visibility = View.INVISIBLE
                itemView.findViewById<View>(mContext.resources.getIdentifier("footetIconNameTv$slot", "id", mContext.packageName))?.visibility = View.INVISIBLE
            }
        } else {
            homePageFooterView.visibility = View.GONE
        }
    }

    /**
     * A tap on an entry whose modelType is not the coupon type does nothing.
     */
    private fun loadNextScreen(footerData: FooterData){
        when(footerData.modelType) {
            FOOTER_COUPON_MODEL_TYPE -> {
                IntentParams.openCouponActivity(mContext, footerData.couponCategoryId, footerData.catName)
            }
        }
    }
     /**
      * The value is compared with modelType by string equality in the when above.
      */
     val FOOTER_COUPON_MODEL_TYPE = "coupon"

}
