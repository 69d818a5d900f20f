/*
 * Binds each list item, cast to SystemMessage, to one item_simplemessage row, showing its time
 * formatted by DateUtils.getNearTime, its title and its content.
 */
package com.dalmelia.accompany.ui.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.base_module.database.SystemMessage
import com.dalmelia.base_module.utils.DateUtils

import java.util.ArrayList

class SystemMessageAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_simplemessage, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        convertMessage(helper, item as SystemMessage?)
    }

    protected fun convertMessage(helper: BaseViewHolder, message: SystemMessage?) {
        // The message and its time must both be non-null, or this line throws.
        helper.setText(R.id.tv_time, DateUtils.getNearTime(message!!.time!!))
                .setText(R.id.tv_msg_title, message.messageTitle)
                .setText(R.id.tv_msg_content, message.messageContent)
    }
}
