/*
 * Holds one task record as a mutable set of fields, plus read-only helpers that turn integer codes
 * and the raw distance into display values. The state code in satate is decoded in two ways: state
 * maps it to the STATE enum, and getStatus maps it to a short label. Only some fields cross a
 * Parcel. The Parcel constructor reads them in exactly the order writeToParcel writes them, and
 * CREATOR connects that constructor to Android's Parcelable lookup.
 */
package com.dalmelia.accompany.vo

import android.os.Parcel
import android.os.Parcelable
import com.dalmelia.base_module.entity.Video
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

open class Task() :Parcelable{
    /**
     * Raw value that distance_2 divides by 1000 for display; it is not parceled, so a Task rebuilt
     * from a Parcel has 0.0 here.
     */
    var distance: Double = 0.toDouble()
    var giveNumber: Int = 0
    var list: List<Category>? = null
    var listContent: List<Comment>? = null
    var listVideo: List<Video>? = null
    var listimags: List<Picture>? = null
    var sex: Int = 0
    var id: Int = 0
    var userId: Int = 0
    var description: String? = null
    var nickname: String? = null
    var title: String? = null
    var sexlimit: String? = null
    var isonline: Int = 0
    var agelimit: String? = null
    var validity: String? = null
    var price: String? = null
    var Condent: String? = null
    var image: Int = 0
    var attentionState: Int = 0
    var startTime: String? = null
    var endTime: String? = null
    var vipType: Int = 0
    var isFromReceiver: Boolean = false//判断当前用户是发布者还是领取者，默认false是发布者
    /**
     * Always null: it is a read-only property with no other initializer, so toString prints
     * timed=null.
     */
    val timed: Long? = null
    var userlevel: Int = 0
    var location: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var starLevel: Int = 0
    /**
     * Numeric state code read by state and getStatus; codes 1 to 7 match the STATE values, and it
     * is one of the parceled fields.
     */
    var satate = 0
    var jstime: String? = null
    var date: String? = null
    var avatar: String? = null
    var unit: String? = null
    var jsTime: String? = null
    var isVerified: String? = null
    var phoneNumber: String? = null
    var occupation: String? = null
    var page: Int = 0
    var imageName: String? = null
    var imagePath: String? = null
    var releaseTime: String? = null
    var getNumber: Int = 0
    /**
     * writeToParcel leaves this out, so a Task rebuilt from a Parcel has map null even though map
     * is itself Parcelable.
     */
    var map : map?=null
    var hgId: Int = 0

    /**
     * Any code outside 1 to 7, including the default 0, falls to HAVE_PAID; for example satate 4
     * gives OUTDATE, whose value is also 4.
     */
    val state: STATE
        get() {
            when (satate) {
                1 -> return STATE.RELEASED
                2 -> return STATE.ON_GOING
                3 -> return STATE.FINISHED
                4 -> return STATE.OUTDATE
                5 -> return STATE.CANCELED
                6 -> return STATE.WAIT_PAY
                7 -> return STATE.HAVE_PAID
                else -> return STATE.HAVE_PAID
            }
        }

    /**
     * 将距离保留两位小数并加km


     * @return String
     */
    val distance_2: String
        get() {
            // A DecimalFormat built from a pattern uses the default locale's symbols, so the
            // separator may be a comma; for example distance 1500.0 becomes 1.5 and is formatted
            // as "1.50KM".
            val df = DecimalFormat("0.00")
            return df.format(distance / 1000) + "KM"
        }

    fun getImages(): List<Picture>? {
        return this.listimags
    }

    fun getVideos(): List<Video>? {
        return listVideo
    }

    fun getComments(): List<Comment>? {
        return this.listContent
    }

    /**
     * Returns the first label only when isonline is exactly 1; 0 and every other value give the
     * second label.
     */
    fun isOnline(): String {
        return if (isonline == 1) {
            "线下"
        } else {
            "线上"
        }
    }

    /**
     * Only codes 1 to 3 have their own label; every other code, including 0 and 4 to 7, shares the
     * label of code 1, whereas state tells 4 to 7 apart.
     */
    fun getStatus(): String {
        when (satate) {
            1 -> return "发布中"
            2 -> return "进行中"
            3 -> return "已完成"
            else -> return "发布中"
        }
    }

    fun getAgeLimit(): String? {
        return agelimit

    }

