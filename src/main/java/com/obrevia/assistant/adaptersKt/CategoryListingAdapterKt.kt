/*
 * Fills a RecyclerView of product cards from one of four product lists and opens a product landing
 * screen when a card is tapped. A setUp method stores its list and a category tag, then asks for a
 * full refresh. getItemCount and onBindViewHolder then use the first non-null list in a fixed
 * order: product finder, top deals, hot deals, trending. Binding turns each item into plain
 * strings for the holder's setUpData, which fills the views and keeps the id, links and site
 * position that the click handler reads later. Lists are never reset to null, so once a list
 * earlier in that order is set, a later list is not shown.
 */
package com.obrevia.assistant.adaptersKt

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.obrevia.assistant.R
import com.obrevia.assistant.models.ktDataHolder.HotDealsProductKt
import com.obrevia.assistant.models.ktDataHolder.ProductFinderDocsKt
import com.obrevia.assistant.models.ktDataHolder.TopDealsProductKt
import com.obrevia.assistant.models.ktDataHolder.TrendingProductKt
import com.obrevia.assistant.utils.IntentParams
import com.squareup.picasso.Picasso

class CategoryListingAdapterKt(val mContext: Context) : RecyclerView.Adapter<CategoryListingAdapterKt.CategoryItemViewHolder>() {

    val TAG: String = "CatListingAdapterKt"
    var productFinderDocsList: ArrayList<ProductFinderDocsKt>? = null
    var hotDealsProductList: ArrayList<HotDealsProductKt>? = null
    var topDealsProductList: ArrayList<TopDealsProductKt>? = null
    var trendingProductList: ArrayList<TrendingProductKt>? = null
    /**
     * Set by every setUp method and read when a card is tapped, so all rows use the tag from the
     * most recent setUp call. While it is unset, every list is null and there are no rows to tap.
     */
    lateinit var productCatName: String

    /**
     * Each setUp method replaces one list, picks the tag and rebinds every row. Finder and
     * trending data use one tag, and hot and top deals share the other.
     */
    fun setUpProductFinderData(productFinderDocsList: ArrayList<ProductFinderDocsKt>) {
        this.productFinderDocsList = productFinderDocsList
        productCatName = "product_finder_api_Call"
        notifyDataSetChanged()
    }

    fun setUpHotDealsData(hotDealsProductKt: ArrayList<HotDealsProductKt>) {
        this.hotDealsProductList = hotDealsProductKt
        productCatName = "deals_land_api_call";
        notifyDataSetChanged()
    }

    fun setUpTopDealsData(topDealsProductKt: ArrayList<TopDealsProductKt>) {
        this.topDealsProductList = topDealsProductKt
        productCatName = "deals_land_api_call";
        notifyDataSetChanged()
    }

