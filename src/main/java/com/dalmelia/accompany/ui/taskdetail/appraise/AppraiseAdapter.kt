/*
 * Shows appraisal labels as a multi-type list in which each item's type value picks one of three
 * layouts. Positive and negative rows get their label text bound, and blank rows keep their layout
 * as inflated. Items must report the ViewType values as their item type, so that layout choice and
 * binding agree.
 */
package com.dalmelia.accompany.ui.taskdetail.appraise

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.NegativeLabel
import com.dalmelia.accompany.entity.PositiveLabel

class AppraiseAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {
    enum class ViewType(val value: Int) {
        POSITIVE_COMMENT(0), NEGATIVE_COMMENT(1), BLANK(2)
    }

    /**
     * The library picks a layout from each item's itemType, so label entities must return 0, 1 or
     * 2 to match these registrations.
     */
    init {
        addItemType(ViewType.POSITIVE_COMMENT.value, R.layout.item_appraise_label_positive)
        addItemType(ViewType.NEGATIVE_COMMENT.value, R.layout.item_appraise_label_negative)
        addItemType(ViewType.BLANK.value, R.layout.item_appraise_label_blank)
    }

    protected override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        bindLabel(helper, item)
    }

    /**
     * The branch is chosen from the holder's view type, not the item's class, so an item reporting
     * type 0 or 1 must really be a PositiveLabel or NegativeLabel, or the cast throws.
     */
    protected fun bindLabel(helper: BaseViewHolder, item: MultiItemEntity?) {
        val itemViewType = helper.itemViewType
        if (itemViewType == ViewType.POSITIVE_COMMENT.value) {
            helper.setText(com.dalmelia.chat.R.id.text_view, (item as PositiveLabel).text)
        } else if (itemViewType == ViewType.NEGATIVE_COMMENT.value) {
            helper.setText(com.dalmelia.chat.R.id.text_view, (item as NegativeLabel).text)
        }
    }
}
