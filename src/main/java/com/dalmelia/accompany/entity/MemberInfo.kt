/*
 * Carries one member privilege record (id, type, name, details and url) as a Parcelable so Android
 * can pass it between components. The Parcel constructor reads the five fields in the order
 * writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.dalmelia.accompany.entity

import android.os.Parcel
import android.os.Parcelable

class MemberInfo() : Parcelable {

    var id: Int = 0

    var privilegedDetails: String? = null

    var privilegedName: String? = null

    var privilegedType: Int = 0

    var privilegedUrl: String? = null

    /**
     * Reads must follow writeToParcel's order exactly, because Parcel values carry no field names.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        privilegedDetails = parcel.readString()
        privilegedName = parcel.readString()
        privilegedType = parcel.readInt()
        privilegedUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel!!.writeInt(id)
        parcel.writeString(privilegedDetails)
        parcel.writeString(privilegedName)
        parcel.writeInt(privilegedType)
        parcel.writeString(privilegedUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemberInfo> {
        override fun createFromParcel(parcel: Parcel): MemberInfo {
            return MemberInfo(parcel)
        }

        override fun newArray(size: Int): Array<MemberInfo?> {
            return arrayOfNulls(size)
        }
    }
}
