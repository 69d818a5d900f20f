/*
 * Holds one gift notification record and passes it between Android components as a Parcelable. The
 * Parcel constructor reads fields in the same order writeToParcel writes them: id, userid,
 * fromUserid, giftName, messageTitle, messageContent, time, state. The CREATOR companion routes
 * the platform's unparcelling to that constructor.
 */
package com.dalmelia.base_module.database

import android.os.Parcel
import android.os.Parcelable

class GiftMessage() : Parcelable {

    var id: Int = 0    //消息id
    var userid: String? = null  //当前用户
    var fromUserid: String? = null //来源用户
    var giftName: String? = null//礼物名称
    var messageTitle: String? = null//消息标题
    var messageContent: String? = null//消息内容
    var time: String? = null
    var state: Int = 0
    /**
     * Reads must follow the write order in writeToParcel exactly. Adding or reordering a field in
     * one place but not the other shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        userid = parcel.readString()
        fromUserid = parcel.readString()
        giftName = parcel.readString()
        messageTitle = parcel.readString()
        messageContent = parcel.readString()
        time = parcel.readString()
        state = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(userid)
        parcel.writeString(fromUserid)
        parcel.writeString(giftName)
        parcel.writeString(messageTitle)
        parcel.writeString(messageContent)
        parcel.writeString(time)
        parcel.writeInt(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GiftMessage> {
        override fun createFromParcel(parcel: Parcel): GiftMessage {
            return GiftMessage(parcel)
        }

        /**
         * Elements start as null, which is why the element type is nullable.
         */
        override fun newArray(size: Int): Array<GiftMessage?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "GiftMessage(id=$id, userid=$userid, fromUserid=$fromUserid, giftName=$giftName, messageTitle=$messageTitle, messageContent=$messageContent, time=$time, state=$state)"
    }
}
