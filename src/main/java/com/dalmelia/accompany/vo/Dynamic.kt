/*
 * Mutable feed post record holding author, media, VIP and counter fields. The private userlevel
 * text and friendsCircleList are exposed read-only as the parsed userLevel and as commentList.
 */
package com.dalmelia.accompany.vo

open class Dynamic {
    var page:Int?= null
    var time: String?= null
    var id: Int? = null
    var content: String? = null
    var timed: String? =null
    var vipType: Int = 0
    var vipLevel: Int = 0
    /**
     * Stored as text. userLevel parses it with toInt, so a non-numeric value throws
     * NumberFormatException when read.
     */
    private var userlevel: String? = null

    // userlevel 为空时返回 0
    val userLevel: Int
    get() = if (userlevel != null) userlevel!!.toInt() else 0

    /**
     * Returns null when friendsCircleList was never set.
     */
    val commentList: List<CircleComment>?
        get() = friendsCircleList

    private var friendsCircleList: List<CircleComment>? = null

    /**
     * Prints the private raw fields as well, so userlevel appears in its unparsed string form.
     */
    override fun toString(): String {
        return "Dynamic(content=$content, id=$id, images=$images, nickname=$nickname, page=$page, starLevel=$starLevel, time=$time, timed=$timed, userId=$userId, phoneNumber='$phoneNumber', videoName=$videoName, videoPath=$videoPath, avatar=$avatar, imagesPath=$imagesPath, goodNum=$goodNum, talkNum=$talkNum, attentionType=$attentionType, attentionNum=$attentionNum, vipLevel=$vipLevel, vipType=$vipType, map=$map, ranking=$ranking, userlevel=$userlevel, friendsCircleList=$friendsCircleList)"
    }

    var images: List<Picture>?=null
    var nickname:String?=null
    var starLevel:Int?=null
    var userId: Int?=null
    var phoneNumber: String? = null
    var videoName: String?=null
    var videoPath: String?=null
    var avatar: String?=null
    var imagesPath:String?=null
    var goodNum:Int?=null
    var talkNum:Int?=null

    var attentionType :Int?=null
    var attentionNum: Int?=null
    var map =map()
    var ranking:Int=0
}
