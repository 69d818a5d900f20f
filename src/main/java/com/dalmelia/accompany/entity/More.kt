/*
 * Data-free list item whose only job is to report the circle list's MORE view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.circle.CircleAdapter

class More : MultiItemEntity {

    override fun getItemType(): Int {
        return CircleAdapter.ViewType.MORE.value
    }

}
