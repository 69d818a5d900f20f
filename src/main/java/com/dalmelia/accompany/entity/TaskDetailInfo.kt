/*
 * Mutable detail record for one task and its user, passed between Android components as a
 * Parcelable. Display helpers turn raw fields into text: gettitle and getdescription turn null
 * into an empty string, isOnline and getStatus map integer codes to Chinese labels, and getState
 * maps the same status code to the STATE enum. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order. Only some fields are parcelled, so the lists, timed,
 * map, taskVo, sex, starLevel and several strings come back at their defaults after unparcelling.
 */
package com.dalmelia.accompany.entity

import android.os.Parcel
import android.os.Parcelable
import com.dalmelia.accompany.vo.Category
import com.dalmelia.accompany.vo.Picture
import com.dalmelia.accompany.vo.map
import com.dalmelia.base_module.entity.TaskComment
import com.dalmelia.base_module.entity.Video

open class TaskDetailInfo() :Parcelable{
    var id:String?=null
    var avatar:String?=null
    var isFromReceiver:Boolean=false
    /**
     * Not parcelled, so this is null again after the object crosses a Parcel.
     */
    var timed : Long? = null                    //剩余时间
    var receivedGifts=0
    var givenGifts=0
    var imageName:String?=null                //相关照片名称
    var imagePath:String?=null                //相关照片本地路径
    var imagesPath:String?=null                //相关照片
    var isVerified:String?=null                //是否已认证
    var jsTime:String?=null                    //接单时间
    var latitude:String?=null                    //纬度
    var longitude:String?=null                //经度
    /**
     * getDistance_2 divides this by 1000 for its kilometre label.
     */
    var distance=0.0                //距离,米为单位
    /**
     * Codes 1 to 6 map to named states. Any other value, including the default 0, reads as
     * HAVE_PAID in both getState and getStatus.
     */
    var  satate = 0                    //状态,见getState()
    var jsid=0
    /**
     * This list and the five lists below are not written to the Parcel.
     */
    var listhot: List<Category>?=null
    var list: List<Category>?=null
    /**
     * Returned as-is by getComments.
     */
    var listContent: List<Comment>?=null            //评论
    var listVideos: List<Video>?=null               //视频
    var listImages: List<Picture>?=null
    var occupation:String?=null                //职业
    var sex=0
    var starLevel=0                    //用户星级
    var userId=0                        //用户ID
    var userlevel=0
    var description:String?=null                //用户简介
    var nickname:String?=null
    var location:String?=null
    var title:String?=null
    var sexlimit=0
    var Condent:String?=null
    /**
     * A value of 1 makes isOnline return 线下. Every other value gives 线上.
     */
    var isonline=0
    var agelimit:String?=null
    var price:String?=null
    var date:String?=null
    var jstime:String?=null
    var unit:String?=null
    var releaseTime:String?=null
    var videoPath:String?=null
    var videoName:String?=null
    var taskVo: TaskVo?=null
    var attentionState=0               //是否关注

    var commentState=0
    var commentStateboss=0
    var phoneNumber:String?=null        //手机号码
    /**
     * Defaults to -1 and is parcelled as an int.
     */
    var overPrice = -1                //超额价格
    var vipType = 0
    var vipLevel = 0                    //vip等级
    var map: map?= null
    var listCommentsVo: List<TaskComment>? = null
    /**
     * Parcelled right after videoName, so its position in the Parcel order matters.
     */
    var image = 0

    /**
     * Returns the list itself, so changes made by the caller reach this object.
     */
    fun getImages(): List<Picture>? {
        return listImages
    }

    /**
     * Null and empty both become "", so callers can display the result without a null check.
     */
    fun gettitle(): String? {
        return if (title.isNullOrEmpty()) "" else title
    }

    fun getVideos(): List<Video>? {
        return listVideos
    }

    /**
     * Only the exact value 1 gives the first label. For example, 0 and 2 both return 线上.
     */
    fun isOnline(): String {
        return if (isonline == 1) "线下" else "线上"
    }

    fun getComments(): List<Comment>? {
        return listContent
    }

    fun getdescription(): String? {
        return if (description.isNullOrEmpty()) "" else description
    }

    /**
     * Example: satate 3 gives FINISHED, while 0 or 9 fall to the else branch and give HAVE_PAID.
     */
    fun getState(): STATE {
        return when (satate) {
            1 -> STATE.RELEASED
            2 -> STATE.ON_GOING
            3 -> STATE.FINISHED
            4 -> STATE.OUTDATE
            5 -> STATE.CANCELED
            6 -> STATE.WAIT_PAY
            else -> STATE.HAVE_PAID
        }
    }
    /**
     * Plain double division with no rounding. For example, 1234.0 gives "1.234KM" and 0.0 gives
     * "0.0KM".
     */
    fun getDistance_2():String = "${distance / 1000}KM"
    /**
     * Each value carries the same number as its satate code, so value converts a state back to its
     * code. Code 7 has no branch of its own in getState and reaches HAVE_PAID only through else.
     */
    enum class STATE(val value: Int) {
        RELEASED(1),
        ON_GOING(2),
        FINISHED(3),
        OUTDATE(4),
        CANCELED(5),
        WAIT_PAY(6),
        HAVE_PAID(7);

    }

