/*
 * Wraps a list of pictures as one list item with the task detail image view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.taskdetail.common.ViewType
import com.dalmelia.accompany.vo.Picture

class Images(val images: List<Picture>) : MultiItemEntity {
    override fun getItemType(): Int
        = ViewType.IMAGE.value
}
