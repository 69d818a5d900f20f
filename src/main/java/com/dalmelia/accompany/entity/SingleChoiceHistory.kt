package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.release.ReleaseAdapter

/**
 * A history grid row whose list stays null until it is assigned.
 */
class SingleChoiceHistory : MultiItemEntity {

    var list: List<History>? = null

    override val itemType: Int
        get() = ReleaseAdapter.ViewType.RELEASE_HISTORY_GRID.value
}
