/*
 * Reuses the vo Dynamic data and tags it with the circle adapter's dynamic view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.circle.CircleAdapter

class Dynamic : com.dalmelia.accompany.vo.Dynamic(), MultiItemEntity {
    override fun getItemType(): Int
        = CircleAdapter.ViewType.DYNAMIC.value

}
