/*
 * Describes one row for MessageAdapter, and getItemType tells the adapter which view type to use
 * for it. Only the type field goes into the Parcel: writeToParcel writes it and the parcel
 * constructor reads it back. After unparceling, id, nickname, Avatar_path, vipLevel, description
 * and date keep their defaults. CREATOR is a @JvmField so Android finds it as a static field.
 */
package com.dalmelia.accompany.vo

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.message.MessageAdapter

class Message : Parcelable, MultiItemEntity {
    var id: Int = 0
    var nickname: String? = null
    var Avatar_path: String? = null
    var vipLevel: Int = 0
    var description: String? = null
    var date: String? = null

    /**
     * Stays the adapter's normal item type unless the Int constructor or the parcel sets it.
     */
    private var type :Int = MessageAdapter.ItemTypes.VALUES.normalType
    constructor()
    constructor(type :Int)
    {
        this.type=type
    }
    protected constructor(parcel: Parcel) {
        type = parcel.readInt()
    }

    override fun getItemType(): Int {
        return type
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
    }

    override fun toString(): String {
        return "Message(id=" + id + ", nickname=" + nickname + ", Avatar_path=" + Avatar_path + ", vipLevel=" + vipLevel +
                ", description=" + description + ", date=" + date + ", type=" + type + ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Message> = object : Parcelable.Creator<Message> {
            override fun createFromParcel(parcel: Parcel): Message {
                return Message(parcel)
            }

            override fun newArray(size: Int): Array<Message?> {
                return arrayOfNulls(size)
            }
        }
    }
}
