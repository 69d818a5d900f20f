/*
 * Parcels one gift trade summary between Android components. The parcel constructor reads the five
 * fields in the order writeToParcel writes them, with string and int types matching pair by pair.
 */
package com.dalmelia.accompany.entity

import android.os.Parcel
import android.os.Parcelable

open class GiftTradeInfo() : Parcelable {
    var allPrice: String? = null

    var isreceive: Int = 0

    var createDate: String? = null

    var kid: String? = null

    var number: Int = 0

    constructor(parcel: Parcel) : this() {
        allPrice = parcel.readString()
        isreceive = parcel.readInt()
        createDate = parcel.readString()
        kid = parcel.readString()
        number = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        // Throws when called with a null parcel. The field order here must stay in step with the
        // parcel constructor.
        parcel!!.writeString(allPrice)
        parcel.writeInt(isreceive)
        parcel.writeString(createDate)
        parcel.writeString(kid)
        parcel.writeInt(number)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftTradeInfo> {
        override fun createFromParcel(parcel: Parcel): GiftTradeInfo {
            return GiftTradeInfo(parcel)
        }

        override fun newArray(size: Int): Array<GiftTradeInfo?> {
            return arrayOfNulls(size)
        }
    }
}
