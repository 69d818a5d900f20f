/*
 * Binds each gift message to a simple row that shows its relative time from DateUtils.getNearTime,
 * its title and its content.
 */
package com.dalmelia.accompany.ui.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.base_module.database.GiftMessage
import com.dalmelia.base_module.utils.DateUtils

/**
 * 礼物消息适配器
 */
class GiftMessageAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_simplemessage, ArrayList<Any>()) {
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // Items are held as Any, so each is cast back here. A null item or a null time throws at
        // the !! in bindMessage.
        bindMessage(helper!!, item as GiftMessage?)
    }

    protected fun bindMessage(helper: BaseViewHolder, message: GiftMessage?) {
        helper.setText(R.id.tv_time, DateUtils.getNearTime(message!!.time!!))
                .setText(R.id.tv_msg_title, message.messageTitle)
                .setText(R.id.tv_msg_content, message.messageContent)
    }
}
