/*
 * Appraisal list item that carries one label text and reports the NEGATIVE_COMMENT view type to
 * the adapter.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.taskdetail.appraise.AppraiseAdapter

class NegativeLabel(val text: String) : MultiItemEntity {
    override fun getItemType(): Int {
        return AppraiseAdapter.ViewType.NEGATIVE_COMMENT.value
    }
}
