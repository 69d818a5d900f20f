/*
 * Task comment record whose hot text, time and content stay private and are exposed only through
 * the read-only hot, date and content properties.
 */
package com.dalmelia.accompany.vo

class Comment {
    var nickname: String = ""
    var byUserId: Int = 0  //回复人id
    private var hotContent: String = ""
    private var commentTime: Long = 0
    private var commentContent: String = ""
    var taskId: Int = 0
    var userId: Int = 0
    val hot: String
        get() = hotContent

    val date: Long
        get() = commentTime

    val content: String
        get() = commentContent
    var star: Int = 0
}
