package com.dalmelia.accompany.entity

import com.dalmelia.accompany.vo.Gift
import com.dalmelia.accompany.vo.Selectable

/**
 * A gift or prop in the gift dialog's lists, carrying whether the user has picked it.
 */
class GiftSelectable : Gift(), Selectable {
    override var isSelected: Boolean = false

    /** The same flag under the name the dialog writes (its JVM setter named apart from isSelected's). */
    @set:JvmName("setSelectedAlias")
    var selected: Boolean
        get() = isSelected
        set(value) {
            isSelected = value
        }
}
