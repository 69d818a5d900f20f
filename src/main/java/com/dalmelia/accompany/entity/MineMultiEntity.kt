/*
 * Wraps either a user header or a menu entry as one list item, and the constructor used decides
 * its view type.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.mine.MineAdapter
import com.dalmelia.base_module.entity.User

class MineMultiEntity : MultiItemEntity {
    /**
     * The type = 0 initializer runs before each constructor body, so the value set here is kept.
     */
    constructor(type: Int) {
        this.type = type
    }

    private var type = 0
    var user: User? = null
    var menuItem: MenuItem? = null

    constructor(user: User) {
        this.user = user
        type = MineAdapter.ViewType.HEADER.value
    }

    constructor(menuItem: MenuItem) {
        this.menuItem = menuItem
        type = MineAdapter.ViewType.MENU.value
    }

    override fun getItemType(): Int = type


    class MenuItem(val image: Int, val text: String)
}
