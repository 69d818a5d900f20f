/*
 * Holds a bank card's id, user id, number, bank name, real name and URL as a Parcelable; the
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package com.dalmelia.accompany.entity

import android.os.Parcel
import android.os.Parcelable

open class BankCard : Parcelable {
    var id: Int = 0
    var userId: Int = 0
    var bankNumber: String? = null
    var bankName: String? = null
    var realName: String? = null
    var bankURL: String? = null

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(userId)
        dest.writeString(bankNumber)
        dest.writeString(bankName)
        dest.writeString(realName)
        dest.writeString(bankURL)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Null strings come back as null, since Parcel.writeString and readString both accept null.
     */
    constructor(`in`: Parcel) {
        id = `in`.readInt()
        userId = `in`.readInt()
        bankNumber = `in`.readString()
        bankName = `in`.readString()
        realName = `in`.readString()
        bankURL = `in`.readString()
    }

    /**
     * Prints all six fields in declaration order, with nulls shown as "null".
     */
    override fun toString(): String {
        return "BankCard(id=$id, userId=$userId, bankNumber=$bankNumber, bankName=$bankName, realName=$realName, bankURL=$bankURL)"
    }

    /**
     * Android uses CREATOR to recreate cards from a Parcel; newArray gives an all-null array.
     */
    companion object CREATOR : Parcelable.Creator<BankCard> {
        override fun createFromParcel(source: Parcel): BankCard {
            return BankCard(source)
        }

        override fun newArray(size: Int): Array<BankCard?> {
            return arrayOfNulls(size)
        }
    }
}
