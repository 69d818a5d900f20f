/*
 * Binds each TaskMessage to item_simplemessage: its relative time, title and content, plus a red
 * dot that is shown only while isread is 0.
 */
package com.dalmelia.accompany.ui.message

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.base_module.database.TaskMessage
import com.dalmelia.base_module.utils.DateUtils

internal class TaskMessageAdapter : BaseQuickAdapter<TaskMessage, BaseViewHolder>(R.layout.item_simplemessage, ArrayList<TaskMessage>()) {

    override fun convert(helper: BaseViewHolder, item: TaskMessage?) {
        bindMessage(helper, item)
    }

    protected fun bindMessage(helper: BaseViewHolder, message: TaskMessage?) {

        // Throws if the item or its time is null.
        helper.setText(R.id.tv_time, DateUtils.getNearTime(message!!.time!!))
                .setText(R.id.tv_msg_title, message.messageTitle)
                .setText(R.id.tv_msg_content, message.messageContent)

        val textView = helper.getView<TextView>(R.id.view_red_dot)
        if (message.isread == 0) {
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
        // Makes taps on rel_simplemessage reach the activity's item child click listener rather
        // than a plain item click.
        helper.addOnClickListener(R.id.rel_simplemessage)
    }

}
