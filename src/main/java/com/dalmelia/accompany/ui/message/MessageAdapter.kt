/*
 * Renders Message items with two row layouts chosen by item type: type 1 uses the system layout
 * and type 2 the normal layout. Normal rows are filled with the avatar, nickname, description,
 * date and a VIP level badge. System rows get no data bound here.
 */
package com.dalmelia.accompany.ui.message

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.widget.MessageHeadView
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.accompany.vo.Message

class MessageAdapter : BaseMultiItemQuickAdapter<Message, BaseViewHolder>(ArrayList()) {
    interface ItemTypes {
        companion object VALUES {
            /**
             * These are the keys registered with addItemType in init, and each Message's item type
             * must match one of them to get a layout.
             */
            val systemType: Int = 1
            val normalType: Int = 2
        }
    }

    init {
        addItemType(ItemTypes.VALUES.systemType, R.layout.item_msg_sys)
        addItemType(ItemTypes.VALUES.normalType, R.layout.item_message)
    }

    override fun convert(helper: BaseViewHolder, item: Message) = bindMessage(helper, item)

    protected fun bindMessage(helper: BaseViewHolder, item: Message) {
        // The branch is picked by the row's view type, so a system row keeps its layout exactly as
        // inflated.
        when (helper.itemViewType) {
            ItemTypes.VALUES.systemType -> {
            }
            ItemTypes.VALUES.normalType -> {
                val head = helper.getView<MessageHeadView>(R.id.head_view)
                // The !! throws if the head view has no image head.
                val badgeIcon = head.getImageHead()!!
                // The badge text is fixed at "1" for every normal row.
                badgeIcon.setBadgeText("1")
                ImageLoader.loadImage(badgeIcon, item.Avatar_path)

                helper.setText(R.id.text_title, item.nickname)
                        .setText(R.id.text_description, item.description)
                        .setText(R.id.text_time, item.date)

                val vipLevel = helper.getView<VipLevelView>(R.id.vip_level)
                applyVipLevel(vipLevel, item.vipLevel)
            }
        }
    }

    private fun applyVipLevel(view: VipLevelView, i: Int) {
        // Maps the level number to a tier: 6 and above give DIAMOND (for example 7), 3 to 5 give
        // PLATINUM (for example 4), and anything lower, including 0 or negatives, gives NORMAL.
        val level: VipLevelView.LEVEL
        if (6 <= i) {
            level = VipLevelView.LEVEL.DIAMOND
        } else if (3 <= i && 5 >= i) {
            level = VipLevelView.LEVEL.PLATINUM
        } else {
            level = VipLevelView.LEVEL.NORMAL
        }

        // The raw number is passed to the view along with the tier.
        view.setText(i)
        view.setLevel(level)
    }
}
