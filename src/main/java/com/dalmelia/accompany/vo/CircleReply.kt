package com.dalmelia.accompany.vo

open class CircleReply {
    var id: Int? = null   //  评价id
    /**
     * Read-only aliases: nickname reads replyName, replyToNickname reads talkName, ID reads
     * friendsCircleId; set those fields instead.
     */
    val nickname:String?     //评论者名字
        get() = replyName
    val replyToNickname:String?    //回复谁和对方
        get() = talkName
    var time: Long? = null   // 时间
    val ID: Int? //动态id  friendsCircleId
        get() = friendsCircleId
    var talkUserId:Int? = null    //对方用户id   评论人id
    var replyUserId: Int? = null  //回复用户id
    var content:String? = null    //  回复评论信息
    var friendsCircleId:Int? = null // 朋友动态 朋友圈id
    var replyName: String? = null
    var talkName: String? = null
}
