/*
 * Binds one price-comparison row through BaseViewHolder's two hooks. initView looks up the views
 * and sets the tap listener, and currentItemPositionAndData fills them from a CompareProductKt.
 * initView must run before the first bind, or reading a lateinit field throws
 * UninitializedPropertyAccessException.
 */
package com.obrevia.assistant.viewHolderKt

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obrevia.assistant.R
import com.obrevia.assistant.models.ktDataHolder.CompareProductKt
import com.obrevia.assistant.presenters.BaseViewHolder
import com.obrevia.assistant.utils.Utils
import com.squareup.picasso.Picasso

/**
 * One row of the wishlist product page's price comparison (search_result_item): the store, the
 * product's name there, its price and image; a tap goes to the click listener.
 */
class WishListPriceCompareViewHolder(itemView: View, val context: Context) : BaseViewHolder(itemView) {

    private lateinit var siteNameTv: TextView
    private lateinit var productNameTv: TextView
    private lateinit var priceTv: TextView
    private lateinit var productIv: ImageView

    override fun initView() {
        siteNameTv = itemView.findViewById(R.id.tv_site_name)
        productNameTv = itemView.findViewById(R.id.tv_compare_product_name)
        priceTv = itemView.findViewById(R.id.tv_compare_price)
        productIv = itemView.findViewById(R.id.iv_compare_product)
        // adapterPosition is read when the tap happens, not when the listener is set. When
        // clickListener is null, the tap does nothing.
        itemView.setOnClickListener { clickListener?.onItemClicked(it, adapterPosition) }
    }

    override fun currentItemPositionAndData(items: List<Any>, position: Int) {
        // The cast throws ClassCastException if the list holds another type at this position.
        val row = items[position] as CompareProductKt
        siteNameTv.text = row.siteName
        productNameTv.text = row.productName
        priceTv.text = Utils.formatPrice(row.productPrice)
        // An empty image URL sets the placeholder directly rather than leaving the old bitmap, so
        // a recycled row never shows the previous product's picture.
        if (!TextUtils.isEmpty(row.productImage)) {
            Picasso.get().load(row.productImage).placeholder(R.drawable.ic_placeholder).into(productIv)
        } else {
            productIv.setImageResource(R.drawable.ic_placeholder)
        }
    }
}
