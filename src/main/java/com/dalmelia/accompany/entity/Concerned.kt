/*
 * Wraps a User as a list item whose view type is the circle adapter's concerned type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.circle.CircleAdapter
import com.dalmelia.base_module.entity.User

class Concerned(val user: User) : MultiItemEntity {
    override fun getItemType(): Int
        = CircleAdapter.ViewType.CONCERNED.value
}
