/*
 * A marker list item with no data that only reports the SELF_EVALUATION view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.taskdetail.common.ViewType

class SelfEvaluation: MultiItemEntity {
    override fun getItemType(): Int
        = ViewType.SELF_EVALUATION.value
}
