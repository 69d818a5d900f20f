/*
 * Data-free release list item that only reports the MULTI_CHOICE view type to the adapter.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.release.ReleaseAdapter

class MultiChoiceTitle : MultiItemEntity {
    override fun getItemType(): Int {
        return ReleaseAdapter.ViewType.MULTI_CHOICE.value
    }
}
