/*
 * Binds release-history entries for MoreHistoryActivity as one line of text each. Only
 * RELEASE_HISTORY_LIST is registered, with the item_simple layout. convertItem fills it by joining
 * the entry's category names and marks the text as a child-click target for the activity.
 */
package com.dalmelia.accompany.ui.release

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.MultiChoiceHistory

class MoreHistoryAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        convertItem(helper, item)
    }

    init {
        addItemType(ViewType.RELEASE_HISTORY_LIST.value, R.layout.item_simple)
    }

    enum class ViewType(val value: Int) {
        // 标题
        TITLE(1),
        // 多选历史
        MULTI_CHOICE(2),
        RELEASE_HISTORY_GRID(3),
        // 历史发布（单条）
        RELEASE_HISTORY_LIST(4),
        RELEASE_HISTORY_MORE(5),
        CATEGORY(6),
        // 查看更多
        CATEGORY_MORE(7);
    }

    protected fun convertItem(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            // Compared against ReleaseAdapter's enum, not this class's ViewType; no other view
            // type is bound.
            ReleaseAdapter.ViewType.RELEASE_HISTORY_LIST.value -> {
                item as MultiChoiceHistory
                val list = item.list!!
                val size = list.size
                var result = ""
                // Names are joined with " + ": A, B, C gives "A + B + C". An empty list leaves the
                // text empty, and a null name shows as "null".
                for (i in 0 until size) {
                    if (i == 0) {
                        result = "${list[i].name}"
                    } else {
                        result += " + ${list[i].name}"
                    }
                }
                helper.setText(R.id.textview, result)

                // Routes taps to the activity's onItemChildClick with this item's position.
                helper.addOnClickListener(R.id.textview)
            }
        }
    }
}
