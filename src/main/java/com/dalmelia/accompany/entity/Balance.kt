/*
 * Holds an id, nickname, balance and avatar as a Parcelable; the no-arg constructor leaves the id
 * at 0 and the strings null.
 */
package com.dalmelia.accompany.entity

import android.os.Parcel
import android.os.Parcelable

open class Balance : Parcelable {
     var id = 0
     var nickname: String? = null
     /**
      * Kept as text; nothing here parses it or checks it as a number.
      */
     var balance: String? = null
     var avatar: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(nickname)
        dest.writeString(balance)
        dest.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor() {}

    /**
     * Reads in the same order writeToParcel writes: id, nickname, balance, avatar.
     */
    constructor(`in`: Parcel) {
        id = `in`.readInt()
        nickname = `in`.readString()
        balance = `in`.readString()
        avatar = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<Balance> {
        override fun createFromParcel(source: Parcel): Balance {
            return Balance(source)
        }

        override fun newArray(size: Int): Array<Balance?> {
            return arrayOfNulls(size)
        }
    }
}
