/*
 * Mutable comment entry for a circle post. Every field is nullable and starts as null.
 */
package com.dalmelia.accompany.vo

class CircleComment {
    var content: String? = null
    var nickname: String? = null
    var id: Int? = null
    var replyUserId: Int? = null    //回复人id
    var friendsId: Int? = null  //好朋友
    var talkUserId: Int? = null//评论人id
    var time: Long? = null
    var replyName: String? = null//回复人名
}
