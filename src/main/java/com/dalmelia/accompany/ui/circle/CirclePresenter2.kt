/*
 * Builds the circle feed as one list of mixed item types by chaining four requests in a fixed
 * order: followed users, hot ranks, rich ranks, then the first page of dynamics. Each success
 * handler appends its section to mItems and only then starts the next request, so the sections
 * always appear in that order, and only the last step hands the whole list to the view. The
 * rich-rank step writes onto the entity the hot-rank step just appended, so the two cannot be
 * reordered or run alone. Paging, likes, follow, unfollow and delete are each a single request
 * whose result goes to the view or a toast.
 */
package com.dalmelia.accompany.ui.circle

import android.annotation.SuppressLint

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.entity.Concerned
import com.dalmelia.accompany.entity.Dynamic
import com.dalmelia.accompany.entity.HomeMultiEntity
import com.dalmelia.accompany.entity.More
import com.dalmelia.accompany.entity.Rank
import com.dalmelia.accompany.entity.Title
import com.dalmelia.accompany.entity.TopRank
import com.dalmelia.accompany.util.ListUtils
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.accompany.vo.Pageable
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.entity.User
import com.dalmelia.base_module.utils.DataManager

/**
 * The Disposable returned by each subscribe call is not stored anywhere, which is what this lint
 * suppression covers; no request started here is disposed by this class.
 */
