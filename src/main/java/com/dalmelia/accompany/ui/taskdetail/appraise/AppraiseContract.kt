/*
 * Splits the appraisal screen into a presenter that loads labels and submits, and a view it pulls
 * every input from (ids, rating, text) rather than taking arguments.
 */
package com.dalmelia.accompany.ui.taskdetail.appraise

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ralmevia.mvp.BaseView

interface AppraiseContract {
    interface View2 : BaseView<Presenter> {
        fun getAppraiseText(): String?
        fun getAppraiseContent(): String?
        fun getOtherId(): Int
        fun showLabels(data: List<MultiItemEntity>)
        fun getTaskDetailId(): Int
        fun getUserId(): Int
        fun getRating(): Int
    }

    interface Presenter {
        fun loadLabels()
        fun submit()
    }
}
