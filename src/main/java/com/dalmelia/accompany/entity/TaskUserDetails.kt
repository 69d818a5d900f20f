/*
 * Wraps a User as a list item of view type TASK_USER_DETAILS. The user property is mutable, so an
 * item can be given another User in place.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.taskdetail.common.ViewType
import com.dalmelia.base_module.entity.User

/**
 * 陪玩的相关基础信息
 */
class TaskUserDetails(var user: User): MultiItemEntity {
    override fun getItemType(): Int {
        return ViewType.TASK_USER_DETAILS.value
    }

    override fun toString(): String {
        return "TaskUserDetails(user=$user)"
    }


}
