/*
 * Holds one task notification record as a Parcelable, carrying the task id and the task's user id.
 * The ten fields are written and read in one fixed order, with ints and strings interleaved. The
 * Parcel constructor mirrors writeToParcel exactly, and the CREATOR companion routes the
 * platform's unparcelling to that constructor.
 */
package com.dalmelia.base_module.database

import android.os.Parcel
import android.os.Parcelable

class TaskMessage() : Parcelable {

    var id: Int = 0
    var userid: String? = null  //当前用户
    var taskId: String? = null //任务id
    var taskUserid: String? = null //任务用户Id
    var messageTitle: String? = null//消息标题
    var messageContent: String? = null//消息内容
    var time: String? = null
    var state: Int = 0
    /**
     * Unlike the other ints, this one starts at 1. A message built with the no-argument
     * constructor therefore carries 1 here until it is set.
     */
    var userLimit: Int = 1
    /**
     * The type is inferred as Int from the literal, and it is parcelled with writeInt and readInt
     * like state.
     */
    var isread = 0
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        userid = parcel.readString()
        taskId = parcel.readString()
        taskUserid = parcel.readString()
        messageTitle = parcel.readString()
        messageContent = parcel.readString()
        time = parcel.readString()
        state = parcel.readInt()
        userLimit = parcel.readInt()
        isread = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(userid)
        parcel.writeString(taskId)
        parcel.writeString(taskUserid)
        parcel.writeString(messageTitle)
        parcel.writeString(messageContent)
        parcel.writeString(time)
        parcel.writeInt(state)
        parcel.writeInt(userLimit)
        parcel.writeInt(isread)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "TaskMessage(id=$id, userid=$userid, taskId=$taskId, taskUserid=$taskUserid, messageTitle=$messageTitle, messageContent=$messageContent, time=$time, state=$state, userLimit=$userLimit, isread=$isread)"
    }

    companion object CREATOR : Parcelable.Creator<TaskMessage> {
        override fun createFromParcel(parcel: Parcel): TaskMessage {
            return TaskMessage(parcel)
        }

        override fun newArray(size: Int): Array<TaskMessage?> {
            return arrayOfNulls(size)
        }
    }
}
