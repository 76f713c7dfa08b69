/*
 * Lays out the primary feature tiles from a string array. Each entry becomes an equally weighted
 * TextView with an icon above its text, and a tap runs the opener at the same index. setUpData
 * clears the container first, so it can run again when the holder is rebound.
 */
package com.obrevia.assistant.viewHolderKt

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.obrevia.assistant.R
import com.obrevia.assistant.adapters.HomePagerAdapter
import com.obrevia.assistant.ui.activities.CashbackWalletActivity
import com.obrevia.assistant.utils.IntentParams

/** The assistant's primary features, one tile each, opening the feature's screen. */
class PrimaryFeatureViewHolder(val mContext: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    val primaryFeatureContainer = itemView.findViewById<LinearLayout>(R.id.primaryFeatureContainer)

    /** One per entry of R.array.primary_features, in its order. */
    private val openers = listOf<(Context) -> Unit>(
        { IntentParams.openHomeActivity(it, HomePagerAdapter.PAGE_WISHLIST) },
        IntentParams::openFlightActivity,
        IntentParams::openTatkalBookingActivity,
        { IntentParams.openWalletActivityForGivenPageNumber(it as Activity, CashbackWalletActivity.PAGE_BALANCE) },
        IntentParams::openRefferalActivity)

    fun setUpData() {
        primaryFeatureContainer.removeAllViews()
        mContext.resources.getStringArray(R.array.primary_features).forEachIndexed { i, feature ->
            val tile = TextView(mContext)
            tile.text = feature
            tile.gravity = Gravity.CENTER
            tile.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark))
            tile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_feature, 0, 0)
            // The index i ties a tile to its opener, so the string array and openers must match in
            // length and order; a sixth array entry would throw IndexOutOfBoundsException on tap.
            // The wallet opener casts mContext to Activity, so mContext must be an Activity for
            // that tile.
            tile.setOnClickListener { openers[i](mContext) }
            // Width 0 with weight 1 splits the row evenly between the tiles.
            primaryFeatureContainer.addView(tile, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
