/*
 * Holds one task record, with helpers that turn its raw codes and strings into display labels, and
 * passes it between Android components as a Parcelable. The parcel constructor reads fields in
 * exactly the order that writeToParcel writes them, and CREATOR calls that constructor to rebuild
 * instances. distance is not written to the parcel, so a rebuilt copy has its default of 0.0.
 */
package com.dalmelia.accompany.entity

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Locale

open class TaskVo() : Parcelable {
    var distance: Double? = 0.0
    var byUserId: Int = 0
    private var agelimit: String? = null
    var description: String? = null
    var id: String? = null
    var isonline: Int = 0
    var location: String? = null
    var page: Int = 0
    var price: String? = null
    var releaseTime: String? = null
    /**
     * Raw status code behind getState and getStatus; it is private, so only code inside the class
     * sets it, such as the parcel constructor.
     */
    private var satate: Int = 0
    var sexlimit: Int = 0
    var title: String? = null
    var unit: String? = null
    var userId: String? = null
    var validity: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var commentState: Int = 0
    var commentStateboss: Int = 0
    var phoneNumber: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var userlevel: Int = 0

    /**
     * Codes 1 to 6 map to their own STATE. Any other code, including the default 0 and 7, gives
     * HAVE_PAID.
     */
    fun getState(): STATE = when(satate){
        1 -> STATE.RELEASED
        2 -> STATE.ON_GOING
        3 -> STATE.FINISHED
        4 -> STATE.OUTDATE
        5 -> STATE.CANCELED
        6 -> STATE.WAIT_PAY
        else -> STATE.HAVE_PAID
    }
    /**
     * Only codes 2 and 3 get labels of their own; code 1 and every other code share one label.
     */
    fun getStatus() = when(satate){
        1 ->  "发布中"
        2 ->  "进行中"
        3 ->  "已完成"
        else -> "发布中"
    }

    /**
     * Each constant's value is the code that getState maps to it.
     */
    enum class STATE(val value:Int){
        RELEASED(1),ON_GOING(2), FINISHED(3), OUTDATE(4), CANCELED(5),WAIT_PAY(6), HAVE_PAID(7)
    }

    enum class SexLimit(val value: Int, title: String) {
        NO_LIMIT(0, "无限制"), ONLY_GIRL(1, "仅限女"), ONLY_BOY(2, "仅限男");
    }

    /**
     * Returns an empty string instead of null when description is null or empty, so a caller can
     * show the result directly.
     */
    fun getdescription(): String? {
        if (description.isNullOrEmpty() || description!!.isEmpty()) {
            return ""
        }
        return this.description
    }

    /**
     * A null or empty agelimit gives the no-limit label; otherwise the suffix is appended, so "18"
     * becomes "18岁".
     */
    fun getAgeLimit(): String? {
        if (agelimit.isNullOrEmpty() || agelimit?.length == 0) {
            return "无限制"
        }
        return "${this.agelimit}岁"
    }

    /**
     * Codes 1 and 2 get their restriction labels; 0 and any other code fall back to the no-limit
     * label.
     */
    fun getSex(): String {
        when (sexlimit) {
            1 -> return "仅限女"
            2 -> return "仅限男"
        }
        return "无限制"
    }
    /*00:00*/
    fun getReleaseTimeHour(): String? {
        // Throws if releaseTime is null, and formatDate throws when the text does not match its
        // input pattern.
        return formatDate(releaseTime!!)

    }

    /**
     * Parses a full timestamp text and returns only its hour and minute in HH:mm form. Both
     * formatters are created anew on each call.
     */
    private fun formatDate(item: String): String {
        val sdf = SimpleDateFormat("yyyy-mm-dd HH:mm:ss", Locale.CHINA)
        val date = sdf.parse(item)
        val sdf2 = SimpleDateFormat("HH:mm", Locale.CHINA)
        return sdf2.format(date)
    }

    /**
     * Any value other than 1, including the default 0, gives the first label; only 1 gives the
     * second.
     */
    fun isOnline(): String {
        return if (isonline != 1) {
            "线上"
        } else {
            "线下"
        }

    }

    /**
     * Must read the same types in the same order as writeToParcel, because a mismatch shifts every
     * later field.
     */
    constructor(parcel: Parcel) : this() {
        byUserId = parcel.readInt()
        agelimit = parcel.readString()
        description = parcel.readString()
        id = parcel.readString()
        isonline = parcel.readInt()
        location = parcel.readString()
        page = parcel.readInt()
        price = parcel.readString()
        releaseTime = parcel.readString()
        satate = parcel.readInt()
        sexlimit = parcel.readInt()
        title = parcel.readString()
        unit = parcel.readString()
        userId = parcel.readString()
        validity = parcel.readString()
        startTime = parcel.readString()
        endTime = parcel.readString()
        commentState = parcel.readInt()
        commentStateboss = parcel.readInt()
        phoneNumber = parcel.readString()
        nickname = parcel.readString()
        avatar = parcel.readString()
        userlevel = parcel.readInt()
    }

    /**
     * A new field needs a write here and a matching read at the same position in the parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(byUserId)
        parcel.writeString(agelimit)
        parcel.writeString(description)
        parcel.writeString(id)
        parcel.writeInt(isonline)
        parcel.writeString(location)
        parcel.writeInt(page)
        parcel.writeString(price)
        parcel.writeString(releaseTime)
        parcel.writeInt(satate)
        parcel.writeInt(sexlimit)
        parcel.writeString(title)
        parcel.writeString(unit)
        parcel.writeString(userId)
        parcel.writeString(validity)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeInt(commentState)
        parcel.writeInt(commentStateboss)
        parcel.writeString(phoneNumber)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeInt(userlevel)
    }

    override fun toString(): String {
        return "TaskVo(byUserId=$byUserId, agelimit=$agelimit, description=$description, id=$id" +
                ", isonline=$isonline, location=$location, page=$page, price=$price" +
                ", releaseTime=$releaseTime, satate=$satate, sexlimit=$sexlimit, title=$title" +
                ", unit=$unit, userId=$userId, validity=$validity, startTime=$startTime" +
                ", endTime=$endTime, commentState=$commentState, commentStateboss=$commentStateboss" +
                ", phoneNumber=$phoneNumber, nickname=$nickname, avatar=$avatar, userlevel=" +
                "$userlevel, distance=$distance)"
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the CREATOR field to rebuild TaskVo objects from a parcel and to size
     * arrays of them.
     */
    companion object CREATOR : Parcelable.Creator<TaskVo> {
        override fun createFromParcel(parcel: Parcel): TaskVo {
            return TaskVo(parcel)
        }

        override fun newArray(size: Int): Array<TaskVo?> {
            return arrayOfNulls(size)
        }
    }
}
