/*
 * Holds overtime values (id, clock, length, price and unit) as a Parcelable, so Android can
 * flatten an instance into a Parcel and rebuild it.
 */
package com.dalmelia.accompany.entity

import android.os.Parcel
import android.os.Parcelable

open class AddTime() : Parcelable {
    var id = 0
    var overtimeClock: String? = null
    var overtimeLength = 0
    var overtimePrice = 0
    var ovetimeUnit: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        overtimeClock = parcel.readString()
        overtimeLength = parcel.readInt()
        overtimePrice = parcel.readInt()
        ovetimeUnit = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(overtimeClock)
        parcel.writeInt(overtimeLength)
        parcel.writeInt(overtimePrice)
        parcel.writeString(ovetimeUnit)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up CREATOR to rebuild instances; newArray returns an all-null array of the
     * given size.
     */
    companion object CREATOR : Parcelable.Creator<AddTime> {
        override fun createFromParcel(parcel: Parcel): AddTime {
            return AddTime(parcel)
        }

        override fun newArray(size: Int): Array<AddTime?> {
            return arrayOfNulls(size)
        }
    }
}
