/*
 * Runs a task search for a SearchLableContract view. It builds query parameters from the view's
 * filters and from the user's stored location, city and id, calls the API on a background thread,
 * and hands the result back on the main thread. A success code shows the task list and toggles the
 * empty view; any other code, or a thrown error, becomes an error message.
 */
package com.dalmelia.accompany.ui.search

import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.entity.Task
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager

class TaskSearchPresenter(val view: SearchLableContract.SearchLableView) : SearchLableContract.SearchLablePresenter {
    override fun searchTasks() {
        view.showLoading()
        // Keys are the server's parameter names, and each value is read fresh from the view or
        // DataManager on every search.
        var queryMap = HashMap<String, Any>()
        queryMap.put("title", view.getKeyword())
        queryMap.put("longitude", DataManager.getLongitude())
        queryMap.put("latitude", DataManager.getLatitude())
        queryMap.put("hgnameUrl",DataManager.getCity())
        queryMap.put("isonline", view.getOnlineType())
        queryMap.put("sexlimit", view.getSexLimit())
        queryMap.put("sorts",view.getSortType())
        queryMap.put("id",DataManager.getUserId())
        ApiClient.instance.searchTasks(queryMap)
                .compose(RxSchedulers.io2main())
                .subscribe({
                    response-> run {
                        onSearchResponse(response)
                    }
                },
                        {
                            exception-> run {
                                onSearchError(exception)
                            }
                        })
    }

    private fun onSearchResponse(response: BaseResponse<List<Task>>) {
        if (response.code == Constants.CODE.SUCCESS) {
            val data = ArrayList<Task>()
            // The !! throws if data is null, even when the code is success.
            data.addAll(response.data!!)
            view.showResults(data)
            // An empty result list shows the empty view instead of leaving the page blank.
            if (response.data!!.isEmpty()) {
                view.showEmptyView()
            } else {
                view.hideEmptyView()
            }
        } else {
            view.showError(response.message)
        }
        view.hideLoading()
    }

    private fun onSearchError(e: Throwable) {
        // A null exception message becomes the text "null".
        view.showError(e.message.toString())
    }

}
