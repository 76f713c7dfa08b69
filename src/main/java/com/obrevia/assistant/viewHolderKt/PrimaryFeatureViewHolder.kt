package com.obrevia.assistant.viewHolderKt

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.obrevia.assistant.R

/** The assistant's primary features, one tile each. */
class PrimaryFeatureViewHolder(val mContext: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    val primaryFeatureContainer = itemView.findViewById<LinearLayout>(R.id.primaryFeatureContainer)

    fun setUpData() {
        primaryFeatureContainer.removeAllViews()
        mContext.resources.getStringArray(R.array.primary_features).forEach { feature ->
            val tile = TextView(mContext)
            tile.text = feature
            tile.gravity = Gravity.CENTER
            tile.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark))
            tile.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_feature, 0, 0)
            primaryFeatureContainer.addView(tile, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
