/*
 * Mutable record of content, names, user ids and a time, all starting null or zero.
 */
package com.dalmelia.accompany.entity

open class ReplyBean {
    var content: String? = null
    var friendsId = 0
    var id = 0
    var replyName: String? = null
    var replyUserId = 0
    var talkName: String? = null
    var talkUserId = 0
    var time: String? = null
}
