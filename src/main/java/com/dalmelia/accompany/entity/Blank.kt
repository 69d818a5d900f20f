/*
 * An item with no data that reports AppraiseAdapter's BLANK view type, for use in a multi-type
 * list.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.taskdetail.appraise.AppraiseAdapter

class Blank : MultiItemEntity {
    override fun getItemType(): Int {
        return AppraiseAdapter.ViewType.BLANK.value
    }
}
