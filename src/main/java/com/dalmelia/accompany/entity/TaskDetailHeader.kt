/*
 * A list item that wraps a TaskDetailInfo and always reports the HEADER view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.taskdetail.common.ViewType

class TaskDetailHeader(val taskDetailInfo: TaskDetailInfo) : MultiItemEntity {

    override fun getItemType(): Int
        = ViewType.HEADER.value
}
