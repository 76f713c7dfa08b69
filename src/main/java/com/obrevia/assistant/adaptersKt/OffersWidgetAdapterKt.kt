/*
 * Lays out a home page as one RecyclerView: a banner at position 0, primary features at position
 * 1, one row per offer, and a footer last. getItemViewType turns a position, and for offer rows
 * the offer's viewType string, into an int code. onCreateViewHolder maps that code to a layout and
 * holder class. onBindViewHolder then chooses data by holder class, reading offers at position
 * minus 2. All three methods read homePageData, which is null unless the secondary constructor is
 * used; getItemCount returns 0 in that case, so the list stays empty.
 */
package com.obrevia.assistant.adaptersKt

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obrevia.assistant.R
import com.obrevia.assistant.models.ktDataHolder.HomePageDataKt
import com.obrevia.assistant.viewHolderKt.BannerRecyclerViewHolderKt
import com.obrevia.assistant.viewHolderKt.DealsViewHolderKtType1
import com.obrevia.assistant.viewHolderKt.DealsViewHolderKtType2
import com.obrevia.assistant.viewHolderKt.FeaturedBrandPromotionViewHolderKt
import com.obrevia.assistant.viewHolderKt.FooterViewHolderKt
import com.obrevia.assistant.viewHolderKt.PrimaryFeatureViewHolder
import com.obrevia.assistant.viewHolderKt.SingleProductPromotionViewHolderKt

class OffersWidgetAdapterKt(context:Context): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * View-type codes 0 to 7 are produced by getItemViewType and matched in onCreateViewHolder, so
     * each code must stay distinct.
     */
    var WIDGET_DEALS_TYPE_1: Int = 0
        private set
    val TAG = "OffersWidgetAdapter"
    val WIDGET_BANNER_VIEW_NAME = "BannerView"
    val WIDGET_PRIMARY_FEATURE_NAME = "PrimaryFeatures"
    val WIDGET_FOOTER_VIEW_NAME = "FooterView"
    /**
     * These names are compared with an offer's viewType by exact, case-sensitive string equality.
     */
    val WIDGET_DEALS_TYPE_1_NAME = "DealsViewHolderKtType1"
    val WIDGET_DEALS_TYPE_2_NAME = "DealsViewHolderKtType2"
    val WIDGET_FEATURED_BRAND_PROMOTION_NAME = "FeaturedBrandPromotionViewHolderKt"
    val WIDGET_SINGLE_PRODUCT_PROMOTION_NAME = "SingleProductPromotionViewHolderKt"
    val WIDGET_DEALS_TYPE_2: Int = 1
    val WIDGET_FEATURED_BRAND_PROMOTION: Int = 2
    val WIDGET_SINGLE_PRODUCT_PROMOTION: Int = 3
    /**
     * Any offer viewType that matches none of the names gets NONE, and onCreateViewHolder's else
     * branch shows it as a single-product promotion.
     */
    val NONE: Int = 4
    val WIDGET_BANNER_VIEW: Int = 5
    val WIDGET_PRIMARY_FEATURE: Int = 6
    val WIDGET_FOOTER_VIEW: Int = 7
    var homePageData: HomePageDataKt? = null
    var mContext: Context = context

    /**
     * Supplies the data that every other method dereferences with !!.
     */
    constructor(mHomePageData: HomePageDataKt,context:Context) :this(context){
        this.homePageData = mHomePageData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == WIDGET_DEALS_TYPE_1) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.widget_home_page_deals_type_1, parent, false)
            return DealsViewHolderKtType1(v, mContext)
        } else if (viewType == WIDGET_DEALS_TYPE_2) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.widget_home_page_deals_type_2, parent, false)
            return DealsViewHolderKtType2(v, mContext)
        }else if (viewType == WIDGET_FEATURED_BRAND_PROMOTION) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.widget_featured_brands, parent, false)
            return FeaturedBrandPromotionViewHolderKt(v)
        } else if (viewType == WIDGET_SINGLE_PRODUCT_PROMOTION) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.widget_single_product_promotion, parent, false)
            return SingleProductPromotionViewHolderKt(mContext,v)
        }else if (viewType == WIDGET_BANNER_VIEW) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_new_home_page_banner_widget, parent, false)
            return BannerRecyclerViewHolderKt(mContext,v)
        }else if (viewType == WIDGET_PRIMARY_FEATURE) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.widget_primary_feature, parent, false)
            return PrimaryFeatureViewHolder(mContext,v)
        }else if (viewType == WIDGET_FOOTER_VIEW) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.footer_new_home_page, parent, false)
            return FooterViewHolderKt(mContext,v)
        }else{
            val v = LayoutInflater.from(parent.context).inflate(R.layout.widget_single_product_promotion, parent, false)
            return SingleProductPromotionViewHolderKt(mContext,v)
        }
    }

    override fun getItemCount(): Int {
        // The three extra rows are the banner, the primary features and the footer; for example, 4
        // offers give 7 rows, positions 0 to 6.
        return if (homePageData == null) 0 else homePageData!!.offerData.size + 3
    }



    // Position 0 is the banner, 1 the primary features, the last one the footer; offers sit in between
    override fun getItemViewType(position: Int): Int {

        if (position == 0){
            return WIDGET_BANNER_VIEW
        }else if (position == 1){
            return WIDGET_PRIMARY_FEATURE
        }

        // With 4 offers the footer is position 6; this check must come before the lookup below,
        // because offerData[6 - 2] would be out of range.
        if (position == homePageData!!.offerData.size + 2){
            return WIDGET_FOOTER_VIEW
        }

        // Offer rows start at position 2, so position 2 reads offerData[0] and position 5 reads
        // offerData[3].
        val viewType = homePageData!!.offerData[position - 2].viewType
        if (viewType == WIDGET_DEALS_TYPE_1_NAME) {
            return WIDGET_DEALS_TYPE_1
        } else if (viewType == WIDGET_DEALS_TYPE_2_NAME) {
            return WIDGET_DEALS_TYPE_2
        } else if (viewType == WIDGET_FEATURED_BRAND_PROMOTION_NAME ) {
            return WIDGET_FEATURED_BRAND_PROMOTION
        } else if (viewType == WIDGET_SINGLE_PRODUCT_PROMOTION_NAME ) {
            return WIDGET_SINGLE_PRODUCT_PROMOTION
        }
        return NONE
    }

    /**
     * Data is chosen by holder class rather than by view type. The four offer holders all read
     * offerData[position - 2], the footer also receives its position, and the primary-feature
     * holder gets no data from here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BannerRecyclerViewHolderKt) {
            holder.setUpData(homePageData!!.bannerData)
        } else if (holder is DealsViewHolderKtType1) {
            holder.setUpData(homePageData!!.offerData[position - 2] )
        } else if (holder is DealsViewHolderKtType2) {
            holder.setUpData(homePageData!!.offerData[position - 2])
        } else if (holder is FeaturedBrandPromotionViewHolderKt) {
            holder.setUpData(homePageData!!.offerData[position - 2])
        } else if (holder is SingleProductPromotionViewHolderKt) {
            holder.setUpData(homePageData!!.offerData[position - 2])
        }else if (holder is FooterViewHolderKt) {
            holder.setUpData(homePageData!!.footerData,position)
        }else if (holder is PrimaryFeatureViewHolder) {
            holder.setUpData()
        }
    }
}
