/*
 * Holds the state of a task and carries it across Android Parcels. The Parcel constructor reads
 * the fields in the order that writeToParcel writes them. The CREATOR companion calls that
 * constructor when the framework rebuilds an instance, so these two lists must change together.
 */
package com.dalmelia.accompany.entity

import android.os.Parcel
import android.os.Parcelable

open class TaskDetailsState() : Parcelable {
    var arrive: Int = 0
    var commentState: Int = 0 //评论
    var commentTime: String? = null
    var bossCommentTime: String? = null
    var endTime: String? = null
    var jsTime: String?=null
    var commentStateboss: Int = 0 //评论
    var isonline: Int = 0
    var priceState: String? = null
    var satate: Int = 0
    var startTime: String? = null
    var jsid: Int = 0
    var cid:String?=null
    var latitude: String? = null
    var longitude: String? = null
    var listOvertime:List<AddTime>?=null //加时记录


    /**
     * A Parcel stores values by position, not by name, so each read must match the write at the
     * same position. If latitude and longitude were read in swapped order, their values would be
     * silently exchanged.
     */
    constructor(parcel: Parcel) : this() {
        arrive = parcel.readInt()
        commentState = parcel.readInt()
        commentTime = parcel.readString()
        bossCommentTime = parcel.readString()
        endTime = parcel.readString()
        jsTime = parcel.readString()
        commentStateboss = parcel.readInt()
        isonline = parcel.readInt()
        priceState = parcel.readString()
        satate = parcel.readInt()
        startTime = parcel.readString()
        jsid = parcel.readInt()
        latitude = parcel.readString()
        longitude = parcel.readString()
        cid = parcel.readString()
    }

    /**
     * Writes in the same order the Parcel constructor reads. cid is written last, even though it
     * is declared before latitude and longitude.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(arrive)
        parcel.writeInt(commentState)
        parcel.writeString(commentTime)
        parcel.writeString(bossCommentTime)
        parcel.writeString(endTime)
        parcel.writeString(jsTime)
        parcel.writeInt(commentStateboss)
        parcel.writeInt(isonline)
        parcel.writeString(priceState)
        parcel.writeInt(satate)
        parcel.writeString(startTime)
        parcel.writeInt(jsid)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(cid)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "TaskDetailsState(listOvertime=$listOvertime, arrive=$arrive, commentState=$commentState, commentTime=$commentTime, bossCommentTime=$bossCommentTime, endTime=$endTime, jsTime=$jsTime, commentStateboss=$commentStateboss, isonline=$isonline, priceState=$priceState, satate=$satate, startTime=$startTime, jsid=$jsid, latitude=$latitude, longitude=$longitude, cid=$cid)"
    }

    /**
     * A Parcelable creator must be found under the name CREATOR, so the framework uses this
     * companion to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<TaskDetailsState> {
        override fun createFromParcel(parcel: Parcel): TaskDetailsState {
            return TaskDetailsState(parcel)
        }

        /**
         * Allocates a typed array of nulls, which the framework fills when unparceling an array of
         * these objects.
         */
        override fun newArray(size: Int): Array<TaskDetailsState?> {
            return arrayOfNulls(size)
        }
    }


}
