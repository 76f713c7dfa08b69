/*
 * Models a category and its stores, read from JSON by Gson and passed through Android Parcels.
 * writeToParcel writes the id, name and image URL, then a 1/0 flag for the store list and, when
 * the list is present, its size and each store's data. Creator reads them back in that exact
 * order, so the two must change together.
 */
package com.obrevia.assistant.models.ktDataHolder

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CategoryItem(
    @SerializedName("cat_id")
    val catId: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("image")
    val catImgUrl: String = "",
    @SerializedName("store")
    val storesList: List<StoreItem>?
) : Parcelable {
    class Creator : Parcelable.Creator<CategoryItem> {
        override fun createFromParcel(source: Parcel): CategoryItem {
            val catId = source.readInt()
            val name = source.readString()!!
            val imgUrl = source.readString()!!
            var storesList: ArrayList<StoreItem>? = null
            val hasStoreList = source.readInt()
            // Flag 0 restores a null list rather than an empty one, matching the null branch of
            // writeToParcel.
            if (hasStoreList != 0) {
                val storeListSize = source.readInt()
                storesList = ArrayList(storeListSize)
                // Reads storeListSize stores: a size of 3 runs i = 3, 2, 1, and each call consumes
                // one StoreItem's data from the parcel.
                for (i in storeListSize downTo 1) {
                    storesList?.add(StoreItem.CREATOR.createFromParcel(source))
                }
            }
            return CategoryItem(catId, name, imgUrl, storesList)
        }


        override fun newArray(size: Int): Array<CategoryItem?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            it.writeInt(catId)
            it.writeString(name)
            it.writeString(catImgUrl)
            if (storesList != null)  {
                it.writeInt(1)
                it.writeInt(storesList.size)
                storesList.forEach {
                    it.writeToParcel(dest, 0)
                }
            } else {
                it.writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryItem> = CategoryItem.Creator()
    }
}
