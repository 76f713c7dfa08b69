package com.obrevia.assistant.models.ktDataHolder

import com.google.gson.annotations.SerializedName

/**
 * The voucher store picker's content: the top stores and every category with its stores.
 */
data class VoucherCategories(
    @SerializedName("top_stores") val topStoreList: ArrayList<StoreItem>? = ArrayList(),
    @SerializedName("categories") val allCatNameList: ArrayList<CategoryItem>? = ArrayList()
)
