package com.dalmelia.accompany.ui.circle

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.Lable

interface LabelContract {
    interface View2 : BaseView<Presenter> {
        fun getCommentedUserId(): String

        fun getCommentContent(): String

        fun getTaskId(): Int

        /**
         * Lable is the entity's declared name, and references must keep that spelling.
         */
        fun showLabels(labels: List<Lable>)

        fun getSelectedIds(): List<Int>

        /**
         * The comment type is an Int here; it is sent as commentType when loading labels.
         */
        fun getCommentType(): Int

        fun clearSelection()

        fun getStarRating(): Int
    }

    interface Presenter {
        fun loadLabels()

        fun submitComment()
    }
}
