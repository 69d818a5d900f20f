/*
 * Shows a mixed list of comments and replies, one text view per row. Each row is built as an HTML
 * fragment in which the names are colored and all free text is escaped before Html.fromHtml parses
 * it.
 */
package com.dalmelia.accompany.ui.circle.dynamicdetail

import android.text.Html
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.accompany.vo.CircleComment
import com.dalmelia.accompany.vo.CircleReply

class DynamicDetailAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_dynamic_detail, arrayListOf()) {

    /**
     * The item is typed Any? because comments and replies share one list. A null item or one of
     * another type matches neither branch, so that row's text is left as it was.
     */
    override fun convert(helper: BaseViewHolder, o: Any?) {

        // user-supplied text is escaped so it cannot inject markup into the HTML
        if (o is CircleComment) {
            // Because a null nickname or content goes through a string template, it is shown as
            // the text null.
            helper.setText(com.dalmelia.chat.R.id.text_view,
                    Html.fromHtml("<font color=#0080ff>${TextUtils.htmlEncode("${o.nickname}")}</font>: ${TextUtils.htmlEncode("${o.content}")}"))
        } else if (o is CircleReply) {
            // A reply shows the replier's name, a fixed connector, the name being answered, and
            // then the content.
            helper.setText(com.dalmelia.chat.R.id.text_view,
                    Html.fromHtml("<font color=#0080ff>${TextUtils.htmlEncode("${o.replyName}")}</font> 回复 <font color=#0080ff>${TextUtils.htmlEncode("${o.talkName}")}</font> : ${TextUtils.htmlEncode("${o.content}")}"))
        }
    }


}
