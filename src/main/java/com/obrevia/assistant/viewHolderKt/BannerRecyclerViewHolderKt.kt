/*
 * Rebuilds the banner row on each setUpData call. Old children are removed, then one inflated item
 * per BannerItem is added in list order, each with its offer text, a Picasso-loaded image and an
 * ACTION_VIEW tap target.
 */
package com.obrevia.assistant.viewHolderKt

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obrevia.assistant.R
import com.obrevia.assistant.models.holders.BannerItem
import com.squareup.picasso.Picasso

/** The home banners in a horizontal row; a banner opens its deeplink, else its url. */
class BannerRecyclerViewHolderKt(val mContext: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    val bannerContainer = itemView.findViewById<LinearLayout>(R.id.bannerContainer)

    fun setUpData(bannerData: ArrayList<BannerItem>) {
        // Clearing first keeps a recycled holder from also showing the banners of the row it bound
        // last.
        bannerContainer.removeAllViews()
        bannerData.forEach { banner ->
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_home_banner, bannerContainer, false)
            view.findViewById<TextView>(R.id.bannerOfferTv).text = banner.offer
            if (!TextUtils.isEmpty(banner.image)) {
                Picasso.get().load(banner.image).placeholder(R.drawable.banner_placeholder)
                    .into(view.findViewById<ImageView>(R.id.bannerImageIv))
            }
            // For example, a banner with an empty deeplink and a url opens the url. If both are
            // empty, the view gets no click listener at all, and tapping it does nothing.
            val target = if (!TextUtils.isEmpty(banner.deeplink)) banner.deeplink else banner.url
            if (!TextUtils.isEmpty(target)) {
                view.setOnClickListener {
                    mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
                }
            }
            bannerContainer.addView(view)
        }
    }
}
