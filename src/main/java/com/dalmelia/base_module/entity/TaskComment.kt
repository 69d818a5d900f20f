/*
 * A plain mutable holder for one comment on a task, with the commenter's display data and several
 * int levels. It has no parcelling or equality logic.
 */
package com.dalmelia.base_module.entity

class TaskComment {
    var id: Int = 0
    var taskId: Int = 0
    var nickname: String? = null
    var userId: Int = 0
    var avatar: String? = null
    var commentContent: String? = null
    var commentTime: String? = null
    var hotContent: String? = null
    var star: Int = 0
    var userlevel: Int = 0
    var starLevel: Int = 0
    var list: Array<String>? = null
    var vipLevel: Int = 0
    var vipType: Int = 0

    /**
     * Uses contentToString for list, because an array's own toString prints only its identity, not
     * its elements.
     */
    override fun toString(): String {
        return "TaskComment(id=$id, taskId=$taskId, nickname=$nickname, userId=$userId, avatar=$avatar, commentContent=$commentContent, commentTime=$commentTime, hotContent=$hotContent, star=$star, userlevel=$userlevel, starLevel=$starLevel, list=${list?.contentToString()}, vipLevel=$vipLevel, vipType=$vipType)"
    }
}
