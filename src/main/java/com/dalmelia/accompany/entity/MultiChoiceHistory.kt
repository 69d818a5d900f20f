/*
 * Release list item that holds a task id with its History list and reports the
 * RELEASE_HISTORY_LIST view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.release.ReleaseAdapter

class MultiChoiceHistory : MultiItemEntity {
    override fun getItemType(): Int {
        return ReleaseAdapter.ViewType.RELEASE_HISTORY_LIST.value
    }

    var taskId:Int =0
    var list:List<History>?=null
}