    /**
     * Uses the same code-to-branch mapping as getState, so the two must be changed together to
     * keep labels and states matching.
     */
    fun getStatus(): String {
        return when (satate) {
            1 -> "发布中"
            2 -> "进行中"
            3 -> "已完成"
            4 -> "已过期"
            5 -> "已取消"
            6 -> "待支付"
            else -> "已支付"
        }
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * any new or reordered field must change both places in step, or every later value will be
     * read into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        avatar = parcel.readString()
        // Rebuilds the boolean from the single byte written as 1 or 0.
        isFromReceiver = parcel.readByte() != 0.toByte()
        receivedGifts = parcel.readInt()
        givenGifts = parcel.readInt()
        imagesPath = parcel.readString()
        latitude = parcel.readString()
        longitude = parcel.readString()
        distance = parcel.readDouble()
        satate = parcel.readInt()
        jsid = parcel.readInt()
        userId = parcel.readInt()
        userlevel = parcel.readInt()
        description = parcel.readString()
        nickname = parcel.readString()
        location = parcel.readString()
        title = parcel.readString()
        sexlimit = parcel.readInt()
        Condent = parcel.readString()
        isonline = parcel.readInt()
        agelimit = parcel.readString()
        price = parcel.readString()
        date = parcel.readString()
        jstime = parcel.readString()
        unit = parcel.readString()
        releaseTime = parcel.readString()
        videoPath = parcel.readString()
        videoName = parcel.readString()
        image = parcel.readInt()
        attentionState = parcel.readInt()
        commentState = parcel.readInt()
        commentStateboss = parcel.readInt()
        phoneNumber = parcel.readString()
        overPrice = parcel.readInt()
        vipType = parcel.readInt()
        vipLevel = parcel.readInt()
    }

    /**
     * flags is not used. Only the fields listed here are written, and in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(avatar)
        // A Boolean is stored as one byte, 1 for true and 0 for false.
        parcel.writeByte(if (isFromReceiver) 1 else 0)
        parcel.writeInt(receivedGifts)
        parcel.writeInt(givenGifts)
        parcel.writeString(imagesPath)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeDouble(distance)
        parcel.writeInt(satate)
        parcel.writeInt(jsid)
        parcel.writeInt(userId)
        parcel.writeInt(userlevel)
        parcel.writeString(description)
        parcel.writeString(nickname)
        parcel.writeString(location)
        parcel.writeString(title)
        parcel.writeInt(sexlimit)
        parcel.writeString(Condent)
        parcel.writeInt(isonline)
        parcel.writeString(agelimit)
        parcel.writeString(price)
        parcel.writeString(date)
        parcel.writeString(jstime)
        parcel.writeString(unit)
        parcel.writeString(releaseTime)
        parcel.writeString(videoPath)
        parcel.writeString(videoName)
        parcel.writeInt(image)
        parcel.writeInt(attentionState)
        parcel.writeInt(commentState)
        parcel.writeInt(commentStateboss)
        parcel.writeString(phoneNumber)
        parcel.writeInt(overPrice)
        parcel.writeInt(vipType)
        parcel.writeInt(vipLevel)
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable mechanism looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<TaskDetailInfo> {
        override fun createFromParcel(parcel: Parcel): TaskDetailInfo {
            return TaskDetailInfo(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<TaskDetailInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Lists every field, including those that are not parcelled and the phone number, so anything
     * that logs this string shows them all.
     */
    override fun toString(): String {
        return "TaskDetailInfo(id=$id, avatar=$avatar, isFromReceiver=$isFromReceiver, timed=$timed, receivedGifts=$receivedGifts, givenGifts=$givenGifts, imageName=$imageName, imagePath=$imagePath, imagesPath=$imagesPath, isVerified=$isVerified, jsTime=$jsTime, latitude=$latitude, longitude=$longitude, distance=$distance, satate=$satate, jsid=$jsid, listhot=$listhot, list=$list, listContent=$listContent, listVideos=$listVideos, listImages=$listImages, occupation=$occupation, sex=$sex, starLevel=$starLevel, userId=$userId, userlevel=$userlevel, description=$description, nickname=$nickname, location=$location, title=$title, sexlimit=$sexlimit, isonline=$isonline, agelimit=$agelimit, price=$price, Condent=$Condent, date=$date, jstime=$jstime, unit=$unit, releaseTime=$releaseTime, videoPath=$videoPath, videoName=$videoName, taskVo=$taskVo, attentionState=$attentionState, commentState=$commentState, commentStateboss=$commentStateboss, phoneNumber=$phoneNumber, overPrice=$overPrice, vipType=$vipType, map=$map, vipLevel=$vipLevel, listCommentsVo=$listCommentsVo, image=$image)"
    }


}
