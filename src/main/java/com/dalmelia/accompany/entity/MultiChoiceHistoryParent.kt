/*
 * Groups several MultiChoiceHistory items into one list row, which reports the same
 * RELEASE_HISTORY_LIST view type as its children.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.release.ReleaseAdapter

class MultiChoiceHistoryParent(val list: List<MultiChoiceHistory>) : MultiItemEntity {
    override fun getItemType(): Int {
        return ReleaseAdapter.ViewType.RELEASE_HISTORY_LIST.value
    }
}
