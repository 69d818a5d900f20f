/*
 * Holds four integer counters and makes them Parcelable by writing and reading them as four ints
 * in one fixed order. Task keeps one in its map field, but Task's writeToParcel does not include
 * it.
 */
package com.dalmelia.accompany.vo

import android.os.Parcel
import android.os.Parcelable

class map() : Parcelable {
    var hotForProvince: Int = 0
    var hotForRich: Int = 0
    var hotForCity: Int = 0
    var hotForNation: Int = 0

    /**
     * Ints carry no names in a Parcel, so this order must match writeToParcel field for field.
     */
    constructor(parcel: Parcel) : this() {
        hotForProvince = parcel.readInt()
        hotForRich = parcel.readInt()
        hotForCity = parcel.readInt()
        hotForNation = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(hotForProvince)
        parcel.writeInt(hotForRich)
        parcel.writeInt(hotForCity)
        parcel.writeInt(hotForNation)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<map> {
        override fun createFromParcel(parcel: Parcel): map {
            return map(parcel)
        }

        override fun newArray(size: Int): Array<map?> {
            return arrayOfNulls(size)
        }
    }
}
