/*
 * Holds one system notification record as a Parcelable, shaped like the gift message but without
 * the sender and gift name. writeToParcel and the Parcel constructor must agree on the order id,
 * userid, messageTitle, messageContent, time, state.
 */
package com.dalmelia.base_module.database

import android.os.Parcel
import android.os.Parcelable

class SystemMessage() : Parcelable {

    var id: Int = 0    //消息id
    var userid: String? = null  //当前用户
    var messageTitle: String? = null//消息标题
    var messageContent: String? = null//消息内容
    var time: String? = null
    var state: Int = 0
    /**
     * Strings may read back as null, matching the nullable fields. The two ints travel as 0 when
     * they were never set before writing.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        userid = parcel.readString()
        messageTitle = parcel.readString()
        messageContent = parcel.readString()
        time = parcel.readString()
        state = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(userid)
        parcel.writeString(messageTitle)
        parcel.writeString(messageContent)
        parcel.writeString(time)
        parcel.writeInt(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "SystemMessage(id=$id, userid=$userid, messageTitle=$messageTitle, messageContent=$messageContent, time=$time, state=$state)"
    }

    /**
     * The companion is named CREATOR so the platform's Parcelable lookup finds it as a static
     * field.
     */
    companion object CREATOR : Parcelable.Creator<SystemMessage> {
        override fun createFromParcel(parcel: Parcel): SystemMessage {
            return SystemMessage(parcel)
        }

        override fun newArray(size: Int): Array<SystemMessage?> {
            return arrayOfNulls(size)
        }
    }
}