@SuppressLint("CheckResult")
class CirclePresenter2(
        private val mView: CircleListContract.View2
) : CircleListContract.Presenter{

    fun getView(): CircleListContract.View2 {
        return mView
    }

    /**
     * Filled in order by the refresh chain: a Title, up to four Concerned items, More, one rank
     * entity, then the dynamics or a NODYNAMIC placeholder.
     */
    private var mItems: ArrayList<MultiItemEntity> = ArrayList<MultiItemEntity>()

    fun getItems(): ArrayList<MultiItemEntity> {
        return mItems
    }

    override fun refresh() {
        // A fresh list replaces the old one instead of clearing it, so a list already passed to
        // showItems is not emptied while the new chain runs.
        mItems = ArrayList<MultiItemEntity>()
        loadConcernedUsers()
    }

    fun loadConcernedUsers() {
        val params = HashMap<String, Any>()
        params["id"] = mView.currentUserId
        ApiClient.api.getConcernedUsers(params)
                .compose(RxSchedulers.ioToMain())
                .subscribe({
                    it.let {
                        if (it.code == Constants.CODE.SUCCESS) {
                            getItems().add(Title("我关注的人"))
                            // Only indices below 4 are added, so with six followed users indices 0
                            // to 3 become items; with none, the section is just the Title followed
                            // by More.
                            if (it.data!!.isNotEmpty()) {
                                (0..(it.data!!.size - 1)).forEach { index ->
                                    if (index < 4) {
                                        getItems().add(Concerned(it.data!![index]))
                                    }
                                }
                            }
                            getItems().add(More())
                            // The next step starts only from this success branch; a non-success
                            // code or an error stops the whole chain.
                            loadHotRanks()
                        } else {
                            // On a non-success code nothing is added and the chain stops here,
                            // ending the refresh and showing the server message.
                            getView().finishRefreshing()
                            getView().setLoadMoreEnabled(false)
                            getView().showMessage(it.message.toString())
                        }
                    }
                }, {
                    // Unlike the non-success branch, a transport error ends the refresh without
                    // disabling load more.
                    getView().finishRefreshing()
                    getView().showMessage(it.message.toString())
                })
    }

    fun loadHotRanks() {
        val params = HashMap<String, Any>()
        params["city"] = DataManager.getCity()
        params["id"] = DataManager.getUserId()
        params["province"] = DataManager.getProvince()
        Logger.e("params 定位城市：" + DataManager.getCity())
        Logger.e("params 定位省份：" + DataManager.getProvince())
        ApiClient.api.getHotRanks(params)
                .compose(RxSchedulers.ioToMain<BaseResponse<MutableList<TopRank>>>())
                .subscribe({
                    // The rank entity is created before the code check, so the section is always
                    // appended, with an empty hot list when the code is not success.
                    val entity = HomeMultiEntity(CircleAdapter.ViewType.RANK.value)

                    if (it.code == Constants.CODE.SUCCESS) {
                        var list = it.data!!
                        // Seven entries are cut to the first three; subList gives a view backed by
                        // the response list. With two or three entries, ListUtils.moveElement is
                        // then called with positions 0 and 1, while a single entry is left as it
                        // is.
                        if (list.size > 3) {
                            list = list.subList(0, 3)
                        }
                        if (list.size > 1) {
                            ListUtils.moveElement(list, 0, 1)
                        }
                        entity.hotRankList = list
                    } else {
                        entity.hotRankList = ArrayList<TopRank>()
                    }
                    // Must be appended before loadRichRanks runs, because that step sets its list
                    // on the last item of mItems.
                    getItems().add(entity)
                    loadRichRanks()
                }, {
                    getView().finishRefreshing()
                    getView().showMessage(it.message.toString())
                })
    }

    fun loadRichRanks() {
        val params = HashMap<String, Any>()
        params["City"] = DataManager.getCity()
        params["id"] = DataManager.getUserId()
        params["province"] = DataManager.getProvince()
        ApiClient.api.getRichRanks(params)
                .compose(RxSchedulers.ioToMain<BaseResponse<MutableList<TopRank>>>())
                .subscribe({
                    // Both branches cast the last item of mItems to HomeMultiEntity, which holds
                    // only when this runs straight after loadHotRanks appended its entity.
                    if (it.code == Constants.CODE.SUCCESS) {
                        var list = it.data!!
                        (0 until list.size).forEach {
                            list[it].ranktype = Rank.RankType.RICH_RANK
                        }
                        if (list.size > 3) {
                            list = list.subList(0, 3)
                        }
                        if (list.size > 1) {
                            ListUtils.moveElement(list, 0, 1)
                        }
                        (getItems()[getItems().size - 1] as HomeMultiEntity).richRankList = list
                    } else {
                        (getItems()[getItems().size - 1] as HomeMultiEntity).richRankList = ArrayList<TopRank>()
                    }
                    loadDynamicsFirstPage()
                }, {
                    getView().finishRefreshing()
                    getView().showMessage(it.message.toString())
                })
    }

    fun loadDynamicsFirstPage() {
        val params = HashMap<String, Any>()
        params["userId"] = mView.currentUserId
        // The refresh always starts from page 1; later pages come through loadPage.
        params["page"] = 1
        ApiClient.api.getDynamics(params)
                .compose(RxSchedulers.ioToMain<BaseResponse<Pageable<Dynamic>>>())
                .subscribe({
                    if (it.code == Constants.CODE.SUCCESS) {
                        getItems().addAll(it.data!!.data)
                        // Load more is enabled first and disabled again only when page 1 is empty,
                        // in which case a NODYNAMIC placeholder ends the list.
                        getView().setLoadMoreEnabled(true)
                        if (it.data!!.data.size <= 0) {
                            val entity = HomeMultiEntity(CircleAdapter.ViewType.NODYNAMIC.value)
                            getItems().add(entity)
                            getView().setLoadMoreEnabled(false)
                        }
                        getView().showItems(getItems())
                    } else {
                        // A non-success code still shows the sections built so far, closed with
                        // the NODYNAMIC placeholder, and turns off load more.
                        val entity = HomeMultiEntity(CircleAdapter.ViewType.NODYNAMIC.value)
                        getItems().add(entity)
                        getView().showItems(getItems())
                        getView().setLoadMoreEnabled(false)
                    }
                }, {
                    getView().finishRefreshing()
                    getView().setLoadMoreEnabled(false)
                    getView().showMessage(it.message.toString())
                })
    }

    override fun likeDynamic() {
        val params = HashMap<String, Any>()
        // Both ids are read from the view, which must have set likedDynamicId before this is
        // called.
        params["likeUserId"] = mView.currentUserId
        params["friendsId"] = mView.likedDynamicId
        ApiClient.api.likeUser(params)
                .compose(RxSchedulers.ioToMain<BaseResponse<Any>>())
                .subscribe({
                    if (it.code == Constants.CODE.SUCCESS) {
                        // The view increments the like count only on success, but the server message is shown
                        // either way.
                        getView().incrementLikeCount()
                    }
                    ToastUtils.showShort(it.message)
                }, {
                    it.printStackTrace()
                })
    }

    override fun followUser(id:String) {
        val params = HashMap<String, Any>()
        // Follow and unfollow send the stored user id from DataManager, not the view's
        // currentUserId, and only toast the server message.
        params["user_id"] = DataManager.getUserId()
        params["attention_user_id"] = id
        ApiClient.api.follow(params)
                .compose(RxSchedulers.ioToMain<BaseResponse<Any>>())
                .subscribe({
                    ToastUtils.showShort(it.message)
                }, {
                    it.printStackTrace()
                })

    }

    override fun unfollowUser(id:String) {
        val params = HashMap<String, Any>()
        params["user_id"] = DataManager.getUserId()
        params["attentionuserid"] = id
        ApiClient.api.unfollow(params)
                .compose(RxSchedulers.ioToMain<BaseResponse<Any>>())
                .subscribe({
                    ToastUtils.showShort(it.message)
                }, {
                    it.printStackTrace()
                })
    }

    /**
     * Results go straight to the view through appendItems; mItems is not extended, so the next
     * refresh rebuilds everything from page 1.
     */
    override fun loadPage(page: Int) {
        val params = HashMap<String, Any>()
        params["userId"] = mView.currentUserId
        params["page"] = page
        ApiClient.api.getDynamics(params)
                .compose(RxSchedulers.ioToMain<BaseResponse<Pageable<Dynamic>>>())
                .subscribe({
                    if (it.code == Constants.CODE.SUCCESS) {
                        getView().appendItems(it.data!!.data)
                    } else {
                        ToastUtils.showShort(it.message)
                        getView().finishRefreshing()
                        getView().setLoadMoreEnabled(false)
                    }
                }, {
                    // A transport error only ends refreshing; load more stays enabled, unlike the
                    // non-success branch.
                    getView().finishRefreshing()
                })
    }

    override fun deleteDynamic(id: Int) {
        // The view is told to show loading before the delete request is sent, not after it
        // returns.
        mView.showLoading()
        val params = HashMap<String, Any>()
        params["id"] = id
        ApiClient.api.deleteDynamic(params)
                .compose(RxSchedulers.ioToMain<BaseResponse<Any>>())
                .subscribe({
                    // The request carries only the id, and removeDeletedItem takes no argument, so
                    // the view must track which item to remove.
                    if (it.code == Constants.CODE.SUCCESS) {
                        getView().removeDeletedItem()
                    }
                    ToastUtils.showShort(it.message)
                    getView().hideLoading()
                }, {
                    // Loading is hidden on both the success and error paths, balancing the
                    // showLoading call made before the request.
                    getView().hideLoading()
                    ToastUtils.showShort(it.message)
                })
    }
}
