/*
 * Holds a user's profile as mutable properties and lets it be passed between Android components as
 * a Parcelable. The Parcel constructor and writeToParcel must handle the scalar and string fields
 * in one identical order, because a Parcel carries no field names. CREATOR is what the platform
 * calls to rebuild an instance through that constructor. The list and array properties are never
 * written, so a rebuilt copy has them null. imageUrl is worked out on each read from the private
 * avatar path.
 */
package com.dalmelia.base_module.entity

import android.os.Parcel
import android.os.Parcelable
import com.dalmelia.base_module.Constants

/**
title: 用户数据类
 */
open class User : Parcelable {
    /**
     * Neither written to nor read from the parcel, so it is null on any instance rebuilt through
     * CREATOR; the same holds for lists and listVideos.
     */
    var listCommentsVo: List<TaskComment>? = null
    var image: Int = 0
    var nickname: String? = null
    var id: Int = 0
    /*::读取时由头像路径拼接而成*/
    var imageUrl: String = ""
        get() = Constants.API.BASE_URL_PEIMI + avatar_path
    var phoneNumber: String? = null
    var token: String? = null
    var avatar: String? = null
    var lists: Array<String>? = null
    var vipLevel: Int = 0
    /*::我发出的点赞*/
    var sendGifts: Int = 0
    /*::我收到的点赞*/
    var receivedGifts: Int = 0
    /*::是否关注*/
    var isFollow: Int = 0
    /*::用户等级*/
    var userlevel: Int = 0
    /**
     * Kept apart from vipType further down; each has its own slot in the parcel.
     */
    var vip_type: Int = 0
    /*::魅力排名*/
    var hotRank: Int = 0
    /*::用户省份*/
    var province: String? = null
    /*::魅力等级头衔*/
    var hotRankLevel: Int = 0
    /*::富豪等级头衔*/
    var richRankLevel: Int = 0
    /*::头像路径*/
    private var avatar_path: String? = null
    /*::城市*/
    var city: String? = null
    /*::查看用户的id*/
    var attention_user_id: Int = 0
    /*::粉丝数*/
    var fansNum: Int = 0
    /*::职业*/
    var occupation: String? = null
    /*::网址*/
    var site: String? = null
    /*::体重*/
    var weight: String? = null
    /*::身高*/
    var height: String? = null
    /*::备注*/
    var remark: String? = null
    /*::qq号*/
    var qqnumber: String? = null
    /*::email*/
    var email: String? = null
    /*::宣传图*/
    var imagePath: String? = null
    /*::宣传视频*/
    var videoPath: String? = null
    /*::视频名称*/
    var videoName: String? = null
    var isVerified: Int = 0
    var listVideos: List<Video>? = null
    var yunxing: String? = null
    var cid: String? = null
    var type: Int = 0
    var starLevel: Int = 0
    /*::我目前拥有的是否vip */
    var vipType: Int = 0
    /*::距离下个等级所需经验*/
    var nextExperience: Int = 0
    /*::vip到期时间*/
    var vipDateEnd: String? = null
    var attentionState: Int = 0
    var attentionTips: Int = 0
    /*::抢单提示*/
    var taskTips: Int = 0
    /*::VIP提示*/
    var vipTips: Int = 0
    /*::排行Tips*/
    var ranking: Int = 0
    /*::用户性别*/
    var sex: Int = 0

    /**
     * Leaves every property at its declared default, which is zero for numbers and null for
     * nullable fields.
     */
    constructor()

    /**
     * Sets only the two values given; every other property keeps its default, and id stays 0.
     */
    constructor(image: Int, nickname: String) {
        this.image = image
        this.nickname = nickname
    }

