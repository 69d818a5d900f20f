/*
 * Loads hot and rich leaderboards for country, province or city scope and hands them to the view
 * as a mixed list of header and row items. loadRank and loadRichRank pick one of six private
 * loaders by scope. Each loader builds a parameter map from DataManager and runs the request
 * through RxSchedulers.ioToMain(). When there are at least two entries it calls
 * ListUtils.moveElement(models, 0, 1), then passes the list through buildRankItems to
 * view.showRankList. Non-success codes and stream errors go to view.showError, while follow and
 * unfollow only print their errors.
 */
package com.dalmelia.accompany.ui.ranklist

import android.annotation.SuppressLint
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.entity.Rank
import com.dalmelia.accompany.entity.RankList
import com.dalmelia.accompany.entity.TopRank
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.util.ListUtils
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager

/**
 * Each subscribe call returns a Disposable that is discarded, and this suppresses lint's warning
 * about that; no subscription is stored or disposed by this class.
 */
@SuppressLint("CheckResult")
class RankListPresenter(val view: RankListContract.RankListView) : RankListContract.RechargeContract {

    /**
     * Only COUNTRY and PROVINCE are matched explicitly, so every other RankType value, HOT_RANK
     * and RICH_RANK included, loads the city hot rank.
     */
    override fun loadRank(type: Rank.RankType) {
        when (type) {
            Rank.RankType.COUNTRY -> {
                loadCountryHotRank()
            }
            Rank.RankType.PROVINCE -> {
                loadProvinceHotRank()
            }
            else -> {
                loadCityHotRank()
            }
        }
    }

    /**
     * Same scope dispatch as loadRank, but for the rich leaderboard; any type other than COUNTRY
     * or PROVINCE loads the city rich rank.
     */
    override fun loadRichRank(type: Rank.RankType) {
        when (type) {
            Rank.RankType.COUNTRY -> {
                loadCountryRichRank()
            }
            Rank.RankType.PROVINCE -> {
                loadProvinceRichRank()
            }
            else -> {
                loadCityRichRank()
            }
        }
    }

    // The first three entries stay as TopRank items; the rest are copied into RankList rows.
    private fun buildRankItems(list: List<TopRank>, type: Rank.RankType): ArrayList<MultiItemEntity> {
        // heads first takes the header entries and then receives the rows, so it is the returned
        // list; for 5 entries the result is 3 TopRank items followed by 2 RankList rows.
        val heads = ArrayList<MultiItemEntity>()
        val normals = ArrayList<MultiItemEntity>()

        // Tags every entry, headers included, by mutating the objects in the caller's list.
        for (i in list.indices) {
            list[i].ranktype = type
        }
        // With exactly 3 entries, or fewer, the else branch keeps them all as TopRank headers and
        // produces no rows; an empty list yields an empty result.
        if (list.size > 3) {

            // addAll copies the element references out of the subList view, so heads does not stay
            // tied to the source list.
            heads.addAll(list.subList(0, 3))
            for (i in list.indices) {
                // Indices 0 to 2 are already headers, so only index 3 onward becomes a row.
                if (i > 2) {
                    val rank = list[i]
                    val model = RankList()
                    model.id = rank.id
                    model.avatar = rank.avatar
                    model.city = rank.city
                    model.nickname = rank.nickname
                    model.richRankLevel = rank.richRankLevel
                    model.level = rank.level
                    model.vipLevel = rank.vipLevel
                    model.isfollow = rank.isfollow
                    model.receivedGifts = rank.receivedGifts
                    model.givenGifts = rank.givenGifts
                    model.hotRank = rank.hotRank
                    model.hotForRich = rank.hotForRich
                    model.hotForCity = rank.hotForCity
                    model.hotForProvince = rank.hotForProvince
                    model.hotForNation = rank.hotForNation
                    // The row takes the type from the parameter rather than from the source entry;
                    // after the loop above, both hold the same value.
                    model.ranktype = type
                    model.userlevel = rank.userlevel
                    model.vipType = rank.vipType
                    normals.add(model)
                }
            }

        } else {
            heads.addAll(list)
        }
        // Rows are appended after the headers, so the view receives the top three first and then
        // the rest in their original order.
        heads.addAll(normals)

        return heads
    }

