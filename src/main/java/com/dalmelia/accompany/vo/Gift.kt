/*
 * Holds one gift's id, price, image path, kid and count, and lets Android pass it between
 * components as a Parcel. The parcel constructor must read fields in the same order that
 * writeToParcel writes them. The price, name and imageUrl getters are read-only views of
 * giftPrice, kid and giftPath.
 */
package com.dalmelia.accompany.vo

import android.os.Parcel
import android.os.Parcelable

open class Gift() : Parcelable {
    var id: Int? = null
    var giftPrice: Double? = null
    var giftPath: String? = null
    var kid: String? = null
    var number = 0

    constructor(parcel: Parcel) : this() {
        // readValue keeps a null id or price as null, which a plain readInt or readDouble could
        // not carry.
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        giftPrice = parcel.readValue(Double::class.java.classLoader) as? Double
        giftPath = parcel.readString()
        kid = parcel.readString()
        number = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(giftPrice)
        parcel.writeString(giftPath)
        parcel.writeString(kid)
        parcel.writeInt(number)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Gift> {
        override fun createFromParcel(parcel: Parcel): Gift {
            return Gift(parcel)
        }

        override fun newArray(size: Int): Array<Gift?> {
            return arrayOfNulls(size)
        }
    }

    val price: Double? get() {
        return giftPrice
    }

    val name: String? get() {
        return kid
    }

    val imageUrl: String get() {
        // This getter throws NullPointerException while giftPath is null.
        return giftPath!!
    }
}
