/*
 * Holds one withdrawal record of four nullable strings and passes it between Android components as
 * a Parcelable. writeToParcel writes the strings in the same order that the parcel constructor
 * reads them. CREATOR calls that constructor to rebuild the object.
 */
package com.dalmelia.accompany.entity

import android.os.Parcel
import android.os.Parcelable

open class WithdrawalTradeInfo() : Parcelable {
    var withdrawalMoney: String? = null
    var bankNum: String? = null
    var withdrawalTime: String? = null
    var time: String? = null

    constructor(parcel: Parcel) : this() {
        withdrawalMoney = parcel.readString()
        bankNum = parcel.readString()
        withdrawalTime = parcel.readString()
        time = parcel.readString()
    }

    /**
     * Throws if given a null parcel; the write order must stay aligned with the reads in the
     * parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel!!.writeString(withdrawalMoney)
        parcel.writeString(bankNum)
        parcel.writeString(withdrawalTime)
        parcel.writeString(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WithdrawalTradeInfo> {
        override fun createFromParcel(parcel: Parcel): WithdrawalTradeInfo {
            return WithdrawalTradeInfo(parcel)
        }

        override fun newArray(size: Int): Array<WithdrawalTradeInfo?> {
            return arrayOfNulls(size)
        }
    }

}