    enum class SexLimit constructor(val value: Int, title: String) {
        NO_LIMIT(0, "无限制"),
        ONLY_GIRL(1, "仅限女"),
        ONLY_BOY(2, "仅限男");
    }

    enum class STATE constructor(val value: Int) {
        RELEASED(1),
        ON_GOING(2),
        FINISHED(3),
        OUTDATE(4),
        CANCELED(5),
        WAIT_PAY(6),
        HAVE_PAID(7)
    }


    @Throws(ParseException::class)
    private fun formatDate(start: String): String {
        val format = SimpleDateFormat("yyyy-mm-dd HH:mm:ss", Locale.CHINA)
        val date = format.parse(start)
        val str = SimpleDateFormat("HH:mm", Locale.CHINA)
        return str.format(date)

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field on one side must be mirrored on the other, or every later value comes
     * from the wrong slot. The flag arrives as a byte, where nonzero means true.
     */
    constructor(parcel: Parcel) : this() {
        isFromReceiver = parcel.readByte() != 0.toByte()
        latitude = parcel.readString()
        longitude = parcel.readString()
        satate = parcel.readInt()
        id = parcel.readInt()
        userId = parcel.readInt()
        userlevel = parcel.readInt()
        description = parcel.readString()
        nickname = parcel.readString()
        location = parcel.readString()
        title = parcel.readString()
        sexlimit = parcel.readString()
        isonline = parcel.readInt()
        agelimit = parcel.readString()
        validity = parcel.readString()
        price = parcel.readString()
        Condent = parcel.readString()
        date = parcel.readString()
        jstime = parcel.readString()
        unit = parcel.readString()
        image = parcel.readInt()
        avatar = parcel.readString()
        attentionState = parcel.readInt()
        startTime = parcel.readString()
        endTime = parcel.readString()
        vipType = parcel.readInt()
        hgId = parcel.readInt()
    }

    /**
     * Writes 27 values: the flag as one byte, then strings and ints in a fixed order. Lists,
     * distance, giveNumber, map and the other fields not listed here are dropped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isFromReceiver) 1 else 0)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeInt(satate)
        parcel.writeInt(id)
        parcel.writeInt(userId)
        parcel.writeInt(userlevel)
        parcel.writeString(description)
        parcel.writeString(nickname)
        parcel.writeString(location)
        parcel.writeString(title)
        parcel.writeString(sexlimit)
        parcel.writeInt(isonline)
        parcel.writeString(agelimit)
        parcel.writeString(validity)
        parcel.writeString(price)
        parcel.writeString(Condent)
        parcel.writeString(date)
        parcel.writeString(jstime)
        parcel.writeString(unit)
        parcel.writeInt(image)
        parcel.writeString(avatar)
        parcel.writeInt(attentionState)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeInt(vipType)
        parcel.writeInt(hgId)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // Prints every field, including those that writeToParcel skips.
        return "TaskDetailInfo(isFromReceiver=$isFromReceiver, timed=$timed, getNumber=$getNumber, giveNumber=$giveNumber, imageName=$imageName, imagePath=$imagePath, isVerified=$isVerified, jsTime=$jsTime, latitude=$latitude, location=$location, satate=$satate, list=$list, listContent=$listContent, listVideo=$listVideo, listimags=$listimags, occupation=$occupation, page=$page, phoneNumber=$phoneNumber, sex=$sex, starLevel=$starLevel, id=$id, userId=$userId, userlevel=$userlevel, description=$description, nickname=$nickname, title=$title, longitude=$longitude, sexlimit=$sexlimit, isonline=$isonline, agelimit=$agelimit, validity=$validity, price=$price, Condent=$Condent, date=$date, jstime=$jstime, unit=$unit, releaseTime=$releaseTime, distance=$distance, image=$image, avatar=$avatar, attentionState=$attentionState, startTime=$startTime, endTime=$endTime, vipType=$vipType, map=$map, hgId=$hgId)"
    }

    /**
     * Because it is a companion named CREATOR, Java sees it as the static field Task.CREATOR,
     * which Android reads when unparceling a Task.
     */
    companion object CREATOR : Parcelable.Creator<Task> {
        override fun createFromParcel(parcel: Parcel): Task {
            return Task(parcel)
        }

        override fun newArray(size: Int): Array<Task?> {
            return arrayOfNulls(size)
        }
    }

}
