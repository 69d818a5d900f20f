/*
 * Groups a list of Video objects into one row that reports the VIDEO view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.taskdetail.common.ViewType
import com.dalmelia.base_module.entity.Video

class Videos(val videos: List<Video>) : MultiItemEntity {
    override fun getItemType(): Int {
        return ViewType.VIDEO.value
    }

}
