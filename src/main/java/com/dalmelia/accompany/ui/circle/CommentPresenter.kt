/*
 * Loads comment labels for the view's comment type, and submits an appraisal built from the view's
 * fields plus the stored user id. Both requests pull their inputs from the view at call time, are
 * composed with RxSchedulers.ioToMain(), and send results back to the view or a toast.
 */
package com.dalmelia.accompany.ui.circle

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.utils.DataManager

/**
 * Subscriptions are not kept, so the lint warning about ignored Disposables is suppressed.
 */
@SuppressLint("CheckResult")
class CommentPresenter : LabelContract.Presenter {

    val view: LabelContract.View2

    constructor(view: LabelContract.View2) {
        this.view = view
    }

    override fun loadLabels() {
        val map = HashMap<String, Any?>()
        // The view's comment type is the only filter sent with this request.
        map["commentType"] = view.getCommentType()
        ApiClient.getApi().getCommentLabels(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    view.showLabels(it.data!!)
                }, Throwable::printStackTrace)
    }

    override fun submitComment() {
        val map = HashMap<String, Any?>()
        map["taskId"] = view.getTaskId()
        // The submitting user comes from DataManager, while the rated user comes from the view.
        map["userId"] = DataManager.getUserId()
        map["CommentLabelIds"] = view.getSelectedIds()
        map["commentContent"] = view.getCommentContent()
        map["star"] = view.getStarRating()
        map["byUserId"] = view.getCommentedUserId()
        ApiClient.getApi().submitAppraise(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    ToastUtils.showShort(it.message)
                    // Runs only on success; on error the selection stays and a message is shown.
                    view.clearSelection()
                }, {
                    it.printStackTrace()
                    ToastUtils.showShort("Appraisal could not be submitted")
                })
    }

}
