/*
 * Adds checked and more flags to the vo Category so that it can appear in ReleaseAdapter as a
 * CATEGORY item.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.release.ReleaseAdapter

class Category : com.dalmelia.accompany.vo.Category(), MultiItemEntity {
    var isChecked: Boolean = false
    var isMore: Boolean = false
    override fun getItemType(): Int {
        return ReleaseAdapter.ViewType.CATEGORY.value
    }

    /**
     * Prints only the two flags, none of the inherited fields.
     */
    override fun toString(): String {
        return "Category(isChecked=$isChecked, isMore=$isMore)"
    }
}
