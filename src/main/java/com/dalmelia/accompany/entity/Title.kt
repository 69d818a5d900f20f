/*
 * Wraps a heading string as a list row that reports CircleAdapter's TITLE view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.circle.CircleAdapter

class Title(val title: String) : MultiItemEntity {
    override fun getItemType(): Int {
        return CircleAdapter.ViewType.TITLE.value
    }

}
