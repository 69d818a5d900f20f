/*
 * Loads one page of multi-choice history for the stored user id and sends the result to the view.
 * Page 1 replaces the list and then sets the empty or content state. Later pages append to the
 * list.
 */
package com.dalmelia.accompany.ui.release

import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager

/**
 * 历史发布
 */
class HistoryPresenter(val view: HistoryContract.View2) : HistoryContract.Presenter {

    override fun loadHistory(page: Int) {
        val map = HashMap<String, Any>()
        map["id"] = DataManager.getUserId()
        map["page"] = page

        ApiClient.api.multiChoiceHistory(map).compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.code == Constants.CODE.SUCCESS) {
                    if (page == 1) {
                        // setItems runs before the empty check, so an empty first page still
                        // clears older items before the empty state shows.
                        view.setItems(it.data!!)

                        if (it.data!!.isEmpty()) {
                            view.showEmpty()
                        }else{
                            view.showContent()
                        }
                    } else {
                        // Later pages append even when the list is empty, with no empty or content
                        // call. For example, a page 3 with no rows changes nothing visible.
                        view.appendItems(it.data!!)
                    }
                } else {
                    // A non-success code sets both the empty and load-error states. Request errors
                    // are printed and set the load-error state.
                    view.showEmpty()
                    view.showLoadError()
                }
            }) {
                it.printStackTrace()
                view.showLoadError()
            }
    }

}