    /**
     * Reads values back in the exact sequence writeToParcel wrote them, one readInt or readString
     * per property. A Parcel is positional, so moving, adding or dropping a read on one side
     * without the same change on the other shifts every later value into the wrong property.
     * Protected so that subclasses of this open class can reuse it.
     */
    protected constructor(`in`: Parcel) {
        this.id = `in`.readInt()
        this.phoneNumber = `in`.readString()
        this.nickname = `in`.readString()
        this.token = `in`.readString()
        this.avatar = `in`.readString()
        this.image = `in`.readInt()
        this.vipLevel = `in`.readInt()
        this.sendGifts = `in`.readInt()
        this.receivedGifts = `in`.readInt()
        this.isFollow = `in`.readInt()
        this.userlevel = `in`.readInt()
        this.vip_type = `in`.readInt()
        this.hotRank = `in`.readInt()
        this.province = `in`.readString()
        this.hotRankLevel = `in`.readInt()
        this.richRankLevel = `in`.readInt()
        // Within this class avatar_path is assigned only here, and it is what the imageUrl getter
        // appends to the base URL, so assigning imageUrl does not change what it returns.
        this.avatar_path = `in`.readString()
        this.city = `in`.readString()
        this.attention_user_id = `in`.readInt()
        this.fansNum = `in`.readInt()
        this.occupation = `in`.readString()
        this.site = `in`.readString()
        this.weight = `in`.readString()
        this.height = `in`.readString()
        this.remark = `in`.readString()
        this.qqnumber = `in`.readString()
        this.email = `in`.readString()
        this.imagePath = `in`.readString()
        this.videoPath = `in`.readString()
        this.videoName = `in`.readString()
        this.isVerified = `in`.readInt()
        this.yunxing = `in`.readString()
        this.cid = `in`.readString()
        this.type = `in`.readInt()
        this.starLevel = `in`.readInt()
        this.vipType = `in`.readInt()
        this.nextExperience = `in`.readInt()
        this.vipDateEnd = `in`.readString()
        this.attentionState = `in`.readInt()
        this.attentionTips = `in`.readInt()
        this.taskTips = `in`.readInt()
        this.vipTips = `in`.readInt()
        this.ranking = `in`.readInt()
        this.sex = `in`.readInt()
    }

    /**
     * Writes ints and nullable strings in the same order the Parcel constructor reads them, and
     * flags is ignored. For example, id goes first as an int, so the reader's first readInt
     * restores it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.phoneNumber)
        dest.writeString(this.nickname)
        dest.writeString(this.token)
        dest.writeString(this.avatar)
        dest.writeInt(this.image)
        dest.writeInt(this.vipLevel)
        dest.writeInt(this.sendGifts)
        dest.writeInt(this.receivedGifts)
        dest.writeInt(this.isFollow)
        dest.writeInt(this.userlevel)
        dest.writeInt(this.vip_type)
        dest.writeInt(this.hotRank)
        dest.writeString(this.province)
        dest.writeInt(this.hotRankLevel)
        dest.writeInt(this.richRankLevel)
        dest.writeString(this.avatar_path)
        dest.writeString(this.city)
        dest.writeInt(this.attention_user_id)
        dest.writeInt(this.fansNum)
        dest.writeString(this.occupation)
        dest.writeString(this.site)
        dest.writeString(this.weight)
        dest.writeString(this.height)
        dest.writeString(this.remark)
        dest.writeString(this.qqnumber)
        dest.writeString(this.email)
        dest.writeString(this.imagePath)
        dest.writeString(this.videoPath)
        dest.writeString(this.videoName)
        dest.writeInt(this.isVerified)
        dest.writeString(this.yunxing)
        dest.writeString(this.cid)
        dest.writeInt(this.type)
        dest.writeInt(this.starLevel)
        dest.writeInt(this.vipType)
        dest.writeInt(this.nextExperience)
        dest.writeString(this.vipDateEnd)
        dest.writeInt(this.attentionState)
        dest.writeInt(this.attentionTips)
        dest.writeInt(this.taskTips)
        dest.writeInt(this.vipTips)
        dest.writeInt(this.ranking)
        dest.writeInt(this.sex)
    }

    /**
     * Zero means the written content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lists most parceled properties for logging; the collection properties and imageUrl are left
     * out.
     */
    override fun toString(): String {
        return "User(id=$id, phoneNumber=$phoneNumber, nickname=$nickname, token=$token,avatar=$avatar, image=$image, vipLevel=$vipLevel, sendGifts=$sendGifts, receivedGifts=$receivedGifts, isFollow=$isFollow, userlevel=$userlevel, vip_type=$vip_type, hotRank=$hotRank, province=$province, hotRankLevel=$hotRankLevel, richRankLevel=$richRankLevel, avatar_path=$avatar_path, city=$city, attention_user_id=$attention_user_id, fansNum=$fansNum),occupation=$occupation,site=$site,weight=$weight,height=$height,remark=$remark,qqnumber=$qqnumber,email=$email,imagePath=$imagePath,videoPath=$videoPath,videoName=$videoName,isVerified=$isVerified,yunxing=$yunxing,cid=$cid,type=$type,starLevel=$starLevel,vipType=$vipType,nextExperience=$nextExperience,vipDateEnd=$vipDateEnd,attentionTips=$attentionTips,taskTips=$taskTips,vipTips=$vipTips,ranking=$ranking,sex=$sex"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            override fun createFromParcel(`in`: Parcel): User {
                return User(`in`)
            }

            // Allocates an array of size entries, all null.
            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }
}
