package com.obrevia.assistant.models.holders

import android.os.Parcel
import android.os.Parcelable

/**
 * One row of the voucher filter dialog: type 0 = section header, 1 = website, 2 = status; text
 * is the label, checked whether it is selected, group the row's group (-555 for headers).
 */
data class Filter(var type: Int, var text: String, var checked: Boolean, var group: Int) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(text)
        dest.writeInt(if (checked) 1 else 0)
        dest.writeInt(group)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Filter> = object : Parcelable.Creator<Filter> {
            override fun createFromParcel(source: Parcel): Filter =
                Filter(source.readInt(), source.readString()!!, source.readInt() == 1, source.readInt())

            override fun newArray(size: Int): Array<Filter?> = arrayOfNulls(size)
        }
    }
}
