/*
 * Carries a user's level and experience data as a Parcelable. The parcel constructor and
 * writeToParcel move all nine fields in one shared order, and nextExperience_2 turns the string
 * field nextExperience into a number for callers.
 */
package com.dalmelia.accompany.entity

import android.os.Parcel
import android.os.Parcelable

open class Level() : Parcelable {
    var userlevel: Int = 0
    var id: Int = 0
    var nickname: String? = null
    var pt_experience: Int = 0
    var vip_experience: Int = 0
    var avatar: String? = null
    var nextExperience: String? = null
    var vipLevel: Int = 0
    var nextJinyan: Int = 0

    /**
     * The order of reads mirrors writeToParcel exactly, with ints and strings in the positions
     * they were written. Any added field must go in the same slot on both sides.
     */
    constructor(parcel: Parcel) : this() {
        userlevel = parcel.readInt()
        id = parcel.readInt()
        nickname = parcel.readString()
        pt_experience = parcel.readInt()
        vip_experience = parcel.readInt()
        avatar = parcel.readString()
        nextExperience = parcel.readString()
        vipLevel = parcel.readInt()
        nextJinyan = parcel.readInt()
    }

    // Parses nextExperience as a number, 0 when it is not set
    val nextExperience_2: Int get() {
        // Integer.parseInt throws NumberFormatException for non-integer text such as "12.5", while
        // "120" gives 120.
        return if (nextExperience == null) {
            0
        } else Integer.parseInt(nextExperience!!)

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userlevel)
        parcel.writeInt(id)
        parcel.writeString(nickname)
        parcel.writeInt(pt_experience)
        parcel.writeInt(vip_experience)
        parcel.writeString(avatar)
        parcel.writeString(nextExperience)
        parcel.writeInt(vipLevel)
        parcel.writeInt(nextJinyan)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Level> {
        override fun createFromParcel(parcel: Parcel): Level {
            return Level(parcel)
        }

        override fun newArray(size: Int): Array<Level?> {
            return arrayOfNulls(size)
        }
    }
}
