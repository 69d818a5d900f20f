/*
 * Marks a comment row in a multi-type list by returning the comment view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.taskdetail.common.ViewType

class Comment : MultiItemEntity {
    override fun getItemType(): Int
        = ViewType.COMMENT.value

}