    private fun loadCountryHotRank() {
        val param = HashMap<String, Any>()
        // The country scope sends only the current user's id.
        param["id"] = DataManager.getUserId()

        ApiClient.api
            .getCountryHotRank(param)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // Only a SUCCESS code leads to showRankList; any other code shows the server
                // message.
                if (it.code == Constants.CODE.SUCCESS) {
                    val list = ArrayList<MultiItemEntity>()
                    // The !! operator throws if a success response has null data.
                    val models = it.data!!
                    // Lists with zero or one entry are passed on unchanged, because there is no
                    // second position to move to.
                    if (models.size > 1) {
                        ListUtils.moveElement(models, 0, 1)
                    }

                    // Hot loaders tag items HOT_RANK at every scope, so the type passed to
                    // loadRank is not stored on the items.
                    view.showRankList(buildRankItems(models, Rank.RankType.HOT_RANK))
                } else {
                    view.showError(it.message)
                }
            }, {
                // If the Throwable has no message, toString() on the null value produces the text
                // "null".
                view.showError(it.message.toString())
            })

    }

    private fun loadProvinceHotRank() {
        val param = HashMap<String, Any>()

        // The province scope adds the stored province to the user id.
        param["province"] = DataManager.getProvince()
        param["id"] = DataManager.getUserId()

        ApiClient.api
            .getProvinceHotRank(param)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.code == Constants.CODE.SUCCESS) {
                    val list = ArrayList<MultiItemEntity>()
                    val models = it.data!!
                    if (models.size > 1) {
                        ListUtils.moveElement(models, 0, 1)
                    }

                    view.showRankList(buildRankItems(models, Rank.RankType.HOT_RANK))
                } else {
                    view.showError(it.message)
                }
            }, {
                view.showError(it.message.toString())
            })
    }

    private fun loadCityHotRank() {
        val param = HashMap<String, Any>()
        // The city scope sends city, province and user id together.
        param["city"] = DataManager.getCity()
        param["province"] = DataManager.getProvince()
        param["id"] = DataManager.getUserId()

        ApiClient.api
            .getCityHotRank(param)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.code == Constants.CODE.SUCCESS) {
                    val list = ArrayList<MultiItemEntity>()
                    val models = it.data!!
                    if (models.size > 1) {
                        ListUtils.moveElement(models, 0, 1)
                    }

                    view.showRankList(buildRankItems(models, Rank.RankType.HOT_RANK))
                } else {
                    view.showError(it.message)
                }
            }, {
                view.showError(it.message.toString())
            })
    }

    private fun loadCountryRichRank() {
        val param = HashMap<String, Any>()
        param["id"] = DataManager.getUserId()

        ApiClient.api
            .getCountryRichRank(param)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.code == Constants.CODE.SUCCESS) {
                    val list = ArrayList<MultiItemEntity>()
                    val models = it.data!!
                    if (models.size > 1) {
                        ListUtils.moveElement(models, 0, 1)
                    }

                    // Rich loaders tag items RICH_RANK at every scope.
                    view.showRankList(buildRankItems(models, Rank.RankType.RICH_RANK))
                } else {
                    view.showError(it.message)
                }
            }, {
                view.showError(it.message.toString())
            })
    }

    private fun loadProvinceRichRank() {
        val param = HashMap<String, Any>()
        // The province rich request carries the same keys as the province hot request.
        param["province"] = DataManager.getProvince()
        param["id"] = DataManager.getUserId()

        ApiClient.api
            .getProvinceRichRank(param)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.code == Constants.CODE.SUCCESS) {
                    val list = ArrayList<MultiItemEntity>()
                    val models = it.data!!
                    if (models.size > 1) {
                        ListUtils.moveElement(models, 0, 1)
                    }

                    view.showRankList(buildRankItems(models, Rank.RankType.RICH_RANK))
                } else {
                    view.showError(it.message)
                }
            }, {
                view.showError(it.message.toString())
            })
    }

    private fun loadCityRichRank() {
        val param = HashMap<String, Any>()
        param["City"] = DataManager.getCity()
        param["province"] = DataManager.getProvince()
        param["id"] = DataManager.getUserId()

        ApiClient.api
            .getCityRichRank(param)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.code == Constants.CODE.SUCCESS) {
                    val list = ArrayList<MultiItemEntity>()
                    val models = it.data!!
                    if (models.size > 1) {
                        ListUtils.moveElement(models, 0, 1)
                    }

                    view.showRankList(buildRankItems(models, Rank.RankType.RICH_RANK))
                } else {
                    view.showError(it.message)
                }
            }, {
                view.showError(it.message.toString())
            })
    }

    override fun follow(id: String) {
        val param = HashMap<String, Any>()
        // The request pairs the current user's id with the target id under attention_user_id.
        param["user_id"] = DataManager.getUserId()
        param["attention_user_id"] = id
        ApiClient.api
            .follow(param)
            .compose(RxSchedulers.ioToMain()).subscribe({
                // the response is ignored
            }, {
                // A failed follow is only printed, and the view is not told, so any follow state
                // it shows is not rolled back here.
                it.printStackTrace()
            })
    }

    override fun unfollow(id: String) {
        val param = HashMap<String, Any>()
        param["user_id"] = DataManager.getUserId()
        // The target id is sent under attentionuserid together with the current user's id.
        param["attentionuserid"] = id
        ApiClient.api
            .unfollow(param)
            .compose(RxSchedulers.ioToMain()).subscribe({
                // the response is ignored
            }, {
                // As with follow, an unfollow failure is only printed and not reported to the
                // view.
                it.printStackTrace()
            })
    }
}
