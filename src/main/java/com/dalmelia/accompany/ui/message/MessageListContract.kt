/*
 * Pairs a view that displays a given list of messages with a presenter that can reload them.
 */
package com.dalmelia.accompany.ui.message

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.vo.Message

interface MessageListContract {
    interface View2 : BaseView<Presenter> {
        fun showMessages(messages: List<Message>)
    }

    interface Presenter {
        fun reload()
    }
}
