package com.dalmelia.accompany.ui.circle

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.Lable

interface LabelContract {
    interface View2 : BaseView<Presenter> {
        fun getTitle(): String

        fun getContent2(): String

        fun getMaxCount(): Int

        /**
         * Lable is the entity's declared name, and references must keep that spelling.
         */
        fun showLabels(labels: List<Lable>)

        fun getSelectedIds(): List<Int>

        /**
         * The task id is an Int here, while the other contracts return it as a String.
         */
        fun getTaskId(): Int

        fun clearSelection()

        fun getPosition(): Int
    }

    interface Presenter {
        fun loadLabels()

        fun saveLabels()
    }
}
