/*
 * Holds one row of the home list, where the caller supplies type and it is returned as the view
 * type. The nullable user, task, ranking and category fields start null and are filled by whoever
 * builds the row.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.vo.Category
import com.dalmelia.accompany.vo.Task
import com.dalmelia.base_module.entity.User

class HomeMultiEntity(var type: Int) : MultiItemEntity {
    var user: User? = null
    var task: Task? = null
    var hotRankList: List<TopRank>? = null
    var richRankList: List<TopRank>? = null
    var categoryList: List<Category>? = null

    override fun getItemType(): Int
        = type

    override fun toString(): String {
        return "HomeMultiEntity(type=$type, categoryList=$categoryList, hotRankList=$hotRankList, richRankList=$richRankList, task=$task, user=$user)"
    }

}
