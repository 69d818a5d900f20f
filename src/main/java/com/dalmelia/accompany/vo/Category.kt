/*
 * Category record that Android can pass through a Parcel. writeToParcel and the Parcel constructor
 * must handle the same four fields in the same order. The name and imageUrl properties are never
 * parceled.
 */
package com.dalmelia.accompany.vo

import android.os.Parcel
import android.os.Parcelable

open class Category() :Parcelable {
    var id: Int = 0
    var hgName: String? = null
    var hgnameUrl: String? = null
    var offlineType = 0

    // 读取时返回 hgName，写入只保存到本字段
    var name: String? = null
        get() = hgName

    // 读取时始终返回空字符串
    var imageUrl: String? = null
        get() = ""

    /**
     * Reads in the order writeToParcel writes: int, string, string, int. Changing one side without
     * the other shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        hgName = parcel.readString()
        hgnameUrl = parcel.readString()
        offlineType = parcel.readInt()
    }

    override fun toString(): String {
        return "Category(id=$id, hgName=$hgName, hgnameUrl=$hgnameUrl, offlineType=$offlineType)"
    }

    /**
     * The companion is named CREATOR because Parcelable lookup expects a static field with that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(hgName)
        parcel.writeString(hgnameUrl)
        parcel.writeInt(offlineType)
    }
}
