/*
 * Wraps a title string as a list item whose view type is ViewType.TASK_FOLLOW_TITLE.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.taskdetail.common.ViewType

class TaskFollowTitle(val title:String):MultiItemEntity {
    override fun getItemType(): Int {
        return ViewType.TASK_FOLLOW_TITLE.value
    }
}
