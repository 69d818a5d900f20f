/*
 * Extends the vo Task with a view type, so every instance reports CONTENT to multi-type adapters.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.categorydetail.CategoryDetailAdapter

class Task : com.dalmelia.accompany.vo.Task(), MultiItemEntity {

    override fun getItemType(): Int
        = CategoryDetailAdapter.ViewType.CONTENT.value
}
