/*
 * Runs one category search per loadCategories call. It shows loading, sends the view's keyword
 * under hgName to searchCategories, and handles the response on the main thread through ioToMain.
 * A success code shows the returned list. Any other code shows a keyword-only entry, toasts the
 * server message, then hides loading.
 */
package com.dalmelia.accompany.ui.search

import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.vo.Category
import io.reactivex.functions.Consumer

class SearchLablePresenterImpl(val view: com.dalmelia.accompany.ui.search.SearchContract.View2) :
    com.dalmelia.accompany.ui.search.SearchContract.Presenter {

    override fun loadCategories() {
        view.showLoading()
        val localHashMap = HashMap<String,Any>()
        localHashMap["hgName"] = view.getKeyword()
        com.dalmelia.accompany.config.ApiClient.getApi().searchCategories(localHashMap).compose(com.dalmelia.accompany.util.RxSchedulers.ioToMain<Any>())
            .subscribe(
                Consumer<Any> {
                run {
                    val listBaseResponse =
                        it as com.dalmelia.accompany.vo.BaseResponse<List<Category>>
                    if (listBaseResponse.code == com.dalmelia.base_module.Constants.CODE.SUCCESS) {
                        view.showResults(listBaseResponse.data!!)
                    } else {
                        view.showKeywordCategory()
                        ToastUtils.showShort(listBaseResponse.message)

                    }
                    // Runs after both the success and the non-success branch.
                    view.hideLoading()
                }
            },
                Consumer<Throwable> {
                    kotlin.run {
                      // The error path does not call hideLoading; the view's showError dismisses
                      // the dialog itself. A throwable with no message yields the text "null".
                      view.showError(it.message.toString())
                    }
                }
            )
    }
}
