/*
 * Release list heading item; as a data class, its equality and hashing follow the title text.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.release.ReleaseAdapter

data class ReleaseTitle(var title: String) : MultiItemEntity {
    override fun getItemType(): Int {
        return ReleaseAdapter.ViewType.TITLE.value
    }
}
