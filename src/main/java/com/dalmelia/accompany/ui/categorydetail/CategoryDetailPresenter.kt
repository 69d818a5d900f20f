/*
 * Builds the query for a category-detail page from the view's tab state and the stored city,
 * location and user id, then fetches that page and hands the view a ready list. Each tab selection
 * first clears the view's selection, then requests the page on an I/O scheduler. On the main
 * thread it puts an option bar and a header in front of the returned items. A non-empty page
 * refreshes the tabs and an empty one resets them; either way the view gets the list, and on
 * failure the view's title gets the error message.
 */
package com.dalmelia.accompany.ui.categorydetail

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.entity.Header
import com.dalmelia.accompany.entity.TopOption
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.Pageable
import com.dalmelia.base_module.utils.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers

class CategoryDetailPresenter(val view: CategoryDetailTabs.FilterTabView) : CategoryDetailTabs.OnTabSelectedListener {

    override fun onTabSelected(page: Int) {
        view.clearSelection()
        val map = HashMap<String, Any?>()
        map["hgName"] = view.getTabName()
        map["userCity"] = DataManager.getCity()
        map["longitude"] = DataManager.getLongitude()
        map["latitude"] = DataManager.getLatitude()
        map["isonline"] = view.getTabCount()
        map["sexlimit"] = view.getTabPosition()
        map["getNumber"] = view.getSelectedIndex()
        map["page"] = page
        map["userId"] = DataManager.getUserId()
        // Tab options are positional: the first, if present, is sent as "sex" and the second as
        // "priceState". A null or empty list leaves both keys out, and entries past the second are
        // ignored.
        view.getTabOptions()?.let {
            if (it.isNotEmpty()) {
                map["sex"] = it[0]
                if (it.size > 1) map["priceState"] = it[1]
            }
        }
        Logger.e("获取分类详情参数 ：userCity："+map["userCity"])
        Logger.e("获取分类详情参数 ：longitude："+map["longitude"])
        Logger.e("获取分类详情参数 ：latitude："+map["latitude"])
        ApiClient.api.getCategoryDetail(map)
                .compose(RxSchedulers.ioToIo())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // the option bar and the header always come before the result items
                    val items = ArrayList<MultiItemEntity>()
                    items.add(TopOption())
                    items.add(Header())
                    // The cast expects the response's data to be a Pageable. Any other value,
                    // including null, throws inside map, and RxJava routes that to the error
                    // branch below.
                    val pageable = it.data as Pageable
                    if (pageable.data.isNotEmpty()) {
                        items.addAll(pageable.data)
                        // This view call runs inside map, after observeOn, so it is on the
                        // main thread.
                        view.refreshTabs()
                    } else {
                        view.resetTabs()
                    }
                    // For a page with three results the list is TopOption, Header and then the
                    // three items, five entries in all. An empty page still yields the two leading
                    // rows.
                    items
                }
                .subscribe({
                    view.setTabItems(it)
                }, {
                    Logger.e(it.message)
                    // When the throwable has no message, toString gives the text "null" for the
                    // title.
                    view.setTabTitle(it.message.toString())
                })
    }
}
