/*
 * Builds the release screen's list from three requests: single-choice history, multi-choice
 * history and the categories for id 0. Observable.zip waits for all three, then joins header rows,
 * an optional history group and a category group into one list. loadCategory separately refreshes
 * a single category group.
 */
package com.dalmelia.accompany.ui.release

import android.util.Log
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.entity.Category
import com.dalmelia.accompany.entity.CategoryParent
import com.dalmelia.accompany.entity.MultiChoiceHistory
import com.dalmelia.accompany.entity.MultiChoiceHistoryParent
import com.dalmelia.accompany.entity.MultiChoiceTitle
import com.dalmelia.accompany.entity.ReleaseTitle
import com.dalmelia.accompany.entity.SingleChoiceHistory
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.accompany.vo.Pageable
import com.dalmelia.base_module.Constants
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * 发布
 */
class ReleasePresenter(val view: ReleaseContract.View2) : ReleaseContract.Presenter {

    /**
     * Only a success code reaches the view. Other codes and request errors are only logged, so the
     * view keeps what it already shows.
     */
    override fun loadCategory(categoryId: Int) {
        ApiClient.api.getCategories(categoryId).compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.code == Constants.CODE.SUCCESS) {
                    val items = mutableListOf<MultiItemEntity>()
                    items.add(CategoryParent(it.data!!.data))
                    view.showCategories(items)
                }
            }) {
                Log.e("getCommonReleased", it.message.toString())
            }
    }

    override fun loadData() {
        // The loading state is set first. The chain then ends in showItems, or in showError if any
        // step fails.
        view.showLoading()

        val singleHistoryMap = HashMap<String, Any>()
        singleHistoryMap["id"] = view.getAppUserId()
        singleHistoryMap["page"] = 1

        val multiHistoryMap = HashMap<String, Any>()
        multiHistoryMap["id"] = view.getAppUserId()
        multiHistoryMap["page"] = 1

        // The inner zip merges the two history responses first. The outer zip pairs that list with
        // the categories, so an error in any request fails the whole chain.
        Observable.zip(
            Observable.zip(
                ApiClient.api.singleChoiceHistory(singleHistoryMap)/* 获取单选历史记录 */,
                ApiClient.api.multiChoiceHistory(multiHistoryMap)/* 多选历史记录 */,
                BiFunction<BaseResponse<List<SingleChoiceHistory>>, BaseResponse<List<MultiChoiceHistory>>,
                        ArrayList<MultiItemEntity>> { singleResponse, multiResponse ->
                    val items = ArrayList<MultiItemEntity>()
                    items.add(MultiChoiceTitle())
                    items.add(ReleaseTitle("历史发布"))

                    val multiHistoryItems = mutableListOf<MultiChoiceHistory>()

                    // A null or empty multi-choice list adds no group. The list then has only the
                    // two header rows before the categories.
                    if (multiResponse.data != null && multiResponse.data!!.size > 0) {
                        multiHistoryItems.addAll(multiResponse.data!!)
                    }

                    if (multiHistoryItems.isNotEmpty() && multiHistoryItems.size > 0) {
                        val multiParent = MultiChoiceHistoryParent(multiHistoryItems)
                        items.add(multiParent)
                    }

                    items
                }
            ),
            ApiClient.api.getCategories(0),
            BiFunction<List<MultiItemEntity>, BaseResponse<Pageable<Category>>, ArrayList<MultiItemEntity>> { historyData, categoryData ->
                val items = ArrayList<MultiItemEntity>()

                // The final order is the multi-choice title, the history title, the optional
                // history group, a second title and the category group. For example, any history
                // rows give five top-level items, and none gives four.
                items.addAll(historyData)

                items.add(ReleaseTitle("常用发布"))

                // A null data field throws inside the zipper, which Rx routes to showError.
                items.add(CategoryParent(categoryData.data!!.data))

                items
            }
        ).compose(RxSchedulers.ioToMain())
            .subscribe({
                view.showItems(it)
            }) {
                view.showError(it.message.toString())
            }
    }

}
