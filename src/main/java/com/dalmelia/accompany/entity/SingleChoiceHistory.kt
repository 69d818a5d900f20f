/*
 * A list item that holds a nullable list of History entries and always reports the
 * RELEASE_HISTORY_GRID view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.release.ReleaseAdapter

class SingleChoiceHistory : MultiItemEntity {

    var list: List<History>? = null

    override fun getItemType(): Int
        = ReleaseAdapter.ViewType.RELEASE_HISTORY_GRID.value
}
