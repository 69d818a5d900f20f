/*
 * Carries no data and only marks a row that reports CategoryDetailAdapter's TOP_OPTION view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.categorydetail.CategoryDetailAdapter

class TopOption : MultiItemEntity {
    override fun getItemType(): Int {
        return CategoryDetailAdapter.ViewType.TOP_OPTION.value
    }
}
