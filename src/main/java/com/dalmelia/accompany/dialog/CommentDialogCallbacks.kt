/*
 * Declares the callback that receives comment text and the view that supplies it.
 */
package com.dalmelia.accompany.dialog

import com.ralmevia.mvp.BaseView

interface CommentDialogCallbacks {
    interface ResultCallback {
        fun onResult(content: String)
    }

    interface CommentSource : BaseView<ResultCallback> {
        fun getCommentText(): String
    }
}
