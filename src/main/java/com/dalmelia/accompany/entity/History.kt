/*
 * Stores one history entry with an id and a name and parcels it. Only id and hgName cross a
 * parcel, so visibility comes back as 0 after unparcelling.
 */
package com.dalmelia.accompany.entity

import android.os.Parcel
import android.os.Parcelable

open class History() : Parcelable {
    var id: Int = 0
    var hgName: String = ""

    var visibility: Int = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // Throws if the parcel holds a null string here, but writeToParcel writes the non-null
        // hgName.
        hgName = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(hgName)
    }

    override fun toString(): String {
        return "History(id=$id, hgName='$hgName', visibility=$visibility)"
    }

    override fun describeContents(): Int {
        return 0
    }

    var name: String = ""
        get() = this.hgName
        set(name) {
            field = name
        }

    companion object CREATOR : Parcelable.Creator<History> {
        override fun createFromParcel(parcel: Parcel): History {
            return History(parcel)
        }

        override fun newArray(size: Int): Array<History?> {
            return arrayOfNulls(size)
        }
    }
}
