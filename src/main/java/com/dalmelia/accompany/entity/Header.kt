/*
 * Marks the header row of the category detail list through its view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.categorydetail.CategoryDetailAdapter

class Header : MultiItemEntity {
    override fun getItemType(): Int
        = CategoryDetailAdapter.ViewType.HEADER.value

}
