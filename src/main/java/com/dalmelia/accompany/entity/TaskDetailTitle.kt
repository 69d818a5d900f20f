/*
 * Wraps a title string as a list item whose view type is ViewType.TITLE, for multi-type adapters.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.taskdetail.common.ViewType

class TaskDetailTitle(val title:String):MultiItemEntity {
    override fun getItemType(): Int {
        return ViewType.TITLE.value
    }

}
