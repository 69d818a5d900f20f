/*
 * Defines the dynamic detail screen's presenter actions and view callbacks. The presenter pulls
 * its ids and text from the view's getters, and the view receives results through showDynamic,
 * addItem and refreshComments.
 */
package com.dalmelia.accompany.ui.circle.dynamicdetail

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.vo.Dynamic

interface DynamicDetailContract {

    interface Presenter {

        fun loadDetail()

        fun addComment()

        fun addReply()

        fun deleteComment(commentId: String)
    }

    interface View2 : BaseView<Presenter> {

        fun dismissLoading()

        fun refreshComments()

        /**
         * Takes Any because the presenter appends both CircleComment and CircleReply items here.
         */
        fun addItem(comment: Any)

        fun showDynamic(dynamic: Dynamic)

        fun getDynamicId(): Int

        fun getSelectedCommentId(): Int

        fun getCurrentUserId():Int

        fun getTalkUserId():Int

        fun getContent(): String
    }
}
