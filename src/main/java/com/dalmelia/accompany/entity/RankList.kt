/*
 * Rank record that also acts as a list item and always reports RankAdapter's RANK view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.ranklist.RankAdapter

class RankList : Rank(),MultiItemEntity{
    override fun getItemType(): Int {
        return RankAdapter.ViewType.RANK.value
    }
}
