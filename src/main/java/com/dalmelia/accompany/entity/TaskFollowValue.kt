/*
 * Describes one task-follow list row with a title, a time and an integer type. The focus flag,
 * add-time unit and add-time price are mutable and default to false and empty strings.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.taskdetail.common.ViewType

class TaskFollowValue(val title:String,val time:String ,val type:Int
,var isfouces:Boolean=false,var addtimeuint:String="",var addtimeprice:String="") :MultiItemEntity{
    override fun getItemType(): Int {
        return ViewType.TASK_FOLLOW_VALUE.value
    }

    enum class ItemType(val value: Int){
        TOP(0),
        MID(1),
        BOT(2);
    }

}
