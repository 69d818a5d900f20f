/*
 * Carries one charge record between Android components as a Parcelable. The parcel constructor and
 * writeToParcel move the same five fields in the same order, and CREATOR rebuilds instances from a
 * parcel.
 */
package com.dalmelia.accompany.entity

import android.os.Parcel
import android.os.Parcelable

open class ChargeTradeInfo() : Parcelable {
    var totalAmount: String? = null

    var body: String? = null

    var time: String? = null

    var payType: String? = null


    var payForType: Int = 0

    /**
     * Reads must follow the exact order that writeToParcel uses, because reordering either side
     * shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        totalAmount = parcel.readString()
        body = parcel.readString()
        time = parcel.readString()
        payType = parcel.readString()
        payForType = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        // A null parcel throws here.
        parcel!!.writeString(totalAmount)
        parcel.writeString(body)
        parcel.writeString(time)
        parcel.writeString(payType)
        parcel.writeInt(payForType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChargeTradeInfo> {
        override fun createFromParcel(parcel: Parcel): ChargeTradeInfo {
            return ChargeTradeInfo(parcel)
        }

        override fun newArray(size: Int): Array<ChargeTradeInfo?> {
            return arrayOfNulls(size)
        }
    }
}
