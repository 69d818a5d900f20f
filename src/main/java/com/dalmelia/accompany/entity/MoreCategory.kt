/*
 * Data-free release list item whose only role is to report the CATEGORY_MORE view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.release.ReleaseAdapter

class MoreCategory : MultiItemEntity {
    override fun getItemType(): Int {
        return ReleaseAdapter.ViewType.CATEGORY_MORE.value
    }
}
