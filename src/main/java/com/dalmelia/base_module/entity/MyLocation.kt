/*
 * Holds a resolved place, with its address, city, province and coordinates, as an immutable, open
 * Parcelable.
 */
package com.dalmelia.base_module.entity

import android.os.Parcel
import android.os.Parcelable

open class MyLocation(
        val address: String,
        val city: String,
        val province: String,
        val latitude: Double,
        val longitude: Double

) : Parcelable {
    /**
     * The !! on each string makes unparcelling throw NullPointerException if a string reads back
     * null, for instance when the Parcel was not written by writeToParcel in this order.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeString(province)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MyLocation(address='$address', city='$city', province='$province', latitude=$latitude, longitude=$longitude)"
    }

    /**
     * Because the class is open, a subclass unparcelled through this CREATOR comes back as a plain
     * MyLocation.
     */
    companion object CREATOR : Parcelable.Creator<MyLocation> {
        override fun createFromParcel(parcel: Parcel): MyLocation {
            return MyLocation(parcel)
        }

        override fun newArray(size: Int): Array<MyLocation?> {
            return arrayOfNulls(size)
        }
    }
}
