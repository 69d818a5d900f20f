/*
 * Wraps one TaskComment so a multi-type list can show it as a row, and always reports the COMMENT
 * view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.taskdetail.common.ViewType
import com.dalmelia.base_module.entity.TaskComment

class TaskCommentBean(val data: TaskComment) : MultiItemEntity {
    override fun getItemType(): Int
        = ViewType.COMMENT.value
}
