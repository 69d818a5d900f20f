/*
 * Drives an appraisal screen. loadLabels emits a fixed label list and hands it to the view's
 * showLabels on the main thread. submit collects the user, task, other-user ids, rating and two
 * texts from the view into a map. It sends that map through ApiClient.api.submitAppraise and
 * toasts the result.
 */
package com.dalmelia.accompany.ui.taskdetail.appraise

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.entity.Blank
import com.dalmelia.accompany.entity.NegativeLabel
import com.dalmelia.accompany.entity.PositiveLabel
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import io.reactivex.Observable

class AppraisePresenter(val view: AppraiseContract.View2) : AppraiseContract.Presenter {

  @SuppressLint("CheckResult")
  override fun loadLabels() {
    // Local sample labels: positives, a blank separator, then negatives
    Observable.create<BaseResponse<List<MultiItemEntity>>> {
      // The list is emitted once with code 0 and a non-null data list. Its order (positives,
      // Blank, negatives) is the order handed to the view.
      it.onNext(
          BaseResponse(
              0, "", listOf(
              PositiveLabel("label-0"),
              PositiveLabel("label-1"),
              PositiveLabel("label-2"),
              PositiveLabel("label-3"),
              PositiveLabel("label-4"),
              PositiveLabel("label-5"),
              Blank(),
              NegativeLabel("label-0"),
              NegativeLabel("label-1"),
              NegativeLabel("label-2"),
              NegativeLabel("label-3"),
              NegativeLabel("label-4")
          )
          )
      )
    }
        .compose(RxSchedulers.ioToMain())
        .subscribe({
          // The !! cannot fail here, because data is always the literal list built above.
          view.showLabels(it.data!!)

        }) {
          it.printStackTrace()
        }
  }

  @SuppressLint("CheckResult")
  override fun submit() {

    val map = hashMapOf<String, Any?>()
    map["userId"] = view.getUserId()
    map["taskId"] = view.getTaskDetailId()
    map["byUserId"] = view.getOtherId()
    map["star"] = view.getRating()
    // A null text from the view becomes an empty string, so both text keys are always sent. The id
    // and star values go in as returned and may be null.
    map["hotContent"] = view.getAppraiseContent() ?: ""
    map["commentContent"] = view.getAppraiseText() ?: ""

    ApiClient.api.submitAppraise(map)
        .compose(RxSchedulers.ioToMain())
        .subscribe({
          // On success, the server's message is toasted whatever the response code is.
          ToastUtils.showShort(it.message)
        }) {
          // Failures are logged and shown to the user as a toast.
          it.printStackTrace()
          // A throwable's message may be null, so toString is used instead.
          ToastUtils.showShort(it.message ?: it.toString())
        }
  }

}
