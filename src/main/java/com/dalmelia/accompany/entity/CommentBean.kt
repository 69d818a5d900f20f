/*
 * Holds one comment's fields as plain mutable properties with null or zero defaults.
 */
package com.dalmelia.accompany.entity

open class CommentBean {

    var content: String? = null
    var friendsId: Int = 0
    var id: Int = 0
    var nickname: String? = null
    var talkUserId: Int = 0
    var time: String? = null

}