    fun setUpTrendingProductData(trendingProductKt: ArrayList<TrendingProductKt>) {
        this.trendingProductList = trendingProductKt
        productCatName = "product_finder_api_Call"
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cat_product_info, parent, false);
        return CategoryItemViewHolder(view);
    }

    override fun getItemCount(): Int {
        // The first non-null list in this order decides the count, even if it is empty. The order
        // is onBindViewHolder's, so the rows counted are the rows bound.
        if (productFinderDocsList != null) return productFinderDocsList?.size ?: 0
        else if (topDealsProductList != null)
            return topDealsProductList?.size ?: 0
        else if (hotDealsProductList != null) return hotDealsProductList?.size ?: 0
        else if (trendingProductList != null)
            return trendingProductList?.size ?: 0
        return 0
    }

    /**
     * Every field starts as an empty string, so a list that lacks discount, original price or
     * links yields empty values, and setUpData hides the badges for them. The branch order must
     * match getItemCount so that position is always within the list being read.
     */
    override fun onBindViewHolder(holder: CategoryItemViewHolder, position: Int) {
        var productHatkeId = ""
        var discountInPercentage = ""
        var productImageUrl = ""
        var productNameStr = ""
        var productCurPrice = ""
        var productOriginalPrice = ""
        var sitePosition = 0
        var productHatkeLink = ""
        var productsSecondLink = ""
        if (productFinderDocsList != null) {
            productFinderDocsList.let { productFinderDocsKtList ->
                productFinderDocsKtList?.let {

                    // Getting Data
                    val productFinderDocsKt = it.get(position)
                    productHatkeId = productFinderDocsKt.id_ex
                    productNameStr = productFinderDocsKt.productName
                    // The price is cut to a whole number, with no rounding.
                    productCurPrice = productFinderDocsKt.productPrice.toInt().toString()
                    productImageUrl = productFinderDocsKt.productImageUrl
                    sitePosition = productFinderDocsKt.sitePosition
                }
            }

        } else if (topDealsProductList != null) {
            topDealsProductList.let { topDeals ->
                topDeals?.let {
                    // Getting Data
                    val topDealsProductKt = it.get(position)
                    productHatkeId = topDealsProductKt.PID
                    productHatkeLink = topDealsProductKt.hatkeLink
                    productsSecondLink = topDealsProductKt.link2
                    productNameStr = topDealsProductKt.productName
                    // Price text is trimmed, parsed as a Double and truncated to a whole number,
                    // so " 1299.50 " shows as "1299". A null price throws at the !!, and text that
                    // is not a number throws when parsed.
                    productCurPrice = topDealsProductKt.productCurrentPrice!!.trim().toDouble().toLong().toString()
                    productImageUrl = topDealsProductKt.productImageUrl
                    discountInPercentage = topDealsProductKt.discount.toString()
                    productOriginalPrice = topDealsProductKt.originalPrice!!.trim().toDouble().toLong().toString()
                    sitePosition = topDealsProductKt.sitePosition
                }
            }
        } else if (hotDealsProductList != null) {
            hotDealsProductList.let { hotDeals ->
                hotDeals?.let {
                    // Getting Data
                    val hotDealsProductKt = it.get(position)
                    // For hot deals, the value passed on as the product id is cat_name.
                    productHatkeId = hotDealsProductKt.cat_name
                    productHatkeLink = hotDealsProductKt.hatkeLink
                    productsSecondLink = hotDealsProductKt.link2
                    productNameStr = hotDealsProductKt.productName
                    productCurPrice = hotDealsProductKt.productCurrentPrice!!.trim().toDouble().toLong().toString()
                    productImageUrl = hotDealsProductKt.productImageUrl
                    discountInPercentage = hotDealsProductKt.discount.toString()
                    productOriginalPrice = hotDealsProductKt.originalPrice!!.trim().toDouble().toLong().toString()
                    sitePosition = hotDealsProductKt.sitePosition
                }
            }
        } else if (trendingProductList != null) {
            trendingProductList.let { trendingProduct ->
                trendingProduct?.let {
                    // Getting Data
                    val trendingProductKt = it.get(position)
                    productHatkeId = trendingProductKt.hatkeId
                    productNameStr = trendingProductKt.productName
                    productCurPrice = trendingProductKt.productPrice!!.trim().toDouble().toLong().toString()
                    productImageUrl = trendingProductKt.productImageUrl
                    // Trending items have no site position of their own, so every trending row is
                    // given 2.
                    sitePosition = 2
                }
            }
        }

        // Setting Up up Data
        holder.setUpData(productHatkeId, discountInPercentage, productImageUrl, productNameStr, productCurPrice,
                productOriginalPrice, position, sitePosition, productHatkeLink, productsSecondLink);
    }

    /**
     * An inner class, so the click handler can read the adapter's mContext and its current
     * productCatName.
     */
    inner class CategoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryLayout: ConstraintLayout = itemView.findViewById(R.id.categoryLayout)
        val discountLeftSideGrp: Group = itemView.findViewById(R.id.leftSideDiscountBadgeGrp)
        val discountInPercentageLeftSideTv: TextView = itemView.findViewById(R.id.discountLeftTv)
        val discountRightSideGrp: Group = itemView.findViewById(R.id.rightSideDiscountBadgeGrp)
        val discountInPercentageRightSideTv: TextView = itemView.findViewById(R.id.discountRightSideTv)
        val productImageIv: ImageView = itemView.findViewById(R.id.productImageIv)
        val productNameTv: TextView = itemView.findViewById(R.id.productNameTv)
        val productCurPriceTv: TextView = itemView.findViewById(R.id.productPriceTv)
        val productOriginalPriceTv: TextView = itemView.findViewById(R.id.productDiscountPriceTv)
        /**
         * Overwritten on every bind. A recycled holder therefore opens the product it currently
         * shows, not the one it was created for.
         */
        var productHatkeId: String? = null
        var productHatkeLink: String? = null
        var link2: String? = null
        var sitePosition: Int = 0

        init {
            // The listener is attached once per holder, and it reads the fields only at tap time.
            // Its values are therefore those from the latest setUpData call.
            categoryLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    IntentParams.openProductLandingActivity(mContext, productHatkeId, productCatName, sitePosition.toString(),
                            productHatkeLink, link2);
                }
            })
        }

        /**
         * position is used only to choose which side the discount badge goes on.
         */
        fun setUpData(productHatkeId: String?, discountInPercentageText: String, productImageUrl: String, productNameStr: String,
                      productCurPriceText: String, productOriginalPrice: String, position: Int, sitePosition: Int, productHatkeLink: String, link2: String) {
            this.productHatkeId = productHatkeId;
            this.productHatkeLink = productHatkeLink;
            this.link2 = link2;
            this.sitePosition = sitePosition;
            // An empty discount hides both badges. This resets a recycled row that showed a badge
            // before.
            if (!TextUtils.isEmpty(discountInPercentageText)) {
                // Alternate the discount badge side between rows
                if (position % 2 == 0) {
                    discountLeftSideGrp.visibility = View.VISIBLE;
                    discountRightSideGrp.visibility = View.GONE;
                    discountInPercentageLeftSideTv.text = discountInPercentageText + "% off";

                } else {
                    discountRightSideGrp.visibility = View.VISIBLE;
                    discountLeftSideGrp.visibility = View.GONE;
                    discountInPercentageRightSideTv.text = discountInPercentageText + "% off"
                }
            } else {
                discountRightSideGrp.visibility = View.GONE;
                discountLeftSideGrp.visibility = View.GONE;
            }

            if (!TextUtils.isEmpty(productImageUrl)) {
                // Picasso shows the placeholder until the image loads.
                Picasso.get().load(productImageUrl).placeholder(R.drawable.banner_placeholder).into(productImageIv)
            }

            if (!TextUtils.isEmpty(productNameStr)) {
                productNameTv.text = productNameStr
            }

            if (!TextUtils.isEmpty(productCurPriceText)) {
                // The rupee sign comes from a string resource and goes before the number, so "499"
                // becomes the sign followed by 499.
                productCurPriceTv.text = mContext.getString(R.string.ruppee_sign) + productCurPriceText
            }
            // Only the deal lists set an original price. For finder and trending rows this block
            // is skipped.
            if (!TextUtils.isEmpty(productOriginalPrice)) {
                productOriginalPriceTv.visibility = View.VISIBLE
                productOriginalPriceTv.text = mContext.getString(R.string.ruppee_sign) + productOriginalPrice
                // The strike-through flag is added with OR, so it stays set while keeping the
                // view's other paint flags.
                productOriginalPriceTv.paintFlags = productOriginalPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }
}
