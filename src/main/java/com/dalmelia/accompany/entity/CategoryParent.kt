/*
 * Wraps a list of Category items as one row that reports the same CATEGORY view type as a single
 * Category.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.release.ReleaseAdapter

class CategoryParent(data: List<Category>) : MultiItemEntity {

    var data = data

    override fun getItemType(): Int {
        return ReleaseAdapter.ViewType.CATEGORY.value
    }
}
