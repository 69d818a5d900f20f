/*
 * Carries a task's priceTimed text, profit amount and profit type through Android Parcels. The
 * Parcel constructor reads profitMoney, profitType and priceTimed in the same order writeToParcel
 * writes them.
 */
package com.dalmelia.accompany.entity

import android.os.Parcel
import android.os.Parcelable

open class TaskTradeInfo() : Parcelable {
    var priceTimed: String? = null
    var profitMoney: String? = null
    var profitType: Int = 0

    constructor(parcel: Parcel) : this() {
        profitMoney = parcel.readString()
        profitType = parcel.readInt()
        priceTimed = parcel.readString()
    }

    /**
     * The parameter is declared nullable, but the !! throws NullPointerException on a null parcel.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel!!.writeString(profitMoney)
        parcel.writeInt(profitType)
        parcel.writeString(priceTimed)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaskTradeInfo> {
        override fun createFromParcel(parcel: Parcel): TaskTradeInfo {
            return TaskTradeInfo(parcel)
        }

        override fun newArray(size: Int): Array<TaskTradeInfo?> {
            return arrayOfNulls(size)
        }
    }


}
