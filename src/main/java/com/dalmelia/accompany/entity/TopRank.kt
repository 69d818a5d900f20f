/*
 * A Rank whose row reports RankAdapter's RANK_TOP view type, so the list can give it its own
 * layout.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.ranklist.RankAdapter

class TopRank : Rank(), MultiItemEntity {
    override fun getItemType(): Int {
        return RankAdapter.ViewType.RANK_TOP.value
    }
}
