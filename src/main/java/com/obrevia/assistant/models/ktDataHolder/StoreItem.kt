/*
 * Lets a voucher store travel in an Intent or Bundle as a Parcelable: writeToParcel writes name,
 * storeImgUrl and pos as three strings, and CREATOR rebuilds the item from them in the same order.
 */
package com.obrevia.assistant.models.ktDataHolder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A store that sells vouchers: name, logo and pos (the site's position number as text).
 */
data class StoreItem(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("image")
    val storeImgUrl: String = "",
    @SerializedName("pos")
    val pos: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(storeImgUrl)
        dest.writeString(pos)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreItem> = object : Parcelable.Creator<StoreItem> {
            // Reads the three strings in the order writeToParcel wrote them; the !! holds because
            // all three properties are non-null.
            override fun createFromParcel(source: Parcel): StoreItem =
                StoreItem(source.readString()!!, source.readString()!!, source.readString()!!)

            override fun newArray(size: Int): Array<StoreItem?> = arrayOfNulls(size)
        }
    }
}
