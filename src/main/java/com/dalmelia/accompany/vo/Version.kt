/*
 * Makes a version string and a relative path Parcelable, writing and reading the two nullable
 * strings in one fixed order.
 */
package com.dalmelia.accompany.vo

import android.os.Parcel
import android.os.Parcelable

class Version() : Parcelable {

    var versionNum: String? = null
    var relativPath: String? = null

    /**
     * Reads versionNum before relativPath to match writeToParcel; reversing one side would swap
     * the two values.
     */
    constructor(parcel: Parcel) : this() {
        versionNum = parcel.readString()
        relativPath = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(versionNum)
        parcel.writeString(relativPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Version> {
        override fun createFromParcel(parcel: Parcel): Version {
            return Version(parcel)
        }

        override fun newArray(size: Int): Array<Version?> {
            return arrayOfNulls(size)
        }
    }
}
